/*
 * Hosts the news page: a horizontal strip of toggle-button tabs built from NewsTypeListAdapter,
 * arrow buttons that scroll the strip, and a content area that shows one NewsTypeFragment per tab.
 * selectTab maps a tab position to a tag from "0" to "6" and to content-type arguments, then
 * reuses the fragment that FragmentsManagerUtil holds for that tag or creates and registers one.
 * showFragment hides the previous fragment and shows the new one. The static currentTag outlives
 * this fragment, so a recreated view reselects the last tab, and showing the page again refreshes
 * the visible tab.
 */
package com.velvino.gts.pages.news;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.FragmentsManagerUtil;
import com.velvino.gts.views.EfficientHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends PushMsgTabFragment implements View.OnClickListener {

	private ViewGroup tabContainer;
	private EfficientHorizontalScrollView tabScrollView;
	/**
	 * Holds the tab views in adapter order, so a view's index here is its position in reselectTab
	 * and refreshTabViews.
	 */
	private List tabViews;
	private NewsTypeListAdapter tabAdapter;
	private ImageView scrollLeftButton, scrollRightButton;
	
	/**
	 * Set near the end of onCreateView; reselectTab does nothing until then.
	 */
	private static NewsFragment instance = null;

	private NewsTypeFragment tab0Fragment, tab1Fragment, tab2Fragment, tab3Fragment, tab4Fragment, tab5Fragment, tab6Fragment;
	/**
	 * Static, so it survives a new NewsFragment; it must be a numeric string from "0" to "6"
	 * because reselectTab parses it and indexes tabViews with it.
	 */
	public static String currentTag = "0";
	//新闻的Fragment管理
	public PushMsgTabFragment currentFragment = null;
	
	/**
	 * Computed in onCreateView; for example, a 1080 px screen at density 3 gives 1080 - 3 × 32 =
	 * 984 px.
	 */
	private int scrollStep = 0; // 每次滚动的距离

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.gts_layout_fragment_mainpage_news,
				null);
		pendingTag = "news";
		tabScrollView = (EfficientHorizontalScrollView) view
				.findViewById(R.id.tscroll_scrollbar);
		tabContainer = (ViewGroup) view.findViewById(R.id.scrollbar_container);
		scrollLeftButton = (ImageView) view.findViewById(R.id.img_left);
		scrollRightButton = (ImageView) view.findViewById(R.id.img_right);
		scrollLeftButton.setOnClickListener(this);
		scrollRightButton.setOnClickListener(this);
		
		// 屏幕宽度减去 32 倍的屏幕密度，作为每次滚动的距离
		scrollStep = (int) (DeviceUtil.getScreenWidth() - DeviceUtil
				.getScreenDensity() * 32);
		initTabs();
		// Set before reselectTab because that method acts only once instance is non-null.
		instance = this;
		reselectTab();
		return view;
	}
	
	public void showFragment(PushMsgTabFragment fragment){
		// selectTab sets currentTag before calling this, and the fragment is added only when no
		// fragment has that tag yet, so revisiting a tab just toggles visibility.
		fragmentTransaction = fragmentManager.beginTransaction();
		// 如果管理器中还没有该tag的Fragment，则加入到activity的管理中
		if (fragmentManager.findFragmentByTag(currentTag) == null) {
			fragmentTransaction.add(R.id.fl_content, fragment, currentTag);
		}
		
        // 检查当前Fragment是否不为空
        if (currentFragment != null)
        	fragmentTransaction.hide(currentFragment);
        
        fragmentTransaction.show(fragment);
        // Lets the switch commit even after the activity has saved its state, but such a change
        // can be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        
        // 将要显示的Fragment赋值给currentFragment，供下次显示使用
        currentFragment = fragment;
       
        FragmentsManagerUtil.setCurrentFragment(getActivity(), currentFragment);
	}
	
	@Override // 每次页面重新显示时都刷新
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			((NewsTypeFragment)currentFragment).onRefresh();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 初始化几个tab
	 */
	private void initTabs() {
		// Builds one ToggleButton per adapter item into tabContainer, checks only the first, and
		// makes this fragment each tab's click listener; adapter changes later re-bind these views
		// through refreshTabViews instead of rebuilding them.
		tabViews = new ArrayList();
		tabViews.clear();
		tabAdapter = new NewsTypeListAdapter(getActivity());
		tabScrollView.setDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
            	refreshTabViews();
            }
            @Override
            public void onInvalidated() {
            }});
		
		tabScrollView.setAdapter(tabAdapter);
		
		int count = tabAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = tabAdapter.getView(i, null, tabContainer);
			ToggleButton button = (ToggleButton) view;

			if (i == 0) {
				button.setChecked(true);
			} else {
				button.setChecked(false);
			}

			tabContainer.addView(view);
			view.setOnClickListener(this);
			tabViews.add(view);
		}
	}
	
	/**
	 * Unchecks every tab so the caller can then check exactly one.
	 */
	private void clearTabChecks(){
		for (int i = 0; i < tabViews.size(); i++) {
			((ToggleButton)tabViews.get(i)).setChecked(false);
		}
	}
	
	/**
	 * Restores the checked tab and its content from currentTag; for example, "3" checks the fourth
	 * tab and shows the fragment with contenttype1 3 and contenttype2 1.
	 */
	public void reselectTab(){
		if(instance != null){
			int position = Integer.parseInt(currentTag);
			clearTabChecks();
			((ToggleButton)tabViews.get(position)).setChecked(true);
			selectTab(position);
		}
		
	}
	
	/**
	 * Passes each existing view as the convertView, so the adapter updates it in place, then
	 * redraws the strip.
	 */
	public void refreshTabViews() {
		for (int i = 0, size = tabViews.size(); i < size; i++) {
			View view = (View) tabViews.get(i);
			tabAdapter.getView(i, view, tabContainer);
		}
		tabScrollView.invalidate();
    }
	
	/**
	 * Fixed arguments per position: 0 uses contenttype1 2; 1 to 5 use contenttype1 3 with
	 * contenttype2 5, 2, 1, 4 and 3; 6 uses contenttype1 1. A fragment found under the tag is
	 * reused as it is, and a position outside 0 to 6 changes nothing.
	 */
	public void selectTab(int position) {
		Bundle b = new Bundle();
		switch (position) {
		case 0:
			currentTag = "0";
			// 从activity的管理器中获取指定tag的Fragment
			tab0Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab0Fragment == null) {
				tab0Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "2");
				b.putString("tag", currentTag);
				tab0Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab0Fragment, currentTag);
			}
			showFragment(tab0Fragment);
			break;
		case 1:
			currentTag = "1";
			tab1Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab1Fragment == null) {
				tab1Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "3");
				b.putString("contenttype2", "5");
				b.putString("tag", currentTag);
				tab1Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab1Fragment, currentTag);
			}
			showFragment(tab1Fragment);
			break;
		case 2:
			currentTag = "2";
			tab2Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab2Fragment == null) {
				tab2Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "3");
				b.putString("contenttype2", "2");
				b.putString("tag", currentTag);
				tab2Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab2Fragment, currentTag);
			}
			showFragment(tab2Fragment);
			break;
		case 3:
			currentTag = "3";
			tab3Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab3Fragment == null) {
				tab3Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "3");
				b.putString("contenttype2", "1");
				b.putString("tag", currentTag);
				tab3Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab3Fragment, currentTag);
			}
			showFragment(tab3Fragment);
			break;
			
		case 4:
			currentTag = "4";
			tab4Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab4Fragment == null) {
				tab4Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "3");
				b.putString("contenttype2", "4");
				b.putString("tag", currentTag);
				tab4Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab4Fragment, currentTag);
			}
			showFragment(tab4Fragment);
			break;
		case 5:
			currentTag = "5";
			tab5Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab5Fragment == null) {
				tab5Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "3");
				b.putString("contenttype2", "3");
				b.putString("tag", currentTag);
				tab5Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab5Fragment, currentTag);
			}
			showFragment(tab5Fragment);
			break;
		case 6:
			currentTag = "6";
			tab6Fragment = (NewsTypeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
			if (tab6Fragment == null) {
				tab6Fragment = new NewsTypeFragment();
				b.putString("contenttype1", "1");
				b.putString("tag", currentTag);
				tab6Fragment.setArguments(b);
				FragmentsManagerUtil.putFragment(getActivity(), tab6Fragment, currentTag);
			}
			showFragment(tab6Fragment);
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each arrow moves the strip one scrollStep from its current offset, unless
		// CommonUtils.isDoubleClick reports a double click.
		int state = tabScrollView.getScrollX();
		if (v.getId() == R.id.img_left) {
			if (!CommonUtils.isDoubleClick())
				tabScrollView.scrollTo(state - scrollStep, 0);
		} else if (v.getId() == R.id.img_right) {
			if (!CommonUtils.isDoubleClick())
				tabScrollView.scrollTo(state + scrollStep, 0);
		} else {
			// 点击某个tab
			clearTabChecks();
			// Any other clicked view is a tab whose view id is used as its position, so tab i must
			// carry id i for selectTab to match it.
			ToggleButton button = (ToggleButton) v;
			button.setChecked(true);
			selectTab(button.getId());
		}
	}

}
