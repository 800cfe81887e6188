/*
 * Horizontal strip of user profile items with left and right arrows. initAdapter creates one view
 * per UserProfileAdapter item up front and adds them to itemContainer. Later data changes reach
 * updateItems through the change observer, which rebinds those same views via getView. Each arrow
 * tap scrolls by one fixed step.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.pages.main.UserProfileAdapter;
import com.velvino.gts.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHorizontalBar extends RelativeLayout implements View.OnClickListener{
	private EfficientHorizontalScrollView userInfoListView;
	ImageView leftArrow;
	ImageView rightArrow;
	private ViewGroup itemContainer;
	private BaseAdapter adapter;
	/**
	 * Holds the views made in initAdapter in adapter position order; updateItems rebinds them by
	 * that position.
	 */
	private List itemViews;
	
	private FragmentActivity activity;
	private int scrollStep = 0;

	public UserInfoHorizontalBar(Context context) {
		super(context);
		this.init(context);
	}

	public UserInfoHorizontalBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public UserInfoHorizontalBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	
	private void init(Context context) {
		// The context must be a FragmentActivity, since it is cast here and passed to
		// UserProfileAdapter.
		this.activity = (FragmentActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.user_info_horizontal_bar, this, true);
		 
		userInfoListView = (EfficientHorizontalScrollView) layout.findViewById(R.id.user_info_list_view);
		itemContainer = (ViewGroup) layout.findViewById(R.id.item_view_container);
		leftArrow = (ImageView) layout.findViewById(R.id.user_info_scroll_left_arrow);
		rightArrow = (ImageView) layout.findViewById(R.id.user_info_scroll_right_arrow);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		// The step is the screen width minus 32 density-scaled units; for example, a width of 1080
		// and a density of 3 give 1080 - 96 = 984 px per arrow tap.
		scrollStep = (int)(DeviceUtil.getScreenWidth() - 32 * DeviceUtil.getScreenDensity());
		this.initAdapter();
	}
	
	private void initAdapter() {
		this.itemViews = new ArrayList();
		itemViews.clear();
		adapter = new UserProfileAdapter(activity);
		userInfoListView.setDataSetObserver(new UserInfoHorizontalBar$UserInfoBarChangeObserver(this));
		userInfoListView.setAdapter(adapter);
		int count = adapter.getCount();
		// Items are created only once, so if the adapter's count later grows, updateItems rebinds
		// only the views created here.
		for (int i = 0; i < count; ++i) {
			View item = adapter.getView(i, null, itemContainer);
			itemContainer.addView(item);
			itemViews.add(item);
		}
	}

	public void refresh() {
		((UserProfileAdapter)adapter).refreshValues();
	}
	
	public void updateItems() {
		int count = itemViews.size();
		for (int i = 0; i < count; ++i) {
			View item = (View) itemViews.get(i);
			// The existing view is passed as convertView so the adapter updates it in place; the
			// return value is ignored, so this relies on the adapter reusing that view.
			adapter.getView(i, item, itemContainer);
		}
		userInfoListView.invalidate();
	}
	
	public void resetScroll() {
		userInfoListView.trySettle();
	}
	
	public EfficientHorizontalScrollView getUserInfoListView() {
		return userInfoListView;
	}
 
	@Override
	public void onClick(View v) {
		if(CommonUtils.isDoubleClick()){
			return ;
		}
		// Rapid repeat taps are dropped first; the scroll then moves one step from the current
		// offset.
		int currentPos = userInfoListView.getScrollX();
		switch (v.getId()) {
		case R.id.user_info_scroll_left_arrow:
			userInfoListView.scrollTo(currentPos - scrollStep, 0);
			break;
		case R.id.user_info_scroll_right_arrow:
			userInfoListView.scrollTo(currentPos + scrollStep, 0);
			break;
		}
	}
	
}
