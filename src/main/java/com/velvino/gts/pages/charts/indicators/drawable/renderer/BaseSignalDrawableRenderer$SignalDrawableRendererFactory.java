/*
 * Maps a drawable type to its renderer; BaseSignalDrawableRenderer.getRenderer calls it once it is
 * set.
 */
package com.velvino.gts.pages.charts.indicators.drawable.renderer;

import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawableType;

public interface BaseSignalDrawableRenderer$SignalDrawableRendererFactory
{
    BaseSignalDrawableRenderer createRenderer(SignalDrawableType dt);
}
