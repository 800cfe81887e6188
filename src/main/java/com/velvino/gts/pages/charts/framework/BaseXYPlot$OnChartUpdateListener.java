/*
 * Gets plot refreshes, and data-window requests once a plot has applied them.
 */
package com.velvino.gts.pages.charts.framework;

import com.velvino.gts.util.DataSetWindowRequest;

public interface BaseXYPlot$OnChartUpdateListener {
	public void onPlotUpdate(BaseXYPlot plot);
	public void onRequestUpdate(DataSetWindowRequest request);
}
