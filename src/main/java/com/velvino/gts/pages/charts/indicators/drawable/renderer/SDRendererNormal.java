/*
 * Draws a signal's drawable points as a connected line. Each neighbouring pair of values gets one
 * straight segment, which spans one bar width from one bar centre to the next.
 */
package com.velvino.gts.pages.charts.indicators.drawable.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawable;

import java.util.ListIterator;

public class SDRendererNormal extends BaseSignalDrawableRenderer
{
    /**
     * One paint per renderer; since the factory shares this instance, the colour is set again from
     * the signal line on every draw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public SDRendererNormal()
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }
    
    @Override
    public void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi)
    {
        QuoteMgr$QuotesCapture qc = qdi.mCapture;
        
        int indexBegin = signalLine.clampStart(qc);
        // The end bound is made inclusive here because each step also reads the point that
        // follows.
        int indexEnd = signalLine.clampEnd(qc) - 1;
        
        SignalDrawable sd = signalLine.drawable;
        int drawableSize = sd.points.size();
        
        double itemWidth = plot.getBarWidth();
        
        if (indexBegin >= drawableSize)
        {
            return;
        }
        
        paint.setColor(signalLine.color);
        
        setWidth(itemWidth);
        // Centre of the first visible bar: e.g. width 10, indexBegin 5 and mBegin 3 give 2*10+5 =
        // 25.
        double dx = (indexBegin - qc.mBegin) * itemWidth + this.halfWidth;
        
        ListIterator it = sd.points.listIterator(indexBegin);
        for (int i = indexBegin; i <= indexEnd; ++i)
        {
            if (i >= drawableSize || !it.hasNext())
            {
                break;
            }
            
            double value = (Double)it.next();
            // The last point has no partner, so it only ever ends a segment; with 4 points from
            // index 0, three segments are drawn.
            if (!it.hasNext())
            {
                break;
            }
            
            double nextValue = (Double)it.next();
            // Stepping back makes the next pass start from nextValue, so neighbouring segments
            // share an endpoint.
            it.previous();    // Move the iterator back one position.
            canvas.drawLine((float)dx, (float)qdi.valueToPixelY(value), (float)(dx + itemWidth), (float)qdi.valueToPixelY(nextValue), paint);
            
            dx += itemWidth;
        }
    }
}
