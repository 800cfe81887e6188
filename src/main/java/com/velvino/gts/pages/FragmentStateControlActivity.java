/*
 * Base activity that joins the AppActivities registry on create, becomes the current activity on
 * resume and leaves the registry on destroy. It also registers with FragmentsManagerUtil and keeps
 * a support fragment manager. Its empty public notice methods are reached by name through
 * AppActivities.noticeActivity and are meant for subclasses to override.
 */
package com.velvino.gts.pages;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.util.FragmentsManagerUtil;
import com.velvino.gts.views.MainBottomTabView;

/**
 * 页面基类：登记到活动栈，管理碎片，接收 AppActivities.noticeActivity 按名字转发的通知。
 * Subclasses that set their layout before super.onCreate get their bottom bar found here.
 */
public class FragmentStateControlActivity extends FragmentActivity {

	public MainBottomTabView bottomTabView = null;			// 底部标签栏
	public FragmentManager fragmentManager = null;			// 碎片管理器
	public FragmentTransaction fragmentTransaction = null;	// 当前碎片事务
	public boolean resumed = false;							// 是否处于前台

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here puts this activity on top of the stack that getTopActivity reads.
		AppActivities.getInstance().addActivity(this);
		FragmentsManagerUtil.registerActivity(this);
		fragmentManager = createFragmentManager();
		// Runs after super.onCreate, so main_bottom_bar is found only if the layout was already
		// set; otherwise bottomTabView stays null.
		initBottomTabView();
	}

	/**
	 * 创建碎片管理器
	 */
	public FragmentManager createFragmentManager() {
		return getSupportFragmentManager();
	}

	/**
	 * 碎片管理器可用（已创建且未销毁）
	 */
	public boolean isManagerReady() {
		if (fragmentManager == null) {
			// Rebuilt lazily in case the field was never set or createFragmentManager returned
			// null.
			fragmentManager = createFragmentManager();
		}
		return fragmentManager != null && !fragmentManager.isDestroyed();
	}

	/**
	 * 查找布局中的底部标签栏；没有时为 null
	 */
	public void initBottomTabView() {
		bottomTabView = (MainBottomTabView) findViewById(R.id.main_bottom_bar);
	}

	/**
	 * 选择真实或模拟服务器
	 */
	public void configureServerConnection(boolean isDemo) {
		GTConfig.getInstance().configureServerConnection(isDemo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Only resume changes the current activity. Pause leaves it alone, so a paused activity
		// stays current until another resumes or this one is destroyed.
		AppActivities.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal also clears the registry's current activity if it was this one.
		AppActivities.getInstance().removeActivity(this);
	}

	/**
	 * 网络状态通知
	 */
	public void networkNotice(Boolean connected) {
	}

	/**
	 * 报价服务器连接状态通知
	 */
	public void quoteServerNotice(Boolean connected) {
	}

	/**
	 * 交易服务器连接状态通知
	 */
	public void tradeServerNotice(Boolean connected) {
	}

	/**
	 * 直播课程开始通知
	 */
	public void CourseStart(String title) {
	}

	/**
	 * 系统通知数变化：刷新底部标签的提示图标
	 */
	public void sysIconVisibility() {
		// The bar may be absent from a subclass's layout, hence the null check.
		if (bottomTabView != null) {
			bottomTabView.updateTips();
		}
	}
}
