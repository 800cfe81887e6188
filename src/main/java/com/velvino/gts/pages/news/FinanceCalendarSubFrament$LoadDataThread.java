/*
 * Fetches the finance JSON for the fragment's queryDate off the main thread, stores it in jsonData
 * and posts message 1 so handler4 renders it.
 */
package com.velvino.gts.pages.news;

import com.velvino.gts.util.Web24kAPIUtil;

class FinanceCalendarSubFrament$LoadDataThread extends Thread
{
	final FinanceCalendarSubFrament owner;
	FinanceCalendarSubFrament$LoadDataThread(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		owner.jsonData = Web24kAPIUtil.getFinanceIndex(owner.queryDate);
		owner.handler4.sendEmptyMessage(1);
	}
}
