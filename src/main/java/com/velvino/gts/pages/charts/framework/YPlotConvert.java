/*
 * Declares an interface with no members, so it adds no methods.
 */
package com.velvino.gts.pages.charts.framework;

public interface YPlotConvert {
}
