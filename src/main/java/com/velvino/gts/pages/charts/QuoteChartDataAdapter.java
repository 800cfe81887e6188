package com.velvino.gts.pages.charts;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velvino.gts.util.DynamicListAdapter;

/**
 * Feeds the K chart by wrapping a ChartDataSource, built from the fragment, activity, fragment
 * manager and framework, in a DynamicListAdapter. The constructor makes the data-set window
 * dynamic and sets its x ratio, request size and minimum x ratio, the last tied to the framework's
 * visible bar count. reloadAt changes the window's load size after each reload.
 */
public class QuoteChartDataAdapter extends DynamicListAdapter {

	public QuoteChartDataAdapter(MainChartKFragment kFragment,
			FragmentActivity context, FragmentManager fragManager,
			ChartFramework framework) {
		super(new ChartDataSource(kFragment, context, fragManager, framework));

		this.dataSetWindow.setDynamic(true);
		this.dataSetWindow.setXRatio(64);
		this.dataSetWindow.setRequestSize(448);
		this.dataSetWindow.setMinXRatio(
				1.13F,
				framework.getVisibleBars());
	}

	@Override
	public void reloadAt(int which, int start, int end) {
		super.reloadAt(which, start, end);

		// Set after the base reload returns, so that reload runs with the load size already in
		// effect.
		this.dataSetWindow.setLoadSize(500000);
	}
}
