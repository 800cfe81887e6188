/*
 * Hosts three tabbed sub-pages (finance calendar, news, reference data) in one container and
 * switches among them from a three-way title switch. Each show method logs an analytics event,
 * records the tab tag, reuses the fragment cached under that tag in FragmentsManagerUtil or
 * creates and caches a new one, and passes it to showSubFragment. That method adds the fragment
 * once and then only hides and shows fragments. onCreateView sets up the switch and restores the
 * remembered tab, and onDestroyView removes the sub-pages again.
 */
package com.velvino.gts.pages.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.gts.R;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.news.FinanceCalendarSubFrament;
import com.velvino.gts.pages.news.NewsFragment;
import com.velvino.gts.pages.news.NewsReferenceData;
import com.velvino.gts.pages.news.NewsTypeFragment;
import com.velvino.gts.util.FragmentsManagerUtil;
import com.velvino.gts.views.MainTabTitleBar;
import com.velvino.gts.views.ToggleSwitchView;
import com.velvino.gts.views.ToggleSwitchView$OnSwitchToggledListener;
import com.umeng.analytics.MobclickAgent;

public class MainNewsFragment extends PushMsgTabFragment {
	// Tag of the selected tab, kept across view recreation
	public static String currentTab = "finance";
	/**
	 * These three fields hold the last instance shown for each tab, and onDestroyView removes only
	 * the ones that are not null.
	 */
	private FinanceCalendarSubFrament financeFragment;
	private NewsFragment newsFragment;
	private NewsReferenceData referenceDataFragment;	
	/**
	 * Holds the sub-page that is visible now; the next switch hides it before showing the new one.
	 */
	private PushMsgTabFragment currentFragment = null;
	// Set once the view has been created
	private static MainNewsFragment instance = null;
	
	/**
	 * Does nothing until onCreateView has set instance; a tag other than the three known ones
	 * selects no tab and shows nothing.
	 */
	public void selectCurrentTab(){
		if(instance != null){
			if (currentTab.equals("finance")) {
				titleBar.titleSwitch.setSelectedIndex(0);
				showFinanceTab();
			}else if (currentTab.equals("news")) {
				titleBar.titleSwitch.setSelectedIndex(1);
				showNewsTab();
			}else if (currentTab.equals("reference_data")) {
				titleBar.titleSwitch.setSelectedIndex(2);
				showReferenceDataTab();
			}
		}
	}
	
	public void showNewsTab(){
		MobclickAgent.onEvent(getActivity(), "Information");
		// currentTab must change before the lookup, because it is the cache key here and the
		// fragment tag in showSubFragment.
		currentTab = "news";
		newsFragment = (NewsFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTab);
		if(newsFragment ==null){
			newsFragment = new NewsFragment();
			FragmentsManagerUtil.putFragment(getActivity(), newsFragment, currentTab);
		}
		showSubFragment(newsFragment);
	}
	
	public void showFinanceTab(){
		MobclickAgent.onEvent(getActivity(), "FinancialCalendar");
		currentTab = "finance";
		financeFragment = (FinanceCalendarSubFrament ) FragmentsManagerUtil.getFragment(getActivity(), currentTab);
		if (financeFragment == null) {
			financeFragment = new FinanceCalendarSubFrament();
			FragmentsManagerUtil.putFragment(getActivity(), financeFragment, currentTab);
		}
		showSubFragment(financeFragment);
	}

	public void showReferenceDataTab(){
		MobclickAgent.onEvent(getActivity(), "ReferenceData");
		currentTab = "reference_data";
		referenceDataFragment = (NewsReferenceData) FragmentsManagerUtil.getFragment(getActivity(), currentTab);
		if(referenceDataFragment ==null){
			referenceDataFragment = new NewsReferenceData();
			FragmentsManagerUtil.putFragment(getActivity(), referenceDataFragment, currentTab);
		}			
		showSubFragment(referenceDataFragment);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_news, container, false);
		pendingTag = "new";
		
		titleBar = (MainTabTitleBar) view.findViewById(R.id.tab_titleBar);
		titleBar.defaultRightTextRes = R.string.news;
		
		titleBar.setTabLeftResource(R.string.finance_calendar);
		titleBar.setTabRightResource(R.string.news);		
		titleBar.titleSwitch.setNewsRightLayoutResource(true);
		
		// Uses the same index mapping as selectCurrentTab: 0 is finance, 1 is news, 2 is reference
		// data.
		titleBar.titleSwitch.setOnSwitchToggledListener(new ToggleSwitchView$OnSwitchToggledListener() {
			
			@Override
			public void onSwitchToggled(ToggleSwitchView switchView, int index) {
				if(index ==0){
					showFinanceTab();
				}else if(index == 1){
					showNewsTab();					
				}else if(index == 2){
					showReferenceDataTab();
				}
			}
		});
		
		// Must be set before selectCurrentTab, which returns at once while instance is null.
		instance = this;
		
		selectCurrentTab();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Showing finance and then news adds news, hides finance and shows news; going back to finance
	 * finds its tag already in the manager, so it only hides news and shows finance.
	 */
	public void showSubFragment(PushMsgTabFragment fragment) {
		fragmentTransaction = fragmentManager.beginTransaction();
		if(fragmentManager.findFragmentByTag(currentTab) == null)
			fragmentTransaction.add(R.id.tab_content, fragment, currentTab);

		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}
		fragmentTransaction.show(fragment);
		
		// commitAllowingStateLoss lets a switch go through even after the activity has saved its
		// state, at the cost of the change possibly not being restored.
		fragmentTransaction.commitAllowingStateLoss();
		
		currentFragment = fragment;
		FragmentsManagerUtil.setCurrentFragment(getActivity(), currentFragment);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, news refreshes only when its result is null or result.getCount() is 0,
		// finance always reloads, and reference data does nothing.
		if(!hidden){
			if(currentFragment instanceof NewsFragment){
				// The cast assumes the news page's current child is always a NewsTypeFragment; any
				// other type throws ClassCastException.
				NewsTypeFragment currentTypeFragment = (NewsTypeFragment) ((NewsFragment)currentFragment).currentFragment;
				if(currentTypeFragment.result ==null ||currentTypeFragment.result.getCount()==0){
					currentTypeFragment.onRefresh();
				}
			}else if(currentFragment instanceof FinanceCalendarSubFrament) {
				((FinanceCalendarSubFrament)currentFragment).loadData();
			}
		}
	}	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any exception thrown while building or committing the removal is caught and ignored, so
		// destroying the view never fails here.
		try {
			fragmentTransaction = fragmentManager.beginTransaction();
			if(financeFragment!=null){
				fragmentTransaction.remove(financeFragment);
			}
			if(newsFragment!=null){
				fragmentTransaction.remove(newsFragment);
			}
			if(referenceDataFragment!=null){
				fragmentTransaction.remove(referenceDataFragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		
		}
	}
	
}
