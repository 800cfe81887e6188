/*
 * Handles a pick in the product popup, but only when the network is connected. It maps the
 * position to a product code and updates the fragment's precision, header and title. It then
 * refreshes prices, reloads whichever child tab currentTag names, and stores the code in GTConfig.
 * When offline, the pick changes nothing.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.NetworkMonitor;

/**
 * Product picker. Positions 0, 1 and 2 select "022", "023" and "050", and any other position
 * selects "00E". This order must match the selected index computed in MainChartFragment$TitleBarClickListener.
 */
class MainChartFragment$TitleBarClickListener$ProductPickListener implements BasePopWindow$PopItemClick {
	         final 	MainChartFragment$TitleBarClickListener listener;
            MainChartFragment$TitleBarClickListener$ProductPickListener(MainChartFragment$TitleBarClickListener listener1) {super();this.listener = listener1;}
                    @Override
                    public void onItemClick(int position) {
                    	// When offline, productId, the title and the saved code all stay as they
                    	// were.
                    	if(NetworkMonitor.isConnected()){
	                        if (position == 0) {
	                            listener.fragment.productId = "022";
	                        }else if(position == 1){
	                        	listener.fragment.productId = "023";
	                        }else if(position == 2){
	                        	listener.fragment.productId = "050";
	                        }else {
	                            listener.fragment.productId = "00E";
	                        }
	                        
	                        //set product name and price, etc..
	                        listener.fragment.precision = ProductPrecision.findByCode(listener.fragment.productId);
	                        // An unknown code gets a default precision, so the header has one to
	                        // format with.
	                        if (listener.fragment.precision == null) {
	                        	listener.fragment.precision = new ProductPrecision();
	                        }
	                        
	                        listener.fragment.pricesLayout.setProductPrecision(listener.fragment.precision);
	                        listener.fragment.titleBar2.setTabLeftResource(GTSQuote.getProductName(listener.fragment.productId));
	                        
	                        // productId must be set first, because RefreshPricesTask reads it when
	                        // it runs.
	                        listener.fragment.refreshPrices();
	                		//KFragment
	                        if (MainChartFragment.currentTag == "kfragment" && listener.fragment.kFragment != null) {
	                        	listener.fragment.kFragment.setProduct(listener.fragment.productId, true);
	                        }
	                        //Detail Fragment
	                        if (MainChartFragment.currentTag == "detailfragment" && listener.fragment.detailFragment != null) {
	                        	listener.fragment.detailFragment.changeProduct(listener.fragment.productId);
	                        }
	                		//TimeFragment
	                        if (MainChartFragment.currentTag == "timefragment" && listener.fragment.timeFragment != null) {
	                        	listener.fragment.timeFragment.loadProduct(listener.fragment.productId);
	                        }

							// The code is saved so that resetProduct, onCreateView() and the detail tab's onHiddenChanged()
							// read the new product.
							GTConfig.getInstance().setPrdCode(listener.fragment.productId);
							// Runs after setPrdCode so the stored value is the new code.
							GTConfig.getInstance().savePrdCode();
                    	}
                    }
                }
