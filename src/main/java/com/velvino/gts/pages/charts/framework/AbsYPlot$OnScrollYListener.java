package com.velvino.gts.pages.charts.framework;

/**
 * clampYPosition may return NaN to reject a move.
 */
public interface AbsYPlot$OnScrollYListener {
	double clampYPosition(double p);
	void onScrollY(double newPosition, int oldIndex, int newIndex);
	boolean acceptYPosition(double oldPosition, double newPosition);
}
