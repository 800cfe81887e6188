/*
 * Y-axis marker loader: each marker's value is yMin plus offs steps of yStep (min 2, step 0.5,
 * offs 4 gives 4.0). The value is labelled through the chart's display info and the marker is
 * always shown.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.framework.AxisMarkerLoader;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;

public class AnalysisMarkerLoader implements AxisMarkerLoader {
	private BaseXYPlot plot;

	public AnalysisMarkerLoader(BaseXYPlot plot) {
		this.plot = plot;
	}

	@Override
	public void reset() {
	}

	@Override
	public void prepare() {
	}

	@Override
	public void loadMarker(int index, int offs, AxisMarker marker) {
		// The cast means this loader works only when given an AnalysisChart.
		DataSetXY dispInfo = ((AnalysisChart) this.plot).getDispInfo();
		marker.value = this.plot.getYMin() + this.plot.getYStep() * offs;

		marker.setLabel(dispInfo.formatLabel(marker.value));
		marker.setVisible(true);
	}
}
