package com.velvino.gts.pages.charts;

import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.framework.AxisMarkerLoader;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;

/**
 * Labels price-axis markers. Each marker's value is its position in y steps above the plot's
 * minimum, and the text comes from the quote data set. The plot given to the constructor must be a
 * ChartFramework, or loadMarker fails on the cast. reset and prepare do nothing.
 */
public class PriceMarkerLoader implements AxisMarkerLoader {

	private BaseXYPlot plot;

	public PriceMarkerLoader(BaseXYPlot parentPlot) {
		plot = parentPlot;
	}

	@Override
	public void reset() {
	}

	@Override
	public void prepare() {

	}

	@Override
	public void loadMarker(int index, int position, AxisMarker marker) {
		ChartFramework fwk = (ChartFramework) plot;
		DataSetXY dataSet = fwk.getQuotesInfo();
		// With yMin 1.2000, yStep 0.0050 and position 3, the value is 1.2150.
		marker.value = plot.getYStep() * position
				+ plot.getYMin();
		marker.setLabel(dataSet.formatLabel(marker.value));
		marker.setVisible(true);
	}

}
