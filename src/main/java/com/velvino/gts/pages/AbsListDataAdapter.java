/*
 * Base class for list adapters tied to a FragmentActivity. It keeps the activity and an inflater
 * built from it so subclasses can create row views, and leaves refresh to them.
 */
package com.velvino.gts.pages;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表数据适配器基类。refresh() 把新数据准备好，之后由列表调用 notifyDataSetChanged。
 */
public abstract class AbsListDataAdapter extends BaseAdapter {

	protected FragmentActivity activity;		// 所属页面
	protected LayoutInflater layoutInflater;	// 布局加载

	public AbsListDataAdapter(FragmentActivity activity) {
		this.activity = activity;
		// A null activity leaves layoutInflater null, so subclasses cannot inflate rows in that
		// case.
		if (activity != null) {
			layoutInflater = LayoutInflater.from(activity);
		}
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	/**
	 * 所属页面的资源
	 */
	public Resources getResources2() {
		return activity.getResources();
	}

	/**
	 * 刷新数据
	 */
	public abstract void refresh();
}
