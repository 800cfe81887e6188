/*
 * The Y suffix keeps every name here apart from AbsXPlot, so one class can implement both axes.
 * refreshMarkers has no suffix and the same signature as AbsXPlot's, so one implementation serves
 * both interfaces.
 */
package com.velvino.gts.pages.charts.framework;

import java.util.List;

/**
 * Vertical axis of a plot; the Y counterpart of AbsXPlot.
 */
public interface AbsYPlot {
	double getLengthY();
	void setLengthY(double newLength);
	double getUnitSizeY();
	int getMarkerCountY();
	void setMarkerCountY(int count);
	double getUnitRemainderY();
	double getStepY();
	double getPositionY();
	AbsYPlot$OnScrollYListener getScrollListenerY();
	void setScrollListenerY(AbsYPlot$OnScrollYListener listener);
	List getMarkersY();
	void resetMarkerLoaderY();
	void reloadMarkersY();
	void setMarkerLoaderY(AxisMarkerLoader loader);
	void setLowerLimitEnabledY(boolean enabled);
	double toPositionY(int index);
	int toIndexY(double position);
	/**
	 * Unlike the X axis, this takes no last position, matching the single argument of
	 * clampYPosition.
	 */
	void requestPositionY(double newPosition);
	void scrollByY(double d);
	void setPositionRawY(double newPosition);
	void refreshMarkers();
}
