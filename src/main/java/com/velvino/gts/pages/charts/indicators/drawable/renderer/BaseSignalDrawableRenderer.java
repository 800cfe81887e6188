/*
 * Base for renderers that paint a signal line's drawable data onto a chart canvas. A single
 * process-wide factory, installed by setFactory, is what getRenderer consults to pick a renderer
 * for each drawable type.
 */
package com.velvino.gts.pages.charts.indicators.drawable.renderer;

import android.graphics.Canvas;

import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawableType;

public abstract class BaseSignalDrawableRenderer
{
    private static BaseSignalDrawableRenderer$SignalDrawableRendererFactory factory = null;
    
    public static BaseSignalDrawableRenderer$SignalDrawableRendererFactory getFactory()
    {
        return factory;
    }
    
    public static void setFactory(BaseSignalDrawableRenderer$SignalDrawableRendererFactory value)
    {
        factory = value;
    }
    
    /**
     * Returns null until setFactory has installed a factory; after that it returns whatever the
     * factory yields, which can itself be null.
     */
    public static BaseSignalDrawableRenderer getRenderer(SignalDrawableType dt)
    {
        if (factory != null)
        {
            return factory.createRenderer(dt);
        }
        
        return null;
    }
    
    protected double halfWidth;
    protected double offset;
    
    /**
     * Stores half the bar width so subclasses can centre marks on a bar, e.g. 12 gives 6, and
     * resets offset to zero.
     */
    protected void setWidth(double value)
    {
        this.halfWidth = value / 2.0;
        this.offset = 0.0;
    }
    
    public abstract void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi);
}
