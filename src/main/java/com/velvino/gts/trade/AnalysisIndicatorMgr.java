/*
 * Connects native formula code with the chart. The native side computes indicator data from a
 * QuoteMgr and returns bytes, which are read into AnalysisIndicator objects cached by formula
 * name. The calc methods fill the cache for the superior or inferior formula names configured in
 * GTConfig. The measure methods widen a QuotesDispInfo's vertical range with the cached lines'
 * visible values, and recycleUnusedIndicators drops cached indicators no longer configured.
 * configure must run first: it calls native init, loads the two formula catalogs and sets default
 * line colors.
 */
package com.velvino.gts.trade;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.QuoteMgr;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.indicators.AnalysisIndicator;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.util.Archive;
import com.velvino.gts.util.NativeObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnalysisIndicatorMgr extends NativeObject {
    public native void init();
    public native void uninit();
    /**
     * Returns a serialized indicator for the formula, read by AnalysisIndicator.read; a null
     * result is handled as no data.
     */
    private native byte[]   calcAnalysisIndicator(QuoteMgr quoteMgr, String formularComment);
    private native void     assignLineColor(String formularName, int lineId, int color);
    private native byte[]   getAnalysisFormularList();
    private native byte[]   getAnalysisFormular(String formularName);
    public native boolean  unitTest();
    public native boolean  setFormularParameter(String formularName, int paramId, int subParamId, double paramValue);
    public native void     submitFormularParameterChanges(String formularName);
    public native void     setDefaultLineColors(int[] colors);

    /**
     * Created eagerly when the class loads, and the constructor makes no native calls; instance()
     * always returns this object.
     */
    private static AnalysisIndicatorMgr sharedInstance = new AnalysisIndicatorMgr();
    /**
     * Reused by calcIndicator for every result buffer, so calculations must not overlap.
     */
    private Archive                     archive;
    /**
     * Maps formula name to its AnalysisIndicator; it is filled by calcIndicator, read by measure
     * and getIndicator, and pruned by recycleUnusedIndicators, with no locking.
     */
    private Map                         indicatorCache;
    private AnalysisFormularContent     formularContent;
    /**
     * Holds FormularKindIndex entries, unlike the GTConfig lists of plain name strings.
     */
    private List                        superiorFormularList;
    private List                        inferiorFormularList;

    public AnalysisIndicatorMgr() {
        archive         = new Archive();
        indicatorCache  = new HashMap(20);
        indicatorCache.clear();

        formularContent = new AnalysisFormularContent();

        superiorFormularList    = new LinkedList();
        superiorFormularList.clear();
        inferiorFormularList    = new LinkedList();
        inferiorFormularList.clear();
    }

    public static AnalysisIndicatorMgr instance() {
        return sharedInstance;
    }

    public void  configure() {
        // Native init runs before any other native call made here.
        init();

        getFormularLists();

        // Configure indicator line colors
        setDefaultLineColors(AnalysisIndicator.getColors());
    }

    /**
     * Returns null without touching the cache for a null QuoteMgr or a null or empty name.
     * Otherwise the native result is computed first, and the cached indicator is reused or a new
     * one obtained and cached. A null result resets the indicator, and bytes are read into it. The
     * formula name is stored in type on both paths.
     */
    private AnalysisIndicator calcIndicator(QuoteMgr qm, String formularName) {
        AnalysisIndicator indicator = null;

        if (qm == null || formularName == null || formularName.isEmpty()) {
            return null;
        }

        try {
            byte[] byteArray = calcAnalysisIndicator(qm, formularName);
            indicator = (AnalysisIndicator) indicatorCache.get(formularName);
            if (indicator == null) {
                indicator = AnalysisIndicator.obtain();
                indicatorCache.put(formularName, indicator);
            }
            // do/while(false) serves as a block that break can leave early.
            do {
                if (indicator == null) {
                    break;
                }

                if (byteArray == null) {
                    indicator.reset();
                    indicator.type = formularName;
                    break;
                }

                archive.replaceBuffer(byteArray);
                // onRecycle clears the reused indicator before read fills it from the new buffer.
                indicator.onRecycle();
                indicator.type = formularName;
                indicator.read(archive);

            } while (false);
        } catch (Exception e) {
            AppUtil.logErrorMessage("calcIndicator has error:" + e.getMessage());
            // If the failure came before an indicator existed, a fresh one is cached anyway, so a
            // valid name always gets an indicator; one that failed mid-read is returned as read so
            // far.
            if (indicator == null) {
                indicator = AnalysisIndicator.obtain();
                indicatorCache.put(formularName, indicator);
            }
        }
        return indicator;
    }

    private void calcIndicators(QuoteMgr qm, List indicatorList) {
        AnalysisIndicator   indicator;
        // The value each assignColors call returns is passed to the next indicator, starting from
        // 0, so color assignment continues across the whole list.
        int                 nextColor = 0;

        try {
            // A null list or any exception stops the loop, and indicators after the failing one
            // are not calculated this round.
            for (Iterator iterator = indicatorList.iterator(); iterator.hasNext();) {
                String formularName = (String) iterator.next();

                indicator = calcIndicator(qm, formularName);
                if (indicator != null) {
                    nextColor = indicator.assignColors(nextColor);
                }
            } // for
        } catch (Exception e) {
            AppUtil.logErrorMessage("calcIndicator has error:" + e.getMessage());
        }
    }

    /**
     * GTConfig supplies formula name strings; calcIndicators casts each element to String.
     */
    public void calcSuperiorIndicators(QuoteMgr qm) {
        try {
            // Get formular list
            List indicatorList = GTConfig.getInstance().getSuperiorFormulars();
            calcIndicators(qm, indicatorList);
        } catch (Exception e) {
            AppUtil.logErrorMessage("calcIndicator has error:" + e.getMessage());
        }
    }

    public void calcInferiorIndicators(QuoteMgr qm) {
        try {
            // Get formular list
            List indicatorList = GTConfig.getInstance().getInferiorFormulars();
            calcIndicators(qm, indicatorList);
        } catch (Exception e) {
            AppUtil.logErrorMessage("calcIndicator has error:" + e.getMessage());
        }
    }

    /**
     * Widens qdi.mMaxValY and qdi.mMinValY to cover every point of every cached line in the
     * visible range. The existing bounds are the starting values, so the caller must set them
     * first. Formulas with no cached indicator are skipped.
     */
    private void measureIndicators(QuotesDispInfo qdi, List indicatorList) {
        double   maxValY  = qdi.mMaxValY;
        double   minValY  = qdi.mMinValY;
        int      begin    = qdi.mCapture.mBegin;
        // Visible range is capped at mEnd: begin 100, valid size 50, mEnd 140 gives end 149, then
        // 140.
        int      end      = begin + qdi.mCapture.mValidSize - 1;

        if (end > qdi.mCapture.mEnd) {
            end = qdi.mCapture.mEnd;
        }

        for (Iterator iter = indicatorList.iterator(); iter.hasNext();) {
            String formularName = (String) iter.next();

            AnalysisIndicator indicator = (AnalysisIndicator) indicatorCache.get(formularName);
            if (indicator != null) {
                for (Iterator iterator = indicator.lines.iterator(); iterator.hasNext();) {
                    SignalLine  signalLine = (SignalLine) iterator.next();

                    int beginIndex = signalLine.drawable.firstIndex;
                    int endIndex   = signalLine.drawable.maxIndex;

                    // Start is firstIndex when begin is before it, begin when inside the line, and
                    // maxIndex when begin is past the line's end.
                    if (begin > endIndex) {
                        beginIndex = endIndex;
                    } else if (begin >= beginIndex) {
                        beginIndex = begin;
                    }

                    // End becomes the smaller of end and maxIndex.
                    if (end > endIndex) {
                        endIndex = endIndex;
                    } else {
                        endIndex = end;
                    }

                    int valueCount = signalLine.drawable.points.size();
                    // Indexes past the last stored point end the scan, so a short points list
                    // never reads out of range.
                    for (int i = beginIndex; i <= endIndex; ++i) {
                        if (i >= valueCount) {
                            break;
                        }
                        // Points are stored as Double and unboxed here.
                        double value = (double)((Double)signalLine.drawable.points.get(i));

                        if (value > maxValY) {
                            maxValY = value;
                        }

                        if (value < minValY) {
                            minValY = value;
                        }
                    }
                }
            }
        }
        qdi.mMaxValY = maxValY;
        qdi.mMinValY = minValY;
    }

    public void measureSuperiorIndicators(QuotesDispInfo qdi) {
        // Get formular list
        List indicatorList = GTConfig.getInstance().getSuperiorFormulars();
        measureIndicators(qdi, indicatorList);
    }

    public void measureInferiorIndicators(QuotesDispInfo qdi) {
        // Get formular list
        List indicatorList = GTConfig.getInstance().getInferiorFormulars();
        measureIndicators(qdi, indicatorList);
    }

    /**
     * Moves every cached entry named in the list into a side map, recycles whatever is left in the
     * cache, then puts the moved entries back. A name repeated in the list is found only once,
     * because its first lookup removes it from the cache.
     */
    private void recycleUnusedIndicators(List indicatorList) {
        AnalysisIndicator indicator;

        Map unusedIndicatorCache = new HashMap();
        unusedIndicatorCache.clear();
        for (Iterator iterator = indicatorList.iterator(); iterator.hasNext();) {
            String formularName = (String) iterator.next();

            indicator = (AnalysisIndicator) indicatorCache.get(formularName);
            if (indicator != null) {
                unusedIndicatorCache.put(formularName, indicator);
                indicatorCache.remove(formularName);
            }
        }

        // Recycle remain analysis indicators
        for (Iterator iterator = indicatorCache.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            indicator   = (AnalysisIndicator) entry.getValue();

            indicator.recycle();
        }
        // Cleared after the loop so recycled indicators are not left reachable through the cache.
        indicatorCache.clear();
        indicatorCache.putAll(unusedIndicatorCache);
    }

    /**
     * Keeps indicators named by either GTConfig list; a null list counts as empty, and names
     * present in both are harmless.
     */
    public void recycleUnusedIndicators() {
        List indicatorList          = GTConfig.getInstance().getSuperiorFormulars();
        List inferiorIndicatorList  = GTConfig.getInstance().getInferiorFormulars();

        List unionIndicatorList = new LinkedList();
        unionIndicatorList.clear();
        if (indicatorList != null) {
            unionIndicatorList.addAll(indicatorList);
        }
        if (inferiorIndicatorList != null) {
            unionIndicatorList.addAll(inferiorIndicatorList);
        }

        recycleUnusedIndicators(unionIndicatorList);
    }

    public boolean  getFormularLists() {
        return getFormularLists(false);
    }

    /**
     * Rebuilds both catalogs when forced or when either list is empty, so an empty catalog
     * triggers a native fetch on every call. The buffer holds an int marker, a kind count and the
     * superior kinds, then a second marker, count and the inferior kinds. It returns false on a
     * wrong marker and true otherwise, including when no rebuild was needed.
     */
    public boolean  getFormularLists(boolean forceRebuild) {
        byte[]  byteArray;
        int     formularKindCount;
        int     magic;
        AnalysisIndicatorMgr$FormularKindIndex   formulaKindIndex = null;

        if (forceRebuild || superiorFormularList.isEmpty() || inferiorFormularList.isEmpty()) {
            byteArray = getAnalysisFormularList();
            // A local Archive, separate from the shared field used by calcIndicator.
            Archive archive = new Archive();
            archive.replaceBuffer(byteArray);
            // Cleared before the marker checks, so a false result leaves the lists empty or
            // holding only the superior kinds.
            superiorFormularList.clear();
            inferiorFormularList.clear();

            magic = archive.readInt();
            if (magic != 1296124238) {
                return false;
            }

            formularKindCount = archive.readInt();
            for (int i = 0; i < formularKindCount; ++i) {
                formulaKindIndex = new AnalysisIndicatorMgr$FormularKindIndex();
                formulaKindIndex.load(archive);
                superiorFormularList.add(formulaKindIndex);
            }

            magic = archive.readInt();
            if (magic != 1095647564) {
                return false;
            }

            formularKindCount = archive.readInt();
            for (int i = 0; i < formularKindCount; ++i) {
                formulaKindIndex = new AnalysisIndicatorMgr$FormularKindIndex();
                formulaKindIndex.load(archive);
                inferiorFormularList.add(formulaKindIndex);
            }
        }
        return true;
    }

    /**
     * Returns the live list; changes by callers affect the manager and can stop getFormularLists
     * from rebuilding.
     */
    public List getSuperiorFormularList() {
        return superiorFormularList;
    }

    public List getInferiorFormularList() {
        return inferiorFormularList;
    }

    /**
     * Reuses the manager's single AnalysisFormularContent, so each call overwrites the result of
     * the previous one.
     */
    public AnalysisFormularContent  getFormularContent(String formularName) {
        return getFormularContent(formularContent, formularName);
    }

    /**
     * A null or empty native result returns null and leaves the passed object untouched. Otherwise
     * the object is loaded in place and returned.
     */
    public AnalysisFormularContent  getFormularContent(AnalysisFormularContent formularContent, String formularName) {
        byte[]                  byteArray;

        byteArray = getAnalysisFormular(formularName);
        if (byteArray == null || byteArray.length <= 0) {
            formularContent = null;
        } else {
            Archive archive = new Archive();
            archive.replaceBuffer(byteArray);
            // A false flag makes FormularLineColors.load take its reading path.
            archive.setWideStrings(false);
            formularContent.load(archive);
        }
        return formularContent;
    }

    /**
     * Null until calcIndicator has run for this name, and again after a recycle drops it.
     */
    public AnalysisIndicator getIndicator(String formularName) {
        return (AnalysisIndicator) indicatorCache.get(formularName);
    }

    /**
     * Returns the live cache map itself.
     */
    public Map getIndicatorMap() {
        return indicatorCache;
    }

    /**
     * color is stored in the line's color field. The native call is skipped only when that line
     * already held the same color. It still runs when there is no cached indicator or lineId is
     * out of range.
     */
    public void setLineColor(String formularName, int lineId, int color) {
        AnalysisIndicator   indicator = (AnalysisIndicator) indicatorCache.get(formularName);
        boolean             unchanged = false;

        if (indicator != null) {
            if (lineId < indicator.lines.size()) {
                SignalLine signalLine   = (SignalLine) indicator.lines.get(lineId);
                unchanged               = signalLine.color == color;
                signalLine.color        = color;
            }
        }

        if (!unchanged) {
            assignLineColor(formularName, lineId, color);
        }
    }
}
