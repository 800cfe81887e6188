package com.velvino.gts.pages.news;

import com.velvino.gts.util.Web24kAPIUtil;

class FinanceCalendarSubFrament$3 extends Thread
{
	final FinanceCalendarSubFrament owner;
	FinanceCalendarSubFrament$3(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	/**
	 * Network call runs off the main thread. The result is handed over through jsonData and
	 * message 1.
	 */
	public void run()
	{
		owner.jsonData = Web24kAPIUtil.getFinanceIndex(owner.queryDate);
		owner.handler4.sendEmptyMessage(1);
	}
}
