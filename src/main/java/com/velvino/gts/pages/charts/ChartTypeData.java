/*
 * Singleton, created on first use, holding arrays read from app resources: indicator names,
 * parameter names, units, style ids, titles, tips, subtitles, period names and hints. The index
 * getters return "" or 0 when an array is null or the index is out of range, while the array
 * getters return the arrays as stored. applyDefaults pushes a named indicator's default parameters
 * from its resource array to AnalysisIndicatorMgr and returns them comma-joined. reset drops the
 * instance, so the next getInstance reads resources again.
 */
package com.velvino.gts.pages.charts;

import android.content.res.Resources;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.Periodicity;

public class ChartTypeData {

    private static ChartTypeData instance = null;

    /**
     * 指标名称
     */
    private String[] indicatorNames = null;

    private String[] paramNames = null;

    private String[] paramUnits = null;

    private int[] styleResIds = null;

    /**
     * 标题名称
     */
    private String[] titleNames = null;

    /**
     * tip名称
     */
    private String[] tipNames = null;

    /**
     * 子标题
     */
    private String[] subtitles = null;

    private String[] periodNames = null;

    /**
     * 指标解析
     */
    private String[] hints = null;

    /**
     * All arrays are read once, through AppMain's resources.
     */
    private ChartTypeData() {
        Resources res = AppMain.getInstance().getResources();
        indicatorNames = res.getStringArray(R.array.indicator_names);
        paramNames = res.getStringArray(R.array.param_names);
        paramUnits = res.getStringArray(R.array.param_units);
        styleResIds = res.getIntArray(R.array.indicator_style_ids);
        titleNames = res.getStringArray(R.array.title_names);
        tipNames = res.getStringArray(R.array.tip_names);
        subtitles = res.getStringArray(R.array.sub_titles);
        periodNames = res.getStringArray(R.array.periodName);
        hints = res.getStringArray(R.array.indicator_hints);
    }

    /**
     * Created lazily with no locking.
     */
    public static ChartTypeData getInstance() {
        if (instance == null) {
            instance = new ChartTypeData();
        }
        return instance;
    }

    /**
     * For example, an index of -1 or one past the end returns 0.
     */
    public int getStyleResId(int paramIndex) {
        if (styleResIds == null) {
            return 0;
        }
        if (paramIndex >= 0 && paramIndex < styleResIds.length) {
            return styleResIds[paramIndex];
        }
        return 0;
    }

    public String getParamName(int index) {
        if (paramNames == null) {
            return "";
        }
        if (index >= 0 && index < paramNames.length) {
            return paramNames[index];
        }
        return "";
    }

    /**
     * Resource id of the default parameter values of the given indicator, 0 if unknown.
     */
    private int getNameResId(String name) {
        // Names match case-sensitively; for example, "boll" gives 0.
        int resId = 0;

        if (name.equals("BBI")) {
            resId = R.array.BBI;
        } else if (name.equals("BOLL")) {
            resId = R.array.BOLL;
        } else if (name.equals("MA")) {
            resId = R.array.MA;
        } else if (name.equals("MIKE")) {
            resId = R.array.MIKE;
        }

        else if (name.equals("ARBR")) {
            resId = R.array.ARBR;
        } else if (name.equals("ATR")) {
            resId = R.array.ATR;
        } else if (name.equals("BIAS")) {
            resId = R.array.BIAS;
        } else if (name.equals("CCI")) {
            resId = R.array.CCI;
        } else if (name.equals("KD")) {
            resId = R.array.KD;
        } else if (name.equals("KDJ")) {
            resId = R.array.KDJ;
        } else if (name.equals("LWR")) {
            resId = R.array.LWR;
        } else if (name.equals("MACD")) {
            resId = R.array.MACD;
        } else if (name.equals("RSI")) {
            resId = R.array.RSI;
        } else if (name.equals("WR")) {
            resId = R.array.WR;
        }

        return resId;
    }

    /**
     * The name must be one getNameResId knows; with id 0, getStringArray throws
     * Resources.NotFoundException.
     */
    public String applyDefaults(String name) {
        AnalysisIndicatorMgr mgr = AnalysisIndicatorMgr.instance();
        String changedParams = "";
        Resources res = AppMain.getInstance().getResources();

        String[] items = res.getStringArray(getNameResId(name));

        int index = 0;
        for (int i = 0; i < items.length; i++) {

            String s = items[i];
            try {
                double value = Double.parseDouble(s);

                // An entry that fails to parse is skipped, but index still advances, so positions
                // stay aligned; for example, {"5","x","10"} sets positions 0 and 2 and returns
                // "5.0,10.0".
                mgr.setFormularParameter(name, Periodicity.M01.getCode(), index, value);
                changedParams += value + ",";
            } catch (NumberFormatException ee) {
            }
            index++;
        }

        if (!"".equals(changedParams)) {
            // Removes the trailing comma; an array with no numeric entries returns "".
            changedParams = changedParams.substring(0, changedParams.length() - 1);
        }
        return changedParams;
    }

    /**
     * The next getInstance builds a fresh instance from current resources.
     */
    public static void reset() {
        instance = null;
    }

    public String[] getIndicatorNames() {
        return indicatorNames;
    }

    public String[] getParamNames() {
        return paramNames;
    }

    public String[] getParamUnits() {
        return paramUnits;
    }

    public String getTipName(int index) {
        if (tipNames == null) {
            return "";
        }
        if (index >= 0 && index < tipNames.length) {
            return tipNames[index];
        }
        return "";
    }

    public String getPeriodName(int index) {
        if (periodNames == null) {
            return "";
        }
        if (index >= 0 && index < periodNames.length) {
            return periodNames[index];
        }
        return "";
    }

    public String getHint(int index) {
        if (hints == null) {
            return "";
        }
        if (index >= 0 && index < hints.length) {
            return hints[index];
        }
        return "";
    }

    public String[] getTitleNames() {
        return titleNames;
    }

    public String[] getTipNames() {
        return tipNames;
    }

    public String[] getSubtitles() {
        return subtitles;
    }

    public String[] getPeriodNames() {
        return periodNames;
    }

    /**
     * Returns 1 when periodNames is null, not 0.
     */
    public int getPeriodCount() {
        if (periodNames == null) {
            return 1;
        }
        return periodNames.length;
    }

    public String[] getHints() {
        return hints;
    }
}
