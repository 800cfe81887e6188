/*
 * One type that holds both the X-axis and the Y-axis plot contracts.
 */
package com.velvino.gts.pages.charts.framework;

public interface AbsXYPlot extends AbsXPlot, AbsYPlot {
}
