/*
 * Draws a signal line by delegating to whichever drawable renderer the static
 * BaseSignalDrawableRenderer factory returns for the line's drawable type.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;

import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawable;
import com.velvino.gts.pages.charts.indicators.drawable.renderer.BaseSignalDrawableRenderer;

public class IdrRendererNormal extends BaseSignalLineRenderer
{
    @Override
    public void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi)
    {
        SignalDrawable sd = signalLine.drawable;
        
        // Null if no factory is set or the type is unmapped; the line then goes undrawn.
        BaseSignalDrawableRenderer r = BaseSignalDrawableRenderer.getRenderer(sd.type);
        if (r != null)
        {
            r.draw(canvas, plot, signalLine, qdi);
        }
    }
}
