/*
 * Abstract header whose clickable area opens a ChartTypePopWindow listing the select_head_type
 * names. Picking a different entry updates selectedIndex, notifies the optional listener, then
 * calls onSelectionChanged. Subclasses supply the layout and bind their own views.
 */
package com.velvino.gts.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.charts.ChartTypePopWindow;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;

public abstract class SelectHeadView extends RelativeLayout implements View.OnClickListener{
	public Activity activity;
	public TextView titleView;
	public RelativeLayout clickLayout;
	public SelectHeadView$OnTypeClickListener typeClickListener = null;
	public ChartTypePopWindow popWindow = null;
	public String[] typeNames;
	public int selectedIndex = 0;
	public int textColorNormal,textColorSelected,textColorHint;

	public SelectHeadView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		// The context must be an Activity, because the popup is shown from it.
		activity = (Activity) context;
		textColorNormal = getResources().getColor(R.color.text_dark);
		textColorSelected = getResources().getColor(R.color.red_red1);
		textColorHint = getResources().getColor(R.color.text_gray);		
		LayoutInflater inflater = LayoutInflater.from(context);
		// getLayoutId and bindViews run from the constructor, before subclass field initialisers,
		// so they must not depend on subclass instance fields.
		View layout = inflater.inflate(getLayoutId(), this, true);
		titleView = (TextView) layout.findViewById(R.id.chart_type_label);
		clickLayout = (RelativeLayout) layout.findViewById(R.id.select_type_layout);
		clickLayout.setOnClickListener(this);
		
		typeNames = getResources().getStringArray(R.array.select_head_type);
		this.bindViews(layout);
	}
	
	public abstract void bindViews(View view);
	public abstract int getLayoutId();
	public abstract void updateView();
	public abstract void onSelectionChanged();
	
	@Override
	public void onClick(View v) {
		String title = getResources().getString(R.string.select_head_title);
		popWindow = ChartTypePopWindow.show(activity, null, title, selectedIndex, typeNames, new BasePopWindow$PopItemClick(){
			@Override
			public void onItemClick(int index) {
				// Choosing the entry that is already selected is ignored, and the listener fires
				// before onSelectionChanged.
				if(selectedIndex != index){
					selectedIndex = index;
					if(typeClickListener != null){
						typeClickListener.onTypeClick(index);
					}
					onSelectionChanged();
				}
			}
		});
		
		// The popup is shown only if show returned one and it is not already showing, so repeated
		// taps do not reshow it.
		if(popWindow != null && !popWindow.isShowing()){
			popWindow.showAtAnchor();
		}
	}

	public void setOnTypeClickListener(SelectHeadView$OnTypeClickListener typeClickListener) {
		this.typeClickListener = typeClickListener;
	}
}
