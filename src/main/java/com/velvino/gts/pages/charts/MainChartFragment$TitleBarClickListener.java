/*
 * Routes title bar clicks to one of three popups: the left title picks the product, the action
 * button picks the period, and RightK picks the K line style. Each popup opens with the current
 * choice preselected and gets a pick listener that reaches the fragment through this object. The
 * popup is stored on the fragment and shown at its anchor unless it is already showing.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.R;
import com.velvino.gts.util.CommonUtils;

class MainChartFragment$TitleBarClickListener implements ChartTabTitleBar$OnTitleClickListener {
    final MainChartFragment fragment;
            MainChartFragment$TitleBarClickListener(MainChartFragment listener1) {
                super();
                this.fragment = listener1;
            }
            
            @Override
            public void onTitleClick(int id) {
                // Rapid repeat taps are dropped, so a double tap does not open a second popup.
                if (CommonUtils.isDoubleClick()) {
                    return;  
                } 
                switch (id) {
                case R.id.titleLeft: {
                    // logic: switch product
                    int selected = 3;
                    // selected stays 3 for "00E" and any code not listed, using the same mapping
                    // as MainChartFragment$TitleBarClickListener$ProductPickListener.
                    if (fragment.productId.equals("022")) {
                        selected = 0;
                    }else if("023".equals(fragment.productId) ){
                        selected = 1;
                    }else if("050".equals(fragment.productId) ){
                        selected = 2;
                    }
                    // The item labels come from getIndicatorNames(), whose order has to line up
                    // with the positions 0 to 3 mapped in ProductPickListener.
                    fragment.popWindow = ChartTypePopWindow.show(fragment.getActivity(),
                    		fragment.titleBar2,
                    		fragment.getResources().getString(R.string.chart_info_title),
                            selected,
                    		fragment.chartTypeData.getIndicatorNames(),
                            new MainChartFragment$TitleBarClickListener$ProductPickListener(this) );
                }break;
                // tabIndex preselects the current period row: 0 for K, 1 for time, 2 for detail.
                // These are the positions PeriodPickListener switches on.
                case R.id.action_button: {
                // logic: switch k line and time line
                    fragment.popWindow = ChartTypePopWindow.show(fragment.getActivity(),
                    		fragment.titleBar2,
                    		fragment.getResources().getString(R.string.chart_period_title),
                    		fragment.tabIndex, fragment.chartTypeData.getParamNames(),
                            new MainChartFragment$TitleBarClickListener$PeriodPickListener(this));
                }break;
                // rendererIndex preselects the current style row, and the items are labelled with
                // getParamUnits().
                case R.id.RightK: {
                    // logic:switch k-line style
                    fragment.popWindow = ChartTypePopWindow.show(fragment.getActivity(),
                    		fragment.titleBar2,
                    		fragment.getResources().getString(R.string.chart_style_title),
                    		fragment.rendererIndex,
                    		fragment.chartTypeData.getParamUnits(),
                            new MainChartFragment$TitleBarClickListener$StylePickListener(this));
                }break;
                // For any other id, popWindow keeps its previous value, and the check below still
                // runs on it.
                default:
                    break;
                }
                // The isShowing check avoids showing a popup that is already on screen.
                if (fragment.popWindow != null && !fragment.popWindow.isShowing()) {
                    // show a pop window
                    fragment.popWindow.showAtAnchor();           
                }
            }
        }
