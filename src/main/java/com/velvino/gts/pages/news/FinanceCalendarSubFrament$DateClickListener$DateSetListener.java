/*
 * Stores the picked year, zero-based month and day on the fragment and writes them into the date
 * text; the query only uses them once refresh copies that text.
 */
package com.velvino.gts.pages.news;

import android.widget.DatePicker;

import com.velvino.gts.pages.dialog.DPDialog$OnCompDateSetListener;
import com.velvino.gts.util.StringUtils;

class FinanceCalendarSubFrament$DateClickListener$DateSetListener implements DPDialog$OnCompDateSetListener
{
	final FinanceCalendarSubFrament$DateClickListener owner;

	FinanceCalendarSubFrament$DateClickListener$DateSetListener(FinanceCalendarSubFrament$DateClickListener listener)
	{
		owner = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		owner.owner.year = year;
		owner.owner.month = month;
		owner.owner.day = day;

		// The month is zero-based, so 1 is added for display: month 2 becomes 03 after
		// StringUtils.padTwoDigits.
		owner.owner.dateText.setText(owner.owner.year + "-" +
				StringUtils.padTwoDigits(owner.owner.month+1) + "-" +
				StringUtils.padTwoDigits(owner.owner.day));
	}
}
