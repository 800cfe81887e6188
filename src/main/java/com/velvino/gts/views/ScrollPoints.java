/*
 * Draws a row of page-indicator dots. initPoints builds a fresh inner LinearLayout of count dots,
 * marks the dot at index as selected, and replaces any previous children with it. selectPoint
 * later re-skins the same dots using the two drawables kept by initPoints, and setPoints supplies
 * the default pair.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvino.gts.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollPoints extends LinearLayout{
	private LinearLayout pointContainer;
	private List points = new ArrayList<ImageView>();
	private int normalResource;
	private int selectedResource;
	
	public ScrollPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setPoints(Context context, int count, int index){
		initPoints(context, count, index, R.drawable.pic_scroll_point_normal, R.drawable.pic_scroll_point_choosed);
	}
	
	public void initPoints(Context context, int count, int index, int normal, int selected){
		pointContainer = new LinearLayout(context);
		points.clear();
		normalResource = normal;
		selectedResource = selected;
		// An index outside 0..count-1 leaves every dot normal, and count 0 yields an empty
		// container. The margins are 5 raw pixels and are not scaled by density.
		for(int i=0; i<count; i++){
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			point.setLayoutParams(params);
			if(i == index){
				point.setBackgroundResource(selectedResource);
			}else{
				point.setBackgroundResource(normalResource);
			}
			points.add(point);
			pointContainer.addView(point);
		}
		removeAllViews();
		addView(pointContainer);
	}
	
	/**
	 * Does nothing before initPoints, since the list is still empty.
	 */
	public void selectPoint(int index){
		for(int i=0; i<points.size(); i++){
			ImageView point = (ImageView)points.get(i);
			if(i==index){
				point.setBackgroundResource(selectedResource);
			}else{
				point.setBackgroundResource(normalResource);
			}
		}
	}
}
