/*
 * Maps a signal line type to the renderer that draws lines of that type.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import com.velvino.gts.pages.charts.indicators.SignalLineType;

public interface BaseSignalLineRenderer$SignalLineRendererFactory
{
    BaseSignalLineRenderer createRenderer(SignalLineType s);
}
