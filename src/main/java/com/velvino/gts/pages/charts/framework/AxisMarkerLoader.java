/*
 * Fills axis markers; the plots call prepare once before each pass of loadMarker calls.
 */
package com.velvino.gts.pages.charts.framework;

public interface AxisMarkerLoader {
	void reset();
	void prepare();
	void loadMarker(int index, int position, AxisMarker marker);
}
