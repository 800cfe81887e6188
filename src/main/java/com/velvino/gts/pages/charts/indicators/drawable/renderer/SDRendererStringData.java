/*
 * Renderer that SDRendererFactory creates and caches for the StringData drawable type; its draw
 * call leaves the canvas unchanged whatever it is given.
 */
package com.velvino.gts.pages.charts.indicators.drawable.renderer;

import android.graphics.Canvas;

import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;

public class SDRendererStringData extends BaseSignalDrawableRenderer
{
    @Override
    public void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi)
    {
    }
}
