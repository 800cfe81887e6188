/*
 * Handles a pick in the period popup. It records the position as tabIndex and updates the title.
 * Position 0 shows the K chart, 1 the time chart, and any other position the detail list. The
 * style button is visible only for the K chart.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;

class MainChartFragment$TitleBarClickListener$PeriodPickListener implements BasePopWindow$PopItemClick {
    final MainChartFragment$TitleBarClickListener listener;
    MainChartFragment$TitleBarClickListener$PeriodPickListener(MainChartFragment$TitleBarClickListener listener1) {super();this.listener = listener1;}
    @Override
    public void onItemClick(int position) {
        // The K chart's cursor is dismissed before any switch, even when position 0 picks the K
        // chart again.
        if(MainChartFragment.currentTag == "kfragment" && listener.fragment.kFragment != null){
            listener.fragment.kFragment.dismissCursor();
        }
        listener.fragment.tabIndex = position;
        listener.fragment.titleBar2.setTabRightResource(listener.fragment.chartTypeData.getParamName(position));
        if (position == 0) {
            listener.fragment.titleBar2.setRightKButtonVisible(true);
            listener.fragment.showKFragment();
        }else if(position == 1){
            listener.fragment.titleBar2.setRightKButtonVisible(false);
            listener.fragment.showTimeFragment();
        }else {
            listener.fragment.titleBar2.setRightKButtonVisible(false);
            listener.fragment.showDetailFragment();
        }
    }
}
