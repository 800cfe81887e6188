/*
 * Runs the trade tab, whose title-bar switch chooses between the positions list and the
 * pending-orders list. Both lists are child fragments, tagged by tab name, inside trade_content.
 * The static defaultTab records the last choice and picks the list on creation and whenever the
 * tab is shown again. Refreshes and quote updates go to the account bar, the badges and the shown
 * list. Position and pending-order updates go straight to their own list whenever it is added.
 */
package com.velvino.gts.pages.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.portfolio.PendingOrderListSubFragment;
import com.velvino.gts.pages.portfolio.PortfolioListSubFragment;
import com.velvino.gts.views.MainTabTitleBar;
import com.velvino.gts.views.ToggleSwitchView;
import com.velvino.gts.views.ToggleSwitchView$OnSwitchToggledListener;
import com.velvino.gts.views.UserInfoHorizontalBar;

/**
 * Trade tab: the account figures bar over two lists, open positions ("Portfolio") and pending
 * orders ("Pending"), switched by the title bar whose badges count each list.
 */
public class MainTradeFragment extends PushMsgTabFragment {

	/**
	 * List shown when the tab opens. Result pages set it before returning to this tab;
	 * MainTabActivity resets it to "Portfolio".
	 */
	public static String defaultTab = "Portfolio";

	/**
	 * Null until onCreateView; refresh, onPendingUpdate and onHiddenChanged use it to tell whether
	 * the view exists yet.
	 */
	private UserInfoHorizontalBar userInfoBar;
	private PortfolioListSubFragment portfolioFragment;
	private PendingOrderListSubFragment pendingFragment;
	/**
	 * The child shown now; it is hidden when the other child is shown.
	 */
	private PushMsgTabFragment currentFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_trade, container, false);
		pendingTag = "trade";
		titleBar = (MainTabTitleBar) view.findViewById(R.id.trade_title_bar);
		titleBar.setTabLeftResource(R.string.trade_tab_portfolio);
		titleBar.setTabRightResource(R.string.trade_tab_pending);
		titleBar.titleSwitch.setNewsRightLayoutResource(false);
		titleBar.titleSwitch.setOnSwitchToggledListener(new ToggleSwitchView$OnSwitchToggledListener() {
			@Override
			public void onSwitchToggled(ToggleSwitchView switchView, int index) {
				if (index == 0) {
					showPortfolio();
				} else {
					showPending();
				}
			}
		});
		userInfoBar = (UserInfoHorizontalBar) view.findViewById(R.id.trade_user_info_bar);
		// Badges are filled before the first list is shown.
		updateBadges();
		// Any value other than "Pending" opens the Portfolio list.
		showTab(defaultTab);
		return view;
	}

	private void showTab(String tab) {
		if ("Pending".equals(tab)) {
			titleBar.titleSwitch.setSelectedIndex(1);
			showPending();
		} else {
			titleBar.titleSwitch.setSelectedIndex(0);
			showPortfolio();
		}
	}

	public void showPortfolio() {
		// defaultTab must be set before the lookup, because showSubFragment also uses it as the
		// tag.
		defaultTab = "Portfolio";
		// Reuses a child the manager already holds, such as after recreation, so it is not added
		// twice.
		portfolioFragment = (PortfolioListSubFragment) fragmentManager.findFragmentByTag(defaultTab);
		if (portfolioFragment == null) {
			portfolioFragment = new PortfolioListSubFragment();
		}
		showSubFragment(portfolioFragment);
	}

	public void showPending() {
		defaultTab = "Pending";
		pendingFragment = (PendingOrderListSubFragment) fragmentManager.findFragmentByTag(defaultTab);
		if (pendingFragment == null) {
			pendingFragment = new PendingOrderListSubFragment();
		}
		showSubFragment(pendingFragment);
	}

	/**
	 * The child shares this tab's title bar, so its refreshes update the badges.
	 */
	private void showSubFragment(PushMsgTabFragment fragment) {
		// Assigned on every show, before the transaction, so whichever child is shown writes to
		// this tab's badges.
		fragment.titleBar = titleBar;
		fragmentTransaction = fragmentManager.beginTransaction();
		// The child is added only on its first show. The one shown before is hidden, not removed,
		// so each list keeps its state.
		if (fragmentManager.findFragmentByTag(defaultTab) == null) {
			fragmentTransaction.add(R.id.trade_content, fragment, defaultTab);
		}
		if (currentFragment != null && currentFragment != fragment) {
			fragmentTransaction.hide(currentFragment);
		}
		fragmentTransaction.show(fragment);
		// Allows the commit after state is saved, at the cost of that transaction possibly not
		// being restored.
		fragmentTransaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	private void updateBadges() {
		// Badge numbers come from the static position and pending-order counts.
		titleBar.setTabLeftPopResource(GTSPositionInfo.getPositionCount());
		titleBar.setTabRightPopResource(GTSPendingOrderInfo.getPendingOrderCount());
	}

	/**
	 * Redraws the account figures and the shown list from the cached data.
	 */
	public void refresh() {
		// Nothing is built before onCreateView, so the refresh is skipped.
		if (userInfoBar == null) {
			return;
		}
		userInfoBar.refresh();
		updateBadges();
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.refresh();
		}
	}

	/**
	 * A quote moves the close prices and profits of the positions and the market prices of the
	 * pending orders.
	 */
	@Override
	public void onQuoteUpdate(GTSQuote quote) {
		super.onQuoteUpdate(quote);
		if (userInfoBar != null) {
			userInfoBar.refresh();
		}
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.onQuoteUpdate(quote);
			// The child first takes the quote, then redraws.
			currentFragment.refresh();
		}
	}

	/**
	 * The position list was read again (logType 1 loaded, 2 not loaded, 0 one position changed).
	 */
	public void onPositionRefresh(int logType) {
		// logType is not used here; the portfolio list refreshes whenever it is added, even while
		// hidden.
		if (portfolioFragment != null && portfolioFragment.isAdded()) {
			portfolioFragment.refresh();
		}
	}

	public void onPendingUpdate(String pendingId, int logType) {
		if (userInfoBar != null) {
			// Badges are updated only once the view exists.
			updateBadges();
		}
		if (pendingFragment != null && pendingFragment.isAdded()) {
			// The pending list gets the order id and logType even when it is not the shown child.
			pendingFragment.onMessageReceivedWithCode(pendingId, logType);
		}
	}

	public void networkNotice(Boolean connected) {
		// Connection notices reach only the shown child.
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.networkNotice(connected);
		}
	}

	public void quoteServerNotice(Boolean connected) {
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.quoteServerNotice(connected);
		}
	}

	public void tradeServerNotice(Boolean connected) {
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.tradeServerNotice(connected);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && userInfoBar != null) {
			// Re-applies defaultTab, which another page may have changed while this tab was
			// hidden.
			showTab(defaultTab);
			refresh();
		}
	}
}
