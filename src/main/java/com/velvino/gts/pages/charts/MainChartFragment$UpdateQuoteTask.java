/*
 * Carries a last price and its quote onto the UI thread, where both are handed to the chart's
 * price header. setPrice creates it and drops null quotes.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.clientcore.types.GTSQuote;

class MainChartFragment$UpdateQuoteTask implements Runnable {
	        private final GTSQuote quote;
	        private final double price;
	        final MainChartFragment fragment;
                MainChartFragment$UpdateQuoteTask(MainChartFragment fragment, double last, GTSQuote quote) {
                	this.fragment = fragment;
                    this.price = last;
                    this.quote = quote;
                }
                
                @Override
                public void run() {
                    fragment.pricesLayout.updateQuote(price, quote);

                }
            }
