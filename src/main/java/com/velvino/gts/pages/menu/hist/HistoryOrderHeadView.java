/*
 * Header for the order history list. It shows the selected type name and three counts: executed,
 * system-cancelled and manually cancelled orders. The counts come from the static statistics map
 * that MainOrderFragment shares. bindViews shows dashes until updateView first runs, and
 * updateView formats each count with one string resource.
 */
package com.velvino.gts.pages.menu.hist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.views.SelectHeadView;

import java.util.HashMap;

public class HistoryOrderHeadView extends SelectHeadView {
	
	public TextView exeView;
	public TextView sysCancelView;
	public TextView handCancelView;

	public HistoryOrderHeadView(Context context) {
		super(context);
	}
	
	@Override
	public void updateView() {
		titleView.setText(typeNames[selectedIndex]);
		
		int exeValue = 0;
		int sysCancelValue = 0;
		int handCancelValue = 0;
		
		// When the map has any entry, the keys exeValue, syscancelValue and handcancelValue are
		// all read and unboxed as Integer, so a filled map needs all three. An empty map shows
		// zeros.
		HashMap statistics = MainOrderFragment.statistics;
		if(statistics.size()>0){
			exeValue = (Integer)statistics.get("exeValue");
			sysCancelValue = (Integer)statistics.get("syscancelValue");
			handCancelValue = (Integer)statistics.get("handcancelValue");
		}
		
		exeView.setText(getResources().getString(R.string.his_order_msg_1, exeValue));
		sysCancelView.setText(getResources().getString(R.string.his_order_msg_1, sysCancelValue));
		handCancelView.setText(getResources().getString(R.string.his_order_msg_1, handCancelValue));
	}

	@Override
	public void onSelectionChanged() {
	}


	@Override
	public int getLayoutId() {
		return R.layout.his_order_head_layout;
	}


	@Override
	public void bindViews(View view) {
		exeView = (TextView)view.findViewById(R.id.his_order_head_exe);
		sysCancelView = (TextView)view.findViewById(R.id.his_order_head_sys_cancel);
		handCancelView = (TextView)view.findViewById(R.id.his_order_head_hand_cancel);
		exeView.setText("---");
		sysCancelView.setText("---");
		handCancelView.setText("---");
	}

}
