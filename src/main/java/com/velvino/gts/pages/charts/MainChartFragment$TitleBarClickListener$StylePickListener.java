/*
 * Handles a pick in the style popup. It records the index, turns the position into a renderer
 * type, shows that type's icon on the style button, applies it to the K chart if one exists, and
 * saves it in GTConfig.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;

class MainChartFragment$TitleBarClickListener$StylePickListener implements BasePopWindow$PopItemClick {
                            final MainChartFragment$TitleBarClickListener listener;
                            MainChartFragment$TitleBarClickListener$StylePickListener(MainChartFragment$TitleBarClickListener listener1) {super();this.listener = listener1;}
                            
                            @Override
                            public void onItemClick(int position) {
                                    // This index is preselected the next time the style popup
                                    // opens.
                                    listener.fragment.rendererIndex = position;
                                    //the style show in the title bar
                                    ChartRendererFactory.ChartRendererType rendererType =  ChartRendererFactory.ChartRendererType.fromId(listener.fragment.chartTypeData.getStyleResId(position));
                                    listener.fragment.titleBar2.setRightKButton(rendererType.getIconRes());
                                    //the style that show in the charts
                                    if (listener.fragment.kFragment != null) {
                                        // Applied even while the K chart is hidden, so it uses the
                                        // new style when shown again.
                                        listener.fragment.kFragment.setRendererType(rendererType);
                                    }
                                    
                                    // Saved so that onCreateView() restores the style icon and rendererIndex
                                    // on the next creation.
                                    GTConfig.getInstance().setChartRendererType(rendererType);
                                    GTConfig.getInstance().saveChartRendererType();
                                }
                            }
