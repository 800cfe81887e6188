/*
 * Header for the deal history list. It shows the selected type name and four totals: open buy,
 * open sell, close buy and close sell. The totals come from the static totals map that
 * MainDealFragment shares. bindViews finds the four total views and shows dashes until updateView
 * first runs. updateView formats each total through the same string resource. onSelectionChanged
 * does nothing, so a new selection shows only when updateView is called.
 */
package com.velvino.gts.pages.menu.hist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.views.SelectHeadView;

import java.util.HashMap;

public class HistoryDealHeadView extends SelectHeadView {
	
	public TextView openBuyView;
	public TextView openSellView;
	public TextView closeBuyView;
	public TextView closeSellView;

	public HistoryDealHeadView(Context context) {
		super(context);
	}
	
	@Override
	public void updateView() {
		titleView.setText(typeNames[selectedIndex]);
		
		double openBuyValue = 0;
		double openSellValue = 0;
		double closeBuyValue = 0;
		double closeSellValue = 0;
		
		// When the shared map holds any entry, all four keys are read and unboxed as Double, so a
		// filled map must contain every key. An empty map shows zeros.
		HashMap totals = MainDealFragment.totals;
		if(totals.size()>0){
			openBuyValue = (Double)totals.get("openBuy");
			openSellValue = (Double)totals.get("openSell");
			closeBuyValue = (Double)totals.get("closeBuy");
			closeSellValue = (Double)totals.get("closeSell");
		}
		
		openBuyView.setText(getResources().getString(R.string.his_deal_msg_1, openBuyValue));
		openSellView.setText(getResources().getString(R.string.his_deal_msg_1, openSellValue));
		closeBuyView.setText(getResources().getString(R.string.his_deal_msg_1, closeBuyValue));
		closeSellView.setText(getResources().getString(R.string.his_deal_msg_1, closeSellValue));
	}

	@Override
	public void onSelectionChanged() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.his_deal_head_layout;
	}

	@Override
	public void bindViews(View view) {
		openBuyView = (TextView)view.findViewById(R.id.his_deal_head_open_buy);
		openSellView = (TextView)view.findViewById(R.id.his_deal_head_open_sell);
		closeBuyView = (TextView)view.findViewById(R.id.his_deal_head_close_buy);
		closeSellView = (TextView)view.findViewById(R.id.his_deal_head_close_sell);
		openBuyView.setText("---");
		openSellView.setText("---");
		closeBuyView.setText("---");
		closeSellView.setText("---");
	}

}
