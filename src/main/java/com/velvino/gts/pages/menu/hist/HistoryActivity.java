/*
 * Hosts four history tabs (deal, order, credit and settle), each a fragment shown in one
 * container, with a date field shared above them. Two fields track the same choice: the selected
 * tab index drives search and the date cache, and the string tag currentTag decides which fragment
 * is shown. Each tab keeps its own date in dateCache, and switching tabs restores that date into
 * dateText before the tab's fragment is fetched or created. A new fragment takes dateText's value
 * as its starting argument. Search caches the shown date and asks the current tab's fragment to
 * reload, and a broadcast banner can appear for five seconds.
 */
package com.velvino.gts.pages.menu.hist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.DPDialog;
import com.velvino.gts.pages.dialog.DPDialog$OnCompDateSetListener;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.FragmentsManagerUtil;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringUtils;
import com.velvino.gts.views.ButtonGroup;
import com.velvino.gts.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class HistoryActivity extends FragmentStateControlActivity {
	/**
	 * Shows the current tab's date; its text is what search sends and what new fragments receive
	 * as curSelectedDate.
	 */
	TextView dateText = null;
	
	/**
	 * 日期的缓存
	 */
	private Map dateCache=new HashMap();
	
	private  Button searchButton = null;
	
	private RelativeLayout dateLayout;
	
	ButtonGroup tabGroup = null;
	private ToggleButton dealTab = null;
	private ToggleButton orderTab = null;
	private ToggleButton creditTab = null;
	private ToggleButton settleTab = null;

	/**
	 * Tag of the shown tab (deal, order, credit or settle); showFragment uses it as the fragment
	 * tag, so each show method sets it before calling there.
	 */
	public String currentTag = "deal";

	MainDealFragment dealFragment = null;
	MainOrderFragment orderFragment = null;
	MainCreditFragment creditFragment = null;
	MainSettleFragment settleFragment = null;


	/**
	 * Fragment now visible in the container; showFragment hides it before showing the next one.
	 */
	private PushMsgTabFragment currentFragment = null;
	
	private CommonTitleBar titleBar;


    RelativeLayout broadcastLayout;
    private TextView broadcastText;
    private Button closeBroadcastButton;
    /**
     * Timer that hides the broadcast banner; it is kept so a new broadcast can cancel the previous
     * countdown.
     */
    private MyCount broadcastCount;

	/**
	 * Static nested class, so it reaches the banner only through the activity passed to its
	 * constructor.
	 */
	static private class MyCount extends CountDownTimer {

		private final HistoryActivity activity;

		MyCount(HistoryActivity activity,long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.activity = activity;
		}

		@Override
		public void onFinish() {
			activity.broadcastLayout.setVisibility(View.GONE);
		}

		/**
		 * Ticks need no work; only the end of the countdown matters.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private static HistoryActivity currentInstance = null;


	/*
	 * selected tab
	 */
	int selectedTab = 0;

	// 系统时间 当前日期
	public String todayDate = DateUtils.getCurrentTime();
	/**
	 * Picker fields: the year, the month counted from 0 as the date picker expects, and the day of
	 * month.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	/**
	 * OnClick listener for Search button
	 * 
	 * Caches the selected date for the current tab and reloads that tab
	 * with it.
	 */

	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// With no network nothing happens, and the date is not cached either.
			if (!NetworkMonitor.isConnected())
				return;

			if (CommonUtils.isDoubleClick()) {
				return;
			}

			// The date is cached for the current tab before loading, so switching away and back
			// brings it back.
			String curSelectedDate = dateText.getText().toString();
			cacheDate(selectedTab, curSelectedDate);

			// Index order matches the order the buttons were added to tabGroup in onCreate: deal,
			// order, credit, settle.
			switch (selectedTab) {
			case 0:
				dealFragment.reloadByDate(curSelectedDate);
				break;

			case 1:
				orderFragment.loadOrders(curSelectedDate);
				break;

			case 2:
				creditFragment.reloadByDate(curSelectedDate);
				break;

			case 3:
				settleFragment.loadSettles(curSelectedDate);
				break;
			}

		}
	};

	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			if (CommonUtils.isDoubleClick()) {
				return;
			}

			// The picker opens on the last chosen or restored date.
			DPDialog.showDatePicker(HistoryActivity.this,
					new DPDialog$OnCompDateSetListener() {

						public void onDateSet(
								DatePicker comDatePickerDialog, int year,
								int monthOfYear, int dayOfMonth) {
							selectedYear = year;
							selectedMonth = monthOfYear;
							selectedDay = dayOfMonth;
							// Builds year-MM-dd; for example, monthOfYear 2 and day 5 give the
							// parts 03 and 05.
							dateText.setText(new StringBuilder()
									.append(selectedYear)
									.append("-")
									// Month is 0 based so add 1
									.append(StringUtils.padTwoDigits(selectedMonth + 1))
									.append("-")
									.append(StringUtils.padTwoDigits(selectedDay)));
						}
					}, selectedYear, selectedMonth, selectedDay);

		}
	};
	
	
	
	/**
	 * Restore the cached date of a tab
	 */
	private void restoreDate(int index) {
		// Splits the tab's cached date back into picker fields, lowering the month by 1 because
		// the picker counts months from 0.
		String date=(String)(dateCache.get(index));
		dateText.setText(date);
		selectedYear = DateUtils.getYear(date);
		selectedMonth = (DateUtils.getMonth(date) - 1);
		selectedDay = DateUtils.getDay(date);
		
	}

	/**
	 * Cache the date of a tab
	 */
	private  void cacheDate(int tab,String value) {
		// A null date is not stored, so the tab keeps its earlier value.
		if(value==null){
			return;
		}
		dateCache.put(tab, value);
	}

	private CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecking events are ignored; only the newly checked button acts.
			if (isChecked) {
				int index = tabGroup.indexOfButton(buttonView);
				// A negative index means the button is not in the group.
				if (index >= 0) {
					// 点击切换从缓存里面取日期
					restoreDate(index);
					selectedTab = index;
					
					
					// A fragment is shown only when its tag differs from currentTag, so checking
					// the tab already shown does not rebuild it. The date was restored just
					// before, so a newly created fragment starts with this tab's date.
					switch (index) {

					case 0:
						tabGroup.setCheckedAt(0, true);
						if (!currentTag.equals("deal")) {
							initPendingTasks();
						}
						break;
					case 1:
						tabGroup.setCheckedAt(1, true);
						if (!currentTag.equals("order")) {
							runPendingTasks();
						}
						break;

					case 2:
						tabGroup.setCheckedAt(2, true);
						if (!currentTag.equals("credit")) {
							showCreditTab();
						}
						break;

					case 3:
						tabGroup.setCheckedAt(3, true);
						if (!currentTag.equals("settle")) {
							showSettleTab();
						}
						break;
					}
				}
			}
		}
	};

	/**
	 * Starts the history screen on the tab named by currentTag, passed as the showFragment extra
	 * that onCreate reads.
	 */
	public static void launch(Activity activity, String currentTag) {
		Intent intent = new Intent(activity,HistoryActivity.class);
		intent.putExtra("showFragment", currentTag);
		activity.startActivity(intent);
	}

	/**
	 * Shows the fragment matching currentTag; a null tag falls back to deal, and a tag outside the
	 * four shows nothing. onCreate only calls this with a null bundle, so the saved-state branch
	 * is not taken from there.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			currentTag = savedInstanceState.getString("mCurrentTag");
			currentFragment = FragmentsManagerUtil
					.getCurrentFragment(HistoryActivity.this);
		}
		if (currentTag != null) {
			if (currentTag.equals("deal")) {
				initPendingTasks();
			} else if (currentTag.equals("order")) {
				runPendingTasks();
			} else if (currentTag.equals("credit")) {
				showCreditTab();
			} else if (currentTag.equals("settle")) {
				showSettleTab();
			}
		} else {
			initPendingTasks();
		}
	}

	/**
	 * Maps a tag to its tab index; the tag must be non-null, and an unknown tag leaves selectedTab
	 * unchanged.
	 */
	private void setSelectedTab(String tag) {
		if (tag.equals("deal")) {
			selectedTab = 0;
		} else if (tag.equals("order")) {
			selectedTab = 1;
		} else if (tag.equals("credit")) {
			selectedTab = 2;
		} else if (tag.equals("settle")) {
			selectedTab =3;
		}
		
	}

	/**
	 * Seeds the picker fields and dateText from todayDate, and gives each tab the first ten
	 * characters of todayDate unless that tab already has a cached date.
	 */
	private void initDates() {
		selectedYear = DateUtils.getYear(todayDate);
		selectedMonth = (DateUtils.getMonth(todayDate) - 1);
		selectedDay = DateUtils.getDay(todayDate);
		dateText.setText(todayDate.substring(0, 10));
		if(dateCache.get(0)==null)
		   dateCache.put(0,todayDate.substring(0, 10));
		if(dateCache.get(1)==null)
		   dateCache.put(1,todayDate.substring(0, 10));
		if(dateCache.get(2)==null)
			dateCache.put(2,todayDate.substring(0, 10));
		if(dateCache.get(3)==null)
		  dateCache.put(3,todayDate.substring(0, 10));
	
		
	}

	/**
	 * Shows the broadcast banner for five seconds and ignores empty or null text. The earlier
	 * timer is cancelled first so an older countdown cannot hide the new message early.
	 */
	@Override
	public void CourseStart(String text) {
		if (text != null && !"".equals(text)) {
			broadcastText.setText("直播开始了：" + text);
			broadcastLayout.setVisibility(View.VISIBLE);
			if (broadcastCount != null) {
				broadcastCount.cancel();
			}
			broadcastCount = new MyCount(this, 5000, 1000);
			broadcastCount.start();
		}

	}

	/**
	 * Adds f under currentTag only when the manager has no fragment with that tag, then hides the
	 * previous fragment and shows f in one committed transaction. Callers must set currentTag
	 * first, or f would be added under the wrong tag.
	 */
	public void showFragment(PushMsgTabFragment f) {

		fragmentTransaction = fragmentManager.beginTransaction();
		if (fragmentManager.findFragmentByTag(currentTag) == null)
			fragmentTransaction.add(R.id.fragment_container, f, currentTag);
		if (currentFragment != null)
			fragmentTransaction.hide(currentFragment);
		fragmentTransaction.show(f);
		fragmentTransaction.commit();
		currentFragment = f;

		FragmentsManagerUtil
				.setCurrentFragment(HistoryActivity.this, currentFragment);

	}

	/**
	 * Shows the deal tab by reusing the fragment stored under deal in FragmentsManagerUtil, or by
	 * creating one whose curSelectedDate argument is dateText's current value. runPendingTasks,
	 * showCreditTab and showSettleTab follow the same steps for order, credit and settle.
	 */
	public void initPendingTasks() {

		currentTag = "deal";

		dealFragment = (MainDealFragment) FragmentsManagerUtil.getFragment(
				HistoryActivity.this, currentTag);
		if (dealFragment == null) {
			dealFragment = new MainDealFragment();
			Bundle arguments = new Bundle();
			arguments.putString("curSelectedDate", dateText.getText()
					.toString());
			dealFragment.setArguments(arguments);

			FragmentsManagerUtil.putFragment(HistoryActivity.this, dealFragment,
					currentTag);

		}

		showFragment(dealFragment);
	}

	public void runPendingTasks() {

		currentTag = "order";

		orderFragment = (MainOrderFragment) FragmentsManagerUtil.getFragment(
				HistoryActivity.this, currentTag);
		if (orderFragment == null) {
			orderFragment = new MainOrderFragment();
			Bundle arguments = new Bundle();
			arguments.putString("curSelectedDate", dateText.getText()
					.toString());
			orderFragment.setArguments(arguments);

			FragmentsManagerUtil.putFragment(HistoryActivity.this,
					orderFragment, currentTag);

		}
		showFragment(orderFragment);
	}

	public void showCreditTab() {

		currentTag = "credit";

		creditFragment = (MainCreditFragment) FragmentsManagerUtil
				.getFragment(HistoryActivity.this, currentTag);
		if (creditFragment == null) {
			creditFragment = new MainCreditFragment();
			Bundle arguments = new Bundle();
			arguments.putString("curSelectedDate", dateText.getText()
					.toString());
			creditFragment.setArguments(arguments);

			FragmentsManagerUtil.putFragment(HistoryActivity.this,
					creditFragment, currentTag);

		}

		showFragment(creditFragment);
	}

	public void showSettleTab() {

		currentTag = "settle";

		settleFragment = (MainSettleFragment) FragmentsManagerUtil
				.getFragment(HistoryActivity.this, currentTag);
		if (settleFragment == null) {
			settleFragment = new MainSettleFragment();
			Bundle arguments = new Bundle();
			arguments.putString("curSelectedDate", dateText.getText()
					.toString());
			settleFragment.setArguments(arguments);
			FragmentsManagerUtil.putFragment(HistoryActivity.this,
					settleFragment, currentTag);

		}

		showFragment(settleFragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.main_history_index);
		super.onCreate(savedInstanceState);

		// A recreated activity is not rebuilt: every tracked activity is finished and the app
		// restarts from WelcomeActivity.
		if (savedInstanceState != null) {
            AppActivities.getInstance().finishAll(null);
            WelcomeActivity.launch(this);
        } else {
			currentInstance = this;

			bottomTabView.setTabButtonState(R.id.bar_tab_history);
			
			
			
			dateText = (TextView) findViewById(R.id.date_text);
			
			// initDates writes to dateText, so it must run after the lookup above.
			initDates();

			dateLayout = (RelativeLayout) findViewById(R.id.date_layout);
			dateLayout.setOnClickListener(dateClickListener);


			searchButton = (Button) findViewById(R.id.searchButton);
			if (searchButton != null) {
				searchButton.setOnClickListener(searchClickListener);
			}
			tabGroup = new ButtonGroup();

			dealTab = (ToggleButton) findViewById(R.id.dealHistory);
			orderTab = (ToggleButton) findViewById(R.id.orderHistory);
			creditTab = (ToggleButton) findViewById(R.id.creditHistory);
			settleTab = (ToggleButton) findViewById(R.id.settleHistory);


			tabGroup.addButton(dealTab);
			tabGroup.addButton(orderTab);
			tabGroup.addButton(creditTab);
			tabGroup.addButton(settleTab);


			// No tab listener is set yet, so the setCheckedAt call below selects the starting tab
			// without running tabCheckListener; onResume attaches it.
			tabGroup.setExternalListener(null);

			titleBar = (CommonTitleBar) findViewById(R.id.CommonTitle);
			titleBar.setAppTitle(getString(R.string.hist_panel_title));
			titleBar.setTitleTextSize();
			titleBar.setLeftResource(R.string.Back);
			titleBar.setLeftButtonVisible(true);
			titleBar.setRightButton(false);
			titleBar.setBtnClickListener(new CommonTitleBar.BtnClickListener() {
				@Override
				public void onButtonClick(int resId) {
					switch (resId) {
						// Back closes this screen and switches the main tab host to sys.
						case R.id.title_left_btn:
							finish();
                            MainTabActivity.getInstance().switchTab("sys");
							break;
					}
				}
			});

			broadcastLayout = (RelativeLayout)findViewById(R.id.broadcast_layout);
            broadcastText = (TextView)findViewById(R.id.broadcast_text);
            closeBroadcastButton = (Button)findViewById(R.id.broadcast_close_btn);
            closeBroadcastButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (broadcastLayout != null) {
                        broadcastLayout.setVisibility(View.GONE);
                    }
                }
            });

            // The launch tag chooses the starting tab, and setSelectedTab turns it into the index
            // that tabGroup checks.
            String showFragment = getIntent().getStringExtra("showFragment");
			currentTag = showFragment;
			setSelectedTab(currentTag);
			tabGroup.setCheckedAt(selectedTab, true);

			restoreState(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		// Because the listener is attached here, after onCreate has checked the first tab, only
		// later taps reach tabCheckListener.
		tabGroup.setExternalListener(tabCheckListener);
		super.onResume();
	}

}
