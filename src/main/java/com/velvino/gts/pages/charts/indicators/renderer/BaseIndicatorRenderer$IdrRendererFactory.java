/*
 * Empty interface with no methods, declared beside the indicator renderer.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

public interface BaseIndicatorRenderer$IdrRendererFactory
{
}
