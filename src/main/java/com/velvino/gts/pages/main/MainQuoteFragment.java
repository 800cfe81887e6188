package com.velvino.gts.pages.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.symbols.QuoteListFragment;
import com.velvino.gts.pages.symbols.QuoteTableFragment;
import com.velvino.gts.views.MainTabTitleBar;
import com.velvino.gts.views.ToggleSwitchView;
import com.velvino.gts.views.ToggleSwitchView$OnSwitchToggledListener;

/**
 * Quote tab. A title bar switches between the card list ("list") and the quote table ("table");
 * a live-course tip sits above them and an overlay can cover the page while prices reload.
 */
public class MainQuoteFragment extends PushMsgTabFragment {

	public static MainQuoteFragment instance = null;
	/**
	 * Mode shown when the tab opens: "list" or "table". MainTabActivity resets it to "list".
	 */
	public static String defaultMode = "list";

	public View liveTipView;
	private TextView liveTipText;
	private View overlayView;
	private QuoteListFragment listFragment;
	private QuoteTableFragment tableFragment;
	private PushMsgTabFragment currentFragment = null;
	private String courseTitle = null;

	public static MainQuoteFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_quotes, container, false);
		pendingTag = "quote";
		instance = this;

		titleBar = (MainTabTitleBar) view.findViewById(R.id.quote_title_bar);
		titleBar.setTabLeftResource(R.string.trade_quote_mode_list);
		titleBar.setTabRightResource(R.string.trade_quote_mode_table);
		titleBar.titleSwitch.setNewsRightLayoutResource(false);
		titleBar.titleSwitch.setOnSwitchToggledListener(new ToggleSwitchView$OnSwitchToggledListener() {
			@Override
			public void onSwitchToggled(ToggleSwitchView switchView, int index) {
				if (index == 0) {
					showList();
				} else {
					showTable();
				}
			}
		});

		liveTipView = view.findViewById(R.id.quote_live_tip);
		liveTipText = (TextView) view.findViewById(R.id.quote_live_tip_text);
		view.findViewById(R.id.quote_live_tip_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liveTipView.setVisibility(View.GONE);
			}
		});
		// A course that is still running when the view is rebuilt shows again.
		if (courseTitle != null && GTConfig.getInstance().courseLive) {
			setCourseTitle(courseTitle);
		}

		overlayView = view.findViewById(R.id.quote_overlay);
		// The overlay only swallows taps while it is shown.
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		if ("table".equals(defaultMode)) {
			titleBar.titleSwitch.setSelectedIndex(1);
			showTable();
		} else {
			titleBar.titleSwitch.setSelectedIndex(0);
			showList();
		}
		return view;
	}

	public void showList() {
		defaultMode = "list";
		listFragment = (QuoteListFragment) fragmentManager.findFragmentByTag(defaultMode);
		if (listFragment == null) {
			listFragment = new QuoteListFragment();
		}
		showSubFragment(listFragment);
	}

	public void showTable() {
		defaultMode = "table";
		tableFragment = (QuoteTableFragment) fragmentManager.findFragmentByTag(defaultMode);
		if (tableFragment == null) {
			tableFragment = new QuoteTableFragment();
		}
		showSubFragment(tableFragment);
	}

	/**
	 * Adds the child under defaultMode the first time, hides the one shown before and shows it.
	 */
	private void showSubFragment(PushMsgTabFragment fragment) {
		fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(defaultMode) == null) {
			fragmentTransaction.add(R.id.quote_content, fragment, defaultMode);
		}
		if (currentFragment != null && currentFragment != fragment) {
			fragmentTransaction.hide(currentFragment);
		}
		fragmentTransaction.show(fragment);
		fragmentTransaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	public void setOverlayVisibility(int visibility) {
		if (overlayView != null) {
			overlayView.setVisibility(visibility);
		}
	}

	/**
	 * Shows the tip for a live course; the title is kept so a rebuilt view shows it again.
	 */
	public void setCourseTitle(String title) {
		courseTitle = title;
		if (liveTipView != null && title != null && !"".equals(title)) {
			liveTipText.setText(getString(R.string.trade_live_course_tip, title));
			liveTipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called by the course alarm when a course starts.
	 */
	public void showLiveCourse(String course) {
		setCourseTitle(course);
	}

	/**
	 * Redraws the shown child from the cached quotes.
	 */
	public void refresh() {
		if (currentFragment == listFragment && listFragment != null) {
			listFragment.refresh();
		} else if (tableFragment != null) {
			tableFragment.refresh();
		}
	}

	public void refreshPrices() {
		refresh();
	}

	public void reloadQuotes() {
		refresh();
	}

	@Override
	public void onQuoteUpdate(GTSQuote quote) {
		super.onQuoteUpdate(quote);
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.onQuoteUpdate(quote);
		}
	}

	public void onProductUpdate(String productID) {
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}
}
