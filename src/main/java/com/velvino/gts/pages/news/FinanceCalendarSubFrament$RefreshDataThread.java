/*
 * Started by the refresh button after queryDate is copied from the date text; it stores the
 * fetched JSON in jsonData and posts message 1.
 */
package com.velvino.gts.pages.news;

import com.velvino.gts.util.Web24kAPIUtil;

class FinanceCalendarSubFrament$RefreshDataThread extends Thread
{
	final FinanceCalendarSubFrament owner;
	FinanceCalendarSubFrament$RefreshDataThread(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	public void run()
	{
		owner.jsonData = Web24kAPIUtil.getFinanceIndex(owner.queryDate);
		owner.handler4.sendEmptyMessage(1);
	}
}
