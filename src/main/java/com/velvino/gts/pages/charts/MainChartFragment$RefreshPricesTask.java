/*
 * Runs on the UI thread and redraws the price header for the fragment's current productId. While
 * the K chart is shown with its cursor active, it shows the quote price; otherwise it shows bar
 * info. Before any child tab is shown, it does nothing.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.clientcore.types.GTSQuote;

class MainChartFragment$RefreshPricesTask implements Runnable {
	final MainChartFragment fragment ;
	MainChartFragment$RefreshPricesTask(MainChartFragment fragmen) {
		super();
		this.fragment = fragmen;
	}

	@Override
	public void run() {
		GTSQuote quote = GTSQuote.findQuote(fragment.productId);
		if (fragment.currentFragment != null) {
			if (fragment.currentFragment instanceof MainChartKFragment) {
				if (fragment.kFragment.isCursorActive()) {
					fragment.pricesLayout.setQuotePrice(quote);
				} else {
					fragment.pricesLayout.setBarInfo(quote);
				}
			} else {
				fragment.pricesLayout.setBarInfo(quote);
			}
		}
	}
}
