/*
 * Marks each value of a signal line with a small hollow circle at the centre of its bar. It walks
 * the stored points from the first visible index.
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

public class IdrRendererCircle extends BaseSignalLineRenderer
{
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public IdrRendererCircle()
    {
        // Stroke style with width 0 gives one-pixel hairline outlines rather than filled dots.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(0);
    }
    
    @Override
    public void draw(Canvas canvas, BaseXYPlot plot, SignalLine signalLine, QuotesDispInfo qdi)
    {
        QuoteMgr$QuotesCapture qc = qdi.mCapture;
        
        int indexBegin = signalLine.clampStart(qc);
        // Used as the last index the loop may reach, inclusive; the loop ends sooner if the points
        // run out.
        int count = signalLine.clampEnd(qc);
        
        SignalDrawable sd = signalLine.drawable;
        int drawableSize = sd.points.size();
        
        double itemWidth = plot.getBarWidth();
        
        if (indexBegin >= drawableSize)
        {
            return;
        }
        
        Paint cp = this.paint;
        
        cp.setColor(signalLine.color);
        
        setWidth(itemWidth);
        // E.g. width 8, indexBegin 10 and mBegin 10 put the first circle at x 4, then 12, then 20.
        double dx = (indexBegin - qc.mBegin) * itemWidth + this.halfWidth;
        
        ListIterator it = sd.points.listIterator(indexBegin);
        for (int i = indexBegin; i <= count; ++i)
        {
            if (i >= drawableSize || !it.hasNext())
            {
                break;
            }
            
            double value = (Double)it.next();
            // Radius is a fixed 3 pixels; the y position comes from the plot's data set, not from
            // qdi as in the stick renderers.
            canvas.drawCircle((float)dx, (float)plot.getDataSet().valueToPixelY(value), 3, cp);
            
            dx += itemWidth;
        }
    }
}
