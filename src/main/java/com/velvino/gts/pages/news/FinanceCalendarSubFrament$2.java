package com.velvino.gts.pages.news;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvino.gts.pages.dialog.DPDialog;
import com.velvino.gts.util.CommonUtils;

class FinanceCalendarSubFrament$2 implements OnClickListener
{
	final FinanceCalendarSubFrament owner;

	FinanceCalendarSubFrament$2(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	/**
	 * Opens the picker at the last chosen date. Picking only updates the label; loading waits for
	 * refresh.
	 */
	public void onClick(View view)
	{
		if (CommonUtils.isDoubleClick())
			return;
		DPDialog.showDatePicker(owner.getActivity(), new FinanceCalendarSubFrament$2$1(this),
		owner.year, owner.month, owner.day);
	}
}
