/*
 * Base for renderers of one indicator signal line, chosen by line type through a single static
 * factory that setFactory installs and getRenderer consults.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;

import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.indicators.SignalLineType;

public abstract class BaseSignalLineRenderer
{
    /**
     * Shared by the whole process; replacing it changes which renderers every later getRenderer
     * call returns.
     */
    private static BaseSignalLineRenderer$SignalLineRendererFactory factory = null;
    
    public static BaseSignalLineRenderer$SignalLineRendererFactory getFactory()
    {
        return factory;
    }
    
    public static void setFactory(BaseSignalLineRenderer$SignalLineRendererFactory value)
    {
        factory = value;
    }
    
    /**
     * Returns null before any factory is set.
     */
    public static BaseSignalLineRenderer getRenderer(SignalLineType type)
    {
        if (factory != null)
        {
            return factory.createRenderer(type);
        }
        
        return null;
    }
    
    protected double halfWidth;
    protected double offset;
    
    /**
     * Keeps half the bar width for centring marks, e.g. 8 gives 4, and zeroes offset.
     */
    protected void setWidth(double value)
    {
        this.halfWidth = value / 2.0;
        this.offset = 0.0;
    }
    
    public abstract void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi);
}
