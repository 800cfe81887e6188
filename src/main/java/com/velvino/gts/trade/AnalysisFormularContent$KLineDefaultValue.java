/*
 * Pooled holder of up to 16 default values; both pool hooks do nothing, so values stay until
 * overwritten.
 */
package com.velvino.gts.trade;

import com.velvino.gts.util.PoolObject;

public class AnalysisFormularContent$KLineDefaultValue extends PoolObject {
    public double values[] = new double[16];

    @Override
    public void onAcquire() {
        // Do nothing
    }

    @Override
    public void onRecycle() {
        // Do nothing
    }
}
