/*
 * Fragment base for a tab page, holding its tag, title bar and a child fragment manager. It has
 * empty hooks for quote updates, redraws, tab selection, pushed messages and connection notices
 * that subclasses override as needed.
 */
package com.velvino.gts.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.views.MainTabTitleBar;

/**
 * 标签页碎片基类：子页面放在本碎片自己的容器里，所以用子碎片管理器。
 */
public class PushMsgTabFragment extends Fragment {

	public String pendingTag = null;						// 本页的标签
	public MainTabTitleBar titleBar = null;				// 标签页标题栏
	public FragmentManager fragmentManager = null;			// 子碎片管理器
	public FragmentTransaction fragmentTransaction = null;	// 当前碎片事务

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after the fragment is attached, so the child manager is available from
		// here on.
		fragmentManager = getChildFragmentManager();
	}

	/**
	 * 已加入宿主页面
	 */
	public boolean isAttached() {
		// isAdded is true from attachment to the host until the fragment is removed.
		return isAdded();
	}

	/**
	 * 正在显示给用户
	 */
	public boolean isUserVisible() {
		// isVisible also requires the fragment to be added and not hidden, with its view attached
		// to a window and set visible.
		return isVisible();
	}

	/**
	 * 报价更新，显示报价的页面覆盖
	 */
	public void onQuoteUpdate(GTSQuote quote) {
	}

	/**
	 * 按缓存数据重画本页；列表类子页覆盖
	 */
	public void refresh() {
	}

	/**
	 * 所在标签被选中（index 为标签序号）
	 */
	public void onTabSelected(int index) {
	}

	/**
	 * 推送消息（消息内容与类型码）
	 */
	public void onMessageReceivedWithCode(String message, int code) {
	}

	/**
	 * 网络、报价服务器、交易服务器的连接状态通知
	 */
	public void networkNotice(Boolean connected) {
	}

	public void quoteServerNotice(Boolean connected) {
	}

	public void tradeServerNotice(Boolean connected) {
	}
}
