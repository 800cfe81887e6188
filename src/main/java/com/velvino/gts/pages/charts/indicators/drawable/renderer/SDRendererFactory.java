/*
 * Builds the renderer for a drawable type and keeps it in a static map, so each type gets one
 * renderer shared by every caller across all factory instances. createRenderer checks the map
 * first, creates a renderer on a miss, and stores only non-null results.
 */
package com.velvino.gts.pages.charts.indicators.drawable.renderer;

import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawableType;

import java.util.HashMap;
import java.util.Map;

public class SDRendererFactory implements BaseSignalDrawableRenderer$SignalDrawableRendererFactory
{
    /**
     * Keyed by SignalDrawableType and static, so the cache is shared among all factory objects.
     * Because renderers are shared, state such as halfWidth and paint colour carries over between
     * draws.
     */
    private static Map cache = new HashMap();
    
    @Override
    public BaseSignalDrawableRenderer createRenderer(SignalDrawableType dt)
    {
        BaseSignalDrawableRenderer result = (BaseSignalDrawableRenderer)cache.get(dt);
        if (result == null)
        {
            // A type with no case leaves result null, so nothing is cached and the lookup repeats
            // on the next call. A null type throws NullPointerException at this switch.
            switch (dt)
            {
                case LineRt:
                {
                    result = new SDRendererLineRight();
                    break;
                }
                case Normal:
                {
                    result = new SDRendererNormal();
                    break;
                }
                case DrawLine:
                {
                    result = new SDRendererDrawLine();
                    break;
                }
                case DrawPolyLine:
                {
                    result = new SDRendererDrawPolyLine();
                    break;
                }
                case DrawStickLine:
                {
                    result = new SDRendererDrawStickLine();
                    break;
                }
                case DrawIcon:
                {
                    result = new SDRendererDrawIcon();
                    break;
                }
                case StringData:
                {
                    result = new SDRendererStringData();
                    break;
                }
                case DrawPartLine:
                {
                	result = new SDRendererDrawPartLine();
                	break;
                }
            }
            
            if (result != null)
            {
                cache.put(dt, result);
            }
        }
        
        return result;
    }
}
