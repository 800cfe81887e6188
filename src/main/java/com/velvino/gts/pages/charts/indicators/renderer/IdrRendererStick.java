/*
 * Draws each signal value as a vertical stick from zero to the value at its bar's centre, coloured
 * by sign. Positive values use the theme's rise colour and all others use its drop colour. Both
 * colours are read from the configured theme once, when the renderer is built.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawable;

import java.util.ListIterator;

public class IdrRendererStick extends BaseSignalLineRenderer
{
    private Paint risePaint;
    private Paint dropPaint;
    
    public IdrRendererStick()
    {
        // The theme is read only here, so a theme change after construction does not reach this
        // instance.
        ColorTheme theme = GTConfig.getInstance().getColorTheme();
        
        risePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        risePaint.setColor(theme.getColor(ThemeColor.RISE_LINE));
        risePaint.setStyle(Paint.Style.FILL);
        risePaint.setStrokeWidth(0);
        
        dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dropPaint.setColor(theme.getColor(ThemeColor.DROP_LINE));
        dropPaint.setStyle(Paint.Style.FILL);
        dropPaint.setStrokeWidth(0);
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
        
        // Ten percent of the bar width on each side, e.g. a width of 20 gives 2.
        double paddingX = (itemWidth - 0.8f * itemWidth) / 2.0;
        
        if (indexBegin >= drawableSize)
        {
            return;
        }
        
        setWidth(itemWidth);
        // First centre: e.g. width 10, indexBegin 3 and mBegin 0 give 35.
        double dx = (indexBegin - qc.mBegin) * itemWidth + this.halfWidth;
        
        ListIterator it = sd.points.listIterator(indexBegin);
        // Inclusive bound on the index; the loop ends earlier once the points or the iterator run
        // out.
        for (int i = indexBegin; i <= count; ++i)
        {
            if (i >= drawableSize || !it.hasNext())
            {
                break;
            }
            
            double value = (Double)it.next();
            
            double top = value;
            double bottom = 0.0;
            
            // Only values strictly greater than zero pick rise; zero and negatives pick drop. E.g.
            // 2.5 rises, while -1 and 0 drop, and 0 gives a zero-length line.
            Paint cp = (top > bottom) ? this.risePaint : this.dropPaint;
            
            canvas.drawLine((float)dx, (float)qdi.valueToPixelY(top), (float)dx, (float)qdi.valueToPixelY(bottom), cp);
            
            dx += itemWidth;
        }
    }
}
