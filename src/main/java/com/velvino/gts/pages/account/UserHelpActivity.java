/*
 * Full-screen first-run guide: three pages inflated from one layout are paged in a ViewPager, a
 * ScrollPoints indicator follows the selected page, and the third page's enter button opens login.
 * Building the guide also clears the first-run flag in GTConfig. When the activity is recreated
 * from saved state it instead finishes all tracked activities and restarts from the welcome
 * screen.
 */
package com.velvino.gts.pages.account;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.views.ScrollPoints;

import java.util.ArrayList;

public class UserHelpActivity extends FragmentStateControlActivity implements View.OnClickListener {
	
	/**
	 * Pages come straight from the activity's pageViews list: each view is added to the pager when
	 * instantiated and removed when destroyed, and the view itself is the page key that
	 * isViewFromObject compares by identity.
	 */
	public class UserPageAdapter extends PagerAdapter{
		final UserHelpActivity activity;
		public UserPageAdapter(UserHelpActivity actv){
			super();
			activity = actv;
		}
		@Override
		public int getCount() {
			return activity.pageViews.size();  
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public Object instantiateItem(View view, int index) {
			((ViewPager) view).addView((View) activity.pageViews.get(index));
			return activity.pageViews.get(index);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public void destroyItem(View view, int index, Object object) {

			((ViewPager)view).removeView((View) activity.pageViews.get(index));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == (object);

		}
		
	}

	private ViewPager	viewPager;
	ArrayList pageViews;

	ScrollPoints scrollPoints;

	private UserPageAdapter pagerAdapter = null;
	
	/**
	 * Must run before the adapter is set, because getCount reads pageViews and the list is created
	 * here.
	 */
	private void initPendingTasks() {
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.a_user_help_content, null);
		ImageView img = (ImageView)view.findViewById(R.id.user_help_content_img);
		img.setImageResource(R.drawable.welcome_bg_01);
		pageViews.add(view);
	    view = inflater.inflate(R.layout.a_user_help_content, null);
	    img = (ImageView)view.findViewById(R.id.user_help_content_img);
	    img.setImageResource(R.drawable.welcome_bg_01);
		pageViews.add(view);
		view = inflater.inflate(R.layout.a_user_help_content, null);
		img = (ImageView)view.findViewById(R.id.user_help_content_img);
		img.setImageResource(R.drawable.welcome_bg_01);
		// Only the third page's enter button is made visible and wired to open login.
		Button button = (Button)view.findViewById(R.id.user_help_content_enter);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.launch(UserHelpActivity.this);
				
			}
		});
		pageViews.add(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null bundle means the system recreated this activity; instead of rebuilding the
		// guide, every tracked activity is closed and the flow restarts at WelcomeActivity, with
		// no content view set.
		if (savedInstanceState != null) {
			AppActivities activities = AppActivities.getInstance();
			activities.finishAll(null);
			WelcomeActivity.launch(this);
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.a_user_help);
			initPendingTasks();
			pagerAdapter = new UserPageAdapter(this);
			viewPager = (ViewPager) findViewById(R.id.user_help_pager);
			viewPager.setAdapter(pagerAdapter);

			scrollPoints = (ScrollPoints) findViewById(R.id.user_help_points);

			// One point per page, with index 0 selected to match the pager's first page.
			scrollPoints.setPoints(this, pageViews.size(), 0);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					// Keeps the indicator in step with the page the pager settles on.
					scrollPoints.selectPoint(arg0);

				}
			});
			// The first-run flag is cleared once the guide has been built.
			GTConfig.getInstance().setUserFirst(false);
		}
	}

	@Override
	public void onClick(View v) {


	}
}
