package com.velvino.gts.pages.charts;

/**
 * Callback that ChartTabTitleBar uses to pass on the view id of any tapped view other than the
 * titleP button.
 */
public interface ChartTabTitleBar$OnTitleClickListener {
    public void onTitleClick(int id);
}
