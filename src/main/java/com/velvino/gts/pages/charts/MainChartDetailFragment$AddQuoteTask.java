/*
 * Runs on the UI thread to add one quote to the detail fragment's arrival-ordered history and keep
 * only the newest 50. It then rebuilds the newest-first display list from that history and tells
 * the adapter to redraw.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.util.StringFormatter;

import java.util.Collections;

class MainChartDetailFragment$AddQuoteTask implements Runnable {
	final MainChartDetailFragment fragment;
	private final GTSQuote quote;

	MainChartDetailFragment$AddQuoteTask(MainChartDetailFragment fragment, GTSQuote quote) {
		this.fragment = fragment;
		this.quote = quote;
	}

	@Override
	public void run() {
		AppUtil.logError("addGTSQuote == ", "HandleNotifyTick::" + StringFormatter.formatTimeOfDay(quote.priceTime) 
    			+ ", " + fragment.precision.format(quote.marketPrice));
		fragment.recentQuotes.add(quote);
		
		// Each run adds one quote, so one removal keeps the cap. For example, the 51st quote drops
		// the entry at index 0.
		if (fragment.recentQuotes.size() > 50) {
			fragment.recentQuotes.remove(0);
		}
		
		fragment.quotes.clear();	
		fragment.quotes.addAll(fragment.recentQuotes);
		Collections.reverse(fragment.quotes);
		
		fragment.adapter.notifyDataSetChanged();
	}
}
