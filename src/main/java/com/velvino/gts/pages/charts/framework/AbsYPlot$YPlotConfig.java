/*
 * Holds one set of Y-axis values (length, position, markerCount, zoom, step) as public mutable
 * fields, stored exactly as passed to the constructor.
 */
package com.velvino.gts.pages.charts.framework;

public class AbsYPlot$YPlotConfig {
	public double length;
	public double position;
	public int markerCount;
	public double zoom;
	public double step;

	public AbsYPlot$YPlotConfig(double length, double position, int markerCount, double zoom, double step) {
		this.length = length;
		this.position = position;
		this.markerCount = markerCount;
		this.zoom = zoom;
		this.step = step;
	}
}
