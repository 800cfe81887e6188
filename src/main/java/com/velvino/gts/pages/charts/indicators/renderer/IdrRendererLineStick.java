/*
 * Draws each signal value as a vertical stick at its bar's centre, running from the value to zero,
 * all in the signal line's colour.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawable;

import java.util.ListIterator;

public class IdrRendererLineStick extends BaseSignalLineRenderer
{
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public IdrRendererLineStick()
    {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(0);
    }
    
    @Override
    public void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi)
    {
        QuoteMgr$QuotesCapture qc = qdi.mCapture;
        
        int indexBegin = signalLine.clampStart(qc);
        int count = signalLine.clampEnd(qc);
        
        SignalDrawable sd = signalLine.drawable;
        int drawableSize = sd.points.size();
        
        double itemWidth = plot.getBarWidth();
        
        // One tenth of the bar width on each side: a width of 10 gives (10 - 8) / 2 = 1.
        double paddingX = (itemWidth - 0.8f * itemWidth) / 2.0;
        
        // Starting past the last point draws nothing.
        if (indexBegin >= drawableSize)
        {
            return;
        }
        
        Paint cp = this.paint;
        
        cp.setColor(signalLine.color);
        
        setWidth(itemWidth);
        // First bar centre: e.g. width 6, indexBegin 4 and mBegin 2 give 2*6+3 = 15; each later
        // value moves 6 to the right.
        double dx = (indexBegin - qc.mBegin) * itemWidth + this.halfWidth;
        
        ListIterator it = sd.points.listIterator(indexBegin);
        for (int i = indexBegin; i <= count; ++i)
        {
            if (i >= drawableSize || !it.hasNext())
            {
                break;
            }
            
            double value = (Double)it.next();
            
            double top = value;
            // Zero is the baseline, so a negative value gives a stick hanging below it.
            double bottom = 0.0;
            
            // Both ends share x, giving a vertical line; stroke width 0 draws it one pixel wide.
            canvas.drawLine((float)dx, (float)qdi.valueToPixelY(top), (float)dx, (float)qdi.valueToPixelY(bottom), cp);
            
            dx += itemWidth;
        }
    }
}
