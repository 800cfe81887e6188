/*
 * Draws a chosen set of chart indicators. drawIndicators resolves each requested key to an
 * indicator, lets drawIndicator paint indicator-wide content, then hands each signal line to the
 * renderer that BaseSignalLineRenderer supplies for the line's type. Indicators are drawn in list
 * order, so later ones paint over earlier ones.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;

import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.AnalysisIndicator;
import com.velvino.gts.pages.charts.indicators.SignalLine;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseIndicatorRenderer
{
    protected double halfWidth;
    protected double offset;
    
    /**
     * Hook called before an indicator's lines, so anything an override draws sits beneath them;
     * here it draws nothing.
     */
    public void drawIndicator(Canvas canvas, BaseXYPlot plot, QuotesDispInfo qdi, AnalysisIndicator indicator)
    {
    }
    
    /**
     * Halves the bar width, e.g. 10 gives 5, and zeroes offset.
     */
    protected void setWidth(double value)
    {
        this.halfWidth = value / 2.0;
        this.offset = 0.0;
    }
    
    /**
     * A null list or map draws nothing; keys absent from the map are skipped.
     */
    public void drawIndicators(Canvas canvas, BaseXYPlot plot, List indicatorsToDraw, Map indicators, QuotesDispInfo qdi)
    {
        if (indicatorsToDraw == null || indicators == null)
        {
            return;
        }
        
        for (Iterator it_ind = indicatorsToDraw.iterator(); it_ind.hasNext();)
        {
            String key = (String)it_ind.next();
            AnalysisIndicator ai = (AnalysisIndicator)indicators.get(key);
            if (ai != null)
            {
                drawIndicator(canvas, plot, qdi, ai);
                
                for (Iterator it_sl = ai.lines.iterator(); it_sl.hasNext();)
                {
                    SignalLine sl = (SignalLine)it_sl.next();
                    // Null when no factory is set or the type has no renderer; that line is then
                    // skipped.
                    BaseSignalLineRenderer sl_renderer = BaseSignalLineRenderer.getRenderer(sl.type);
                    if (sl_renderer != null)
                    {
                        sl_renderer.draw(canvas, plot, sl, qdi);
                    }
                }
            }
        }
    }
}
