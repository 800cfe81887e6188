package com.velvino.gts.pages.news;

import com.velvino.gts.util.Web24kAPIUtil;

class FinanceCalendarSubFrament$4 extends Thread
{
	final FinanceCalendarSubFrament owner;
	FinanceCalendarSubFrament$4(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	/**
	 * Same fetch, used by refresh. The controls were disabled before this thread started.
	 */
	public void run()
	{
		owner.jsonData = Web24kAPIUtil.getFinanceIndex(owner.queryDate);
		owner.handler4.sendEmptyMessage(1);
	}
}
