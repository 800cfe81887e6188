/*
 * Mutable index-value pair, both zero until SignalDrawable.read fills them.
 */
package com.velvino.gts.pages.charts.indicators.drawable;

public class SignalDrawable$LooseValue
{
    public int index;
    public double value;
    
    public SignalDrawable$LooseValue() {
        this.index = 0;
        this.value = 0.0;
    }
}
