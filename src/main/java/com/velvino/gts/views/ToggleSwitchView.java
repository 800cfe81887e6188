/*
 * Three-segment switch (left, middle, right) in which one segment is marked selected, with text
 * labels and small count badges. The XML constructors read the initial index before init inflates
 * the layout, and init then applies it. A click on an unselected segment moves the selection and
 * notifies the listener, and setFocusable forwards to every segment.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.util.CommonUtils;

public class ToggleSwitchView extends LinearLayout implements View.OnClickListener{
	/**
	 * Read from the first ToggleSwitchView styleable attribute by readAttributes, before init
	 * runs.
	 */
	private int selectedIndex = 0;

	private RelativeLayout leftLayout;
	private TextView leftText;	
	private RelativeLayout middleLayout;
	private TextView leftPopText;
	private TextView rightText;
	private TextView rightPopText;
	private RelativeLayout rightLayout;
	
	private ToggleSwitchView$OnSwitchToggledListener toggleListener;
	
	public ToggleSwitchView(Context context) {
		super(context); 
		this.init(context);
	}
	
	public ToggleSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.readAttributes(context, attrs);
		this.init(context);
	}
	
	public ToggleSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.readAttributes(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		
		this.setOrientation(HORIZONTAL);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.view_toggle_switch, this, true);
		
		leftLayout = (RelativeLayout)layout.findViewById(R.id.left_layout);
		leftText = (TextView)layout.findViewById(R.id.left_text);
		leftPopText = (TextView) layout.findViewById(R.id.left_ref_pop);
		leftLayout.setOnClickListener(this);
		// The left segment starts selected; setSelectedIndex at the end of init overrides this for
		// indices 1 and 2.
		leftLayout.setSelected(true);//默认左侧选中
		
		middleLayout = (RelativeLayout)layout.findViewById(R.id.middle_layout);
		rightText = (TextView)layout.findViewById(R.id.right_text);
		rightPopText = (TextView) layout.findViewById(R.id.right_ref_pop);
		middleLayout.setOnClickListener(this);
		
		rightLayout = (RelativeLayout)layout.findViewById(R.id.right_layout);
		rightLayout.setOnClickListener(this);
		
		toggleListener = null;
		
		this.setSelectedIndex(selectedIndex);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array =
			context.obtainStyledAttributes(attrs, R.styleable.ToggleSwitchView);
		int indexCount = array.getIndexCount();
		for (int i = 0; i < indexCount; ++i) {
			int attr = array.getIndex(i);
			switch (attr) {
			// Matches attribute index 0 of the ToggleSwitchView styleable; other attributes are
			// ignored.
			case 0:
				selectedIndex = array.getInt(attr, 0);
				break;
			default:
				break;
			}
		}
		array.recycle();
	}
	
	/**
	 * Values other than 0, 1 or 2 are stored but leave the segments' selected states unchanged,
	 * and no listener is called from here.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		if(index == 0) {
			leftLayout.setSelected(true);
			middleLayout.setSelected(false);
			rightLayout.setSelected(false);
		}else if(index == 1){
			middleLayout.setSelected(true);
			leftLayout.setSelected(false);
			rightLayout.setSelected(false);
		}else if(index == 2){
			middleLayout.setSelected(false);
			leftLayout.setSelected(false);
			rightLayout.setSelected(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped by CommonUtils.isDoubleClick.
		if(CommonUtils.isDoubleClick()){
			return ;
		}
		// Tapping the segment that is already selected neither changes state nor fires the
		// listener.
		if(v == leftLayout && selectedIndex != 0) {
			this.setSelectedIndex(0);
			if(toggleListener != null) {
				toggleListener.onSwitchToggled(this, 0);
			}
		}else if (v == middleLayout && selectedIndex != 1) {
			this.setSelectedIndex(1);
			if(toggleListener != null) {
				toggleListener.onSwitchToggled(this, 1);
			}
		}else if(v == rightLayout && selectedIndex != 2){
			this.setSelectedIndex(2);
			if(toggleListener != null) {
				toggleListener.onSwitchToggled(this, 2);
			}
		}
	}
	
	@Override
	public void setFocusable(boolean isFocusable){
		leftLayout.setFocusable(isFocusable);
		middleLayout.setFocusable(isFocusable);
		rightLayout.setFocusable(isFocusable);
		super.setFocusable(isFocusable);
	}
	
	/**
	 * Shows the number itself as badge text rather than loading a resource; 0 hides the badge.
	 */
	public void setLeftPopResource(int resid){
		if(resid == 0){
			leftPopText.setVisibility(View.GONE);
		}else{
			leftPopText.setText(resid + "");
			leftPopText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 0 hides the label; any other value is looked up as a string resource.
	 */
	public void setLeftResource(int resid) {
		if(resid == 0) {
			leftText.setVisibility(View.GONE);
		} else {
			leftText.setText(this.getResources().getString(resid));
			leftText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Null or empty text hides the label.
	 */
	public void setLeftResource(String text) {
		if(text != null && !text.equals("")) {
			leftText.setText(text);
			leftText.setVisibility(View.VISIBLE);
		} else {
			leftText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * true shows the right segment and gives the middle one the bg_switch_item background; false
	 * hides the right segment but leaves the middle background as it was.
	 */
	public void setNewsRightLayoutResource(boolean flag){
		if(flag){
			rightLayout.setVisibility(View.VISIBLE);
			middleLayout.setBackgroundResource(R.drawable.bg_switch_item);
		}else{
			rightLayout.setVisibility(View.GONE);
		}
	}

	public void setOnSwitchToggledListener(ToggleSwitchView$OnSwitchToggledListener onSwitchToggledListener) {
		this.toggleListener = onSwitchToggledListener;
	}
	
	public void setRightPopResource(int resid){
		if(resid == 0){
			rightPopText.setVisibility(View.GONE);
		}else{
			// Counts above 99 show "N", other non-zero values show the number itself, and 0 hides
			// the badge.
			if(resid > 99){
				rightPopText.setText("N");
			}else{
				rightPopText.setText(resid + "");
			}
			rightPopText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightResource(int resid) {
		if(resid == 0) {
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setText(this.getResources().getString(resid));
			rightText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightResource(String text) {
		if(text != null && !text.equals("")) {
			rightText.setText(text);
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}
	}
}
