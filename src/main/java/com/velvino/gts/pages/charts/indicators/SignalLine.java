/*
 * Describes one pooled indicator line and owns a SignalDrawable with its per-index drawing data.
 * obtain creates the shared pool on first use and returns null on creation failure or exhaustion.
 * reset runs from the constructor and both pool hooks. It clears flag and resets the owned
 * drawable through its onAcquire hook. clampStart and clampEnd bound a quote capture's index range
 * to the span the drawable holds data for.
 */
package com.velvino.gts.pages.charts.indicators;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.pages.charts.indicators.drawable.SignalDrawable;
import com.velvino.gts.util.Archive;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.PoolObject;

public class SignalLine extends PoolObject
{
    private static ObjectPool pool;
    public int id;
    public SignalLineType type;
    public int color;
    public int style;
    public double lowValue;
    public double highValue;
    public int flag;
    public SignalDrawable drawable;
    
    static {
        pool = null;
    }
    
    public SignalLine() {
        // color and style get defaults only here and are not reset. A reused line keeps its last
        // values until read overwrites them.
        this.color = -1;
        this.style = 1;
        this.drawable = new SignalDrawable();
        this.reset();
    }
    
    public static SignalLine obtain() {
        if (SignalLine.pool == null) {
            try {
                SignalLine.pool = new ObjectPool(SignalLine.class, 20, 20);
            }
            catch (ObjectPool.PoolCreateException e) {
                AppUtil.printException(e);
                return null;
            }
        }
        SignalLine line = null;
        try {
            line = (SignalLine)SignalLine.pool.acquire();
        }
        catch (ObjectPool.PoolExhaustedException e) {
            AppUtil.printException(e);
            line = null;
        }
        return line;
    }
    
    private void reset() {
        this.flag = 0;
        // The drawable is created once with its line and stays owned by it, so its hook is called
        // directly as a reset.
        this.drawable.onAcquire();
    }
    
    /**
     * Returns the larger of the capture's begin index and the drawable's first index.
     */
    public int clampStart(final QuoteMgr$QuotesCapture capture) {
        return (capture.mBegin < this.drawable.firstIndex) ? this.drawable.firstIndex : capture.mBegin;
    }
    
    /**
     * Takes the smallest of the last valid capture index, the capture end and maxIndex. For
     * example, begin 10 and valid size 50 give 59, which mEnd 40 cuts to 40. If the ranges do not
     * overlap, the result can be below clampStart's.
     */
    public int clampEnd(final QuoteMgr$QuotesCapture capture) {
        int end = capture.mBegin + capture.mValidSize - 1;
        if (end > capture.mEnd) {
            end = capture.mEnd;
        }
        if (end > this.drawable.maxIndex) {
            end = this.drawable.maxIndex;
        }
        return end;
    }
    
    /**
     * Reads id, type code, style, color, the low and high doubles and flag, then lets the drawable
     * read its own data and returns its result.
     */
    public boolean read(final Archive archive) {
        this.id = archive.readInt();
        this.type = SignalLineType.fromCode(archive.readInt());
        this.style = archive.readInt();
        this.color = archive.readInt();
        this.lowValue = archive.readDouble();
        this.highValue = archive.readDouble();
        this.flag = archive.readInt();
        return this.drawable.read(archive);
    }
    
    @Override
    public void onAcquire() {
        this.reset();
    }
    
    @Override
    public void onRecycle() {
        this.reset();
    }
}
