/*
 * Represents a pooled chart indicator read from an Archive. It holds a visibility flag, a value
 * range and a list of SignalLine objects, each drawn from that class's own pool. obtain creates
 * the shared pool on first use. It returns null if the pool cannot be created or is exhausted. The
 * pool hooks reset the object, which clears type and returns every owned line to its pool. Callers
 * should set type after obtain and before read, because read checks it.
 */
package com.velvino.gts.pages.charts.indicators;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.util.Archive;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.PoolObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AnalysisIndicator extends PoolObject {
    /**
     * Stays null until the first obtain call, which creates it.
     */
    private static ObjectPool pool;
    private static int[] colors;
    public String type;
    public boolean visible;
    public double minValue;
    public double maxValue;
    public int lineCount;
    public List lines;
    
    static {
        AnalysisIndicator.pool = null;
        // Six-entry palette that assignColors cycles through.
        AnalysisIndicator.colors = new int[] { -16725786, -20992, -710923, -13338625, -7331585, -14024449 };
    }
    
    public AnalysisIndicator() {
        this.lines = new LinkedList();
        this.lines.clear();
    }
    
    public static int[] getColors() {
        return AnalysisIndicator.colors;
    }
    
    /**
     * Returns null rather than throwing, so callers must check the result.
     */
    public static AnalysisIndicator obtain() {
        if (AnalysisIndicator.pool == null) {
            try {
                AnalysisIndicator.pool = new ObjectPool(AnalysisIndicator.class, 10, 50);
            }
            catch (ObjectPool.PoolCreateException e) {
                AppUtil.printException(e);
                return null;
            }
        }
        AnalysisIndicator ind = null;
        try {
            ind = (AnalysisIndicator)AnalysisIndicator.pool.acquire();
        }
        catch (ObjectPool.PoolExhaustedException e) {
            AppUtil.printException(e);
            ind = null;
        }
        return ind;
    }
    
    /**
     * Recycles each line before clearing the list; otherwise the lines would never return to their
     * pool.
     */
    private void releaseLines() {
        for (SignalLine line : (List<SignalLine>) this.lines) {
            line.recycle();
        }
        this.lines.clear();
    }
    
    /**
     * Gives each line the next palette entry and returns the advanced offset, so passing it on
     * continues the cycle across indicators. For example, offset 5 with two lines uses entries 5
     * and 0 and returns 7.
     */
    public int assignColors(int offset) {
        final int nColors = AnalysisIndicator.colors.length;
        Iterator iterator = this.lines.iterator();
        while (iterator.hasNext()) {
            ((SignalLine) iterator.next()).color = AnalysisIndicator.colors[offset++ % nColors];
        }
        return offset;
    }
    
    public void reset() {
        this.type = "";
        this.releaseLines();
    }
    
    /**
     * Reads, in order, an int visible flag, the min and max doubles, an int line count, and then
     * each line. Returns false as soon as a line cannot be obtained or read. Lines already read
     * stay in the list.
     */
    public boolean read(final Archive archive) {
        boolean ret = false;
        this.visible = (archive.readInt() != 0);
        this.minValue = archive.readDouble();
        this.maxValue = archive.readDouble();
        this.lineCount = archive.readInt();
        // Returns any lines from an earlier read before the new ones are added.
        this.releaseLines();
        // These indicators always carry four lines, whatever the stored count says
        if (this.type.equals("MA") || this.type.equals("PBX")) {
            this.lineCount = 4;
        }
        for (int i = 0; i < this.lineCount; ++i) {
            final SignalLine line = SignalLine.obtain();
            if (line == null) {
                return ret;
            }
            if (!line.read(archive)) {
                // The failed line is not added to the list, so it is recycled here to send it back
                // to the pool.
                line.recycle();
                return ret;
            }
            this.lines.add(line);
        }
        ret = true;
        return ret;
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
