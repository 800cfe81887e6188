/*
 * Caches the five views of one inflated calendar row; getView stores it as the row's tag so
 * recycled rows skip findViewById lookups.
 */
package com.velvino.gts.pages.news;

import android.view.View;
import android.widget.TextView;

class FinanceCalendarAdapter$ViewHolder
{
	View rowBackground;
	TextView timeCountryText;
	TextView titleText;
	TextView lastValueText;
	TextView forecastText;
	final FinanceCalendarAdapter adapter;

	FinanceCalendarAdapter$ViewHolder(FinanceCalendarAdapter adapter)
	{
		this.adapter = adapter;
	}
}
