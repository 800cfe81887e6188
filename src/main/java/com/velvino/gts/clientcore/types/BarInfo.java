/*
 * Holds one price bar (time, open, high, low, last, change, range and market price) in fields
 * inherited from GTSQuote, and can be built through a pool factory. Callers fill it by
 * constructor, setPrices or copyFrom, then read its direction with isRising and isFlat.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.util.PoolObject;
import com.velvino.gts.util.PoolObject.PoolObjectFactory;

public class BarInfo extends com.velvino.gts.clientcore.types.GTSQuote
{
    /**
     * No constructor sets this and copyFrom does not copy it, so it stays 0 until assigned
     * directly.
     */
    public int m_id;
    
    public BarInfo() {
        this(0L, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }
    
    public BarInfo(final long priceTime, final double openPrice, final double highPrice, final double lowPrice, final double lastPrice, final double changeRate, final double barRange, final double marketPrice) {
        this.priceTime = priceTime;
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.lastPrice = lastPrice;
        this.changePrice = changeRate;
        this.range = barRange;
        this.marketPrice = marketPrice;
    }
    
    /**
     * Arguments come in the order high, low, open, last, unlike the constructor's open, high, low,
     * last; change, range and market price keep their old values.
     */
    public void setPrices(final long priceTime, final double highPrice, final double lowPrice, final double openPrice, final double lastPrice) {
        this.priceTime = priceTime;
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.lastPrice = lastPrice;
    }
    
    public void copyFrom(final BarInfo bar) {
        this.priceTime = bar.priceTime;
        this.openPrice = bar.openPrice;
        this.highPrice = bar.highPrice;
        this.lowPrice = bar.lowPrice;
        this.lastPrice = bar.lastPrice;
        this.changePrice = bar.changePrice;
        this.range = bar.range;
        this.marketPrice = bar.marketPrice;
    }
    
    public boolean isRising() {
        return this.lastPrice > this.openPrice;
    }
    
    public boolean isFlat() {
        return this.lastPrice == this.openPrice;
    }

    public static class BarInfoFactory implements PoolObjectFactory {
        public BarInfo newBarInfo() {
            return new BarInfo();
        }

        @Override
        public PoolObject create() {
            return newBarInfo();
        }
    }
}
