/*
 * Signal line renderer whose draw call leaves the canvas unchanged; it defines no paint or state
 * beyond the inherited width fields.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;

import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;

public class IdrRendererVolStick extends BaseSignalLineRenderer
{
    @Override
    public void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi)
    {
    }
}
