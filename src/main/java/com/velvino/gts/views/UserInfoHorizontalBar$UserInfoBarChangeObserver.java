/*
 * Data observer that rebinds the bar's existing item views whenever the adapter reports a change;
 * invalidation is ignored.
 */
package com.velvino.gts.views;

import android.database.DataSetObserver;

//继承DataSetObserver，实时更新用户信息状态
class UserInfoHorizontalBar$UserInfoBarChangeObserver extends DataSetObserver {
	final UserInfoHorizontalBar bar;

	UserInfoHorizontalBar$UserInfoBarChangeObserver(UserInfoHorizontalBar bar) {
		super();
		this.bar = bar;
	}

	@Override
	public void onChanged() {
		bar.updateItems();
	}

	@Override
	public void onInvalidated() {
	}
}
