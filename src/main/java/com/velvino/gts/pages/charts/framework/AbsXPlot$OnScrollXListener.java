package com.velvino.gts.pages.charts.framework;

/**
 * clampXPosition may return NaN to reject a move. onScrollX runs before the axis fields change.
 */
public interface AbsXPlot$OnScrollXListener {
	double clampXPosition(double p, double last);
	void onScrollX(double newPosition, int oldIndex, int newIndex);
	boolean acceptXPosition(double oldPosition, double newPosition);
}
