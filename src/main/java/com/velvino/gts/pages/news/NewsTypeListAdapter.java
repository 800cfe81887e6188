/*
 * Adapter for the news category bar, backed by a fixed array of seven string resources. Each entry
 * is shown on a ToggleButton inflated from news_type_item_btn. getView puts the same title in the
 * text, on and off labels, so the label stays the same when the button toggles. It also sets each
 * button's id to its index in TYPE_TITLES.
 */
package com.velvino.gts.pages.news;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.velvino.gts.R;

/**
 * 资讯分类标签条的适配器：每个分类一个 ToggleButton，按钮 id 等于它的位置。
 */
public class NewsTypeListAdapter extends BaseAdapter {

	/** 分类名称，顺序与 NewsFragment.selectTab 的位置一致 */
	private static final int[] TYPE_TITLES = {
			R.string.menu_news_type_1, R.string.menu_news_type_2, R.string.menu_news_type_3,
			R.string.menu_news_type_4, R.string.menu_news_type_5, R.string.menu_news_type_6,
			R.string.menu_news_type_7 };

	private FragmentActivity activity;
	private LayoutInflater layoutInflater;

	public NewsTypeListAdapter(FragmentActivity activity) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// The count is the array length, so a category is added by adding its string resource to
		// TYPE_TITLES.
		return TYPE_TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.getString(TYPE_TITLES[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ToggleButton, so it must have come from this
		// adapter.
		ToggleButton button = (ToggleButton) convertView;
		if (button == null) {
			button = (ToggleButton) layoutInflater.inflate(R.layout.news_type_item_btn, parent, false);
		}
		String title = activity.getString(TYPE_TITLES[position]);
		// The id is reset on every bind because a recycled button may have been bound to another
		// position before.
		button.setId(position);
		button.setText(title);
		button.setTextOn(title);
		button.setTextOff(title);
		return button;
	}
}
