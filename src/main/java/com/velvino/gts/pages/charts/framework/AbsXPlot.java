package com.velvino.gts.pages.charts.framework;

import java.util.List;

/**
 * Horizontal axis of a plot: a scroll position in pixels over units of unitSize / zoom pixels,
 * with markers loaded by an AxisMarkerLoader.
 */
public interface AbsXPlot {
	double getScaledUnit();
	double getZoom();
	void setZoom(double newZoom);
	double getPosition();
	AbsXPlot$OnScrollXListener getScrollListener();
	void setScrollListener(AbsXPlot$OnScrollXListener listener);
	List getMarkers();
	void resetMarkerLoader();
	void reloadMarkers();
	void setMarkerLoader(AxisMarkerLoader loader);
	void refreshMarkers();
	void setMarkerCount(int count);
	int getMarkerCount();
	double toPosition(int index);
	int toIndex(double position);
	void requestPosition(double newPosition, double lastPosition);
	void scrollBy(double d);
	void setPositionRaw(double newPosition);
	void setLowerLimitEnabled(boolean enabled);
	void setMinBound(double newMinValue);
	void setLength(double newLength);
	double getLength();
	double getUnitSize();
	double getUnitRemainder();
	double getScaledRemainder();
	int getScaledIndex();
	double getStep();
}
