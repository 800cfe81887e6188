/*
 * Hands out chart renderers, creating one when its type is not yet in a static map and keeping it
 * there so later requests reuse that instance. ChartRendererType ties each type to a numeric id,
 * passed to the renderer's constructor, and an icon resource; fromId maps a stored id back to a
 * type.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.R;
import com.velvino.gts.pages.charts.renderer.AbsChartBarRenderer;
import com.velvino.gts.pages.charts.renderer.BarChartRenderer;
import com.velvino.gts.pages.charts.renderer.CandleStickRenderer;
import com.velvino.gts.pages.charts.renderer.LineChartRenderer;

import java.util.HashMap;
import java.util.Map;

public class ChartRendererFactory {

    private static Map renderers = new HashMap();

    /**
     * A null type, including the null that fromId returns for an unknown id, is built as a
     * BAR_CHART renderer.
     */
    public static AbsChartBarRenderer getRenderer(ChartRendererType chartType) {
        AbsChartBarRenderer r = (AbsChartBarRenderer) renderers.get(chartType);
        if (r == null) {
            if (chartType == null) {
                chartType = ChartRendererType.BAR_CHART;
            }
            switch (chartType) {
                case CANDLE_STICK:
                    r = new CandleStickRenderer(chartType.typeId);
                    renderers.put(chartType, r);
                    break;
                case LINE_CHART:
                    r = new LineChartRenderer(chartType.typeId);
                    renderers.put(chartType, r);
                    break;
                // Reached by BAR_CHART, the only constant without its own case.
                default:
                    r = new BarChartRenderer(chartType.typeId);
                    renderers.put(chartType, r);
                    break;
            }

        }
        return r;
    }

    public static enum ChartRendererType {
        CANDLE_STICK(0, R.drawable.options_candle_stick),
        BAR_CHART(1, R.drawable.options_bar),
        LINE_CHART(2, R.drawable.options_mountain);

        /**
         * fromId scans only this list, so a new constant must be added here as well to be found by
         * its id.
         */
        private static ChartRendererType[] typeList = new ChartRendererType[]{
                CANDLE_STICK, BAR_CHART, LINE_CHART
        };

        int typeId;
        private int iconRes;

        ChartRendererType(int typeId, int iconRes) {
            this.typeId = typeId;
            this.iconRes = iconRes;
        }

        public static ChartRendererType fromId(int aId) {
            for (ChartRendererType type : typeList) {
                if (type.typeId == aId) {
                    return type;
                }
            }
            return null;
        }

        public int getId() {
            return typeId;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

}
