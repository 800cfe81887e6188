/*
 * Opens the date picker when the date row is tapped, ignoring rapid repeat taps. The picker is
 * seeded with the fragment's year, month and day, and a new DateSetListener receives each pick.
 */
package com.velvino.gts.pages.news;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvino.gts.pages.dialog.DPDialog;
import com.velvino.gts.util.CommonUtils;

class FinanceCalendarSubFrament$DateClickListener implements OnClickListener
{
	final FinanceCalendarSubFrament owner;

	FinanceCalendarSubFrament$DateClickListener(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	public void onClick(View view)
	{
		if (CommonUtils.isDoubleClick())
			return;
		DPDialog.showDatePicker(owner.getActivity(), new FinanceCalendarSubFrament$DateClickListener$DateSetListener(this),
		owner.year, owner.month, owner.day);
	}
}
