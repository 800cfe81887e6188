/*
 * Runs the app's main screen: a bottom tab bar switches among five tab fragments keyed by a string
 * tag, and server push callbacks are forwarded to whichever of those fragments are attached and
 * visible. When the quote or trade server connection drops, it shows reconnect prompts and starts
 * reconnects by posting codes to a Handler. State is shared through static fields: currentTag, the
 * instance set in the constructor, and the retry counters in ServerConnnectUtil. In onCreate, the
 * push subscription is made before initViews builds the first tab. A background thread in
 * loadCourses can post message 3 to show a live course title.
 */
package com.velvino.gts.pages.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTConnectionChangeListener;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.Course;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSTradeConfig;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.charts.ChartDataSource;
import com.velvino.gts.pages.charts.MainChartFragment;
import com.velvino.gts.pages.charts.MainChartKFragment;
import com.velvino.gts.pages.charts.MainChartTimeFragment;
import com.velvino.gts.pages.dialog.LoginDialog;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.menu.warning.WarningNotifyManager;
import com.velvino.gts.pages.portfolio.PendingOrderListSubFragment;
import com.velvino.gts.pages.portfolio.PortfolioListSubFragment;
import com.velvino.gts.util.FragmentsManagerUtil;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.MainBottomTabView;
import com.velvino.gts.views.MainBottomTabView.onHomeTabClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends FragmentStateControlActivity implements OnClickListener,
		GTManager$OnServerPushMsgListener {

	/**
	 * Static, so it outlives a single activity instance in the process; switchTab accepts "quote",
	 * "chart", "trade", "new" and "sys", and initViews reads it back from the "mCurrentTag" key
	 * when given a saved state.
	 */
	public static String currentTag = "quote";
	MainQuoteFragment quoteFragment = null;
	private MainChartFragment chartFragment = null;
	private MainTradeFragment tradeFragment = null;
	private MainNewsFragment newsFragment = null;
	private MenuFragment menuFragment = null;
	private PushMsgTabFragment pushMsgFragment = null;
	/**
	 * Tells the subscriber it is never paused, whatever the activity's lifecycle state.
	 */
	private final GTServerPushSubscriber$ServerPushController serverPushController = new GTServerPushSubscriber$ServerPushController() {
		@Override
		public boolean isPaused() {
			return false;
		}
	};
	/**
	 * Registers this activity as the push listener; subscribe runs in onCreate, and unsubscribe
	 * runs in both finish and onDestroy, so it can be called twice for one instance.
	 */
	private GTServerPushSubscriber serverPushSubscriber = new GTServerPushSubscriber(true, this,
			serverPushController);
	/**
	 * Set by the constructor and cleared by finish and onDestroy; switchTab does nothing while it
	 * is null.
	 */
	private static MainTabActivity instance = null;
	private Button courseCloseButton;// 直播推送的关闭按钮
	private TextView courseText;// 直播推送的内容
	RelativeLayout courseBanner;// 直播推送的根布局
	String courseJson;
	/**
	 * Taken from the launch extra in onCreate (default 65537) and passed as the "where" argument
	 * only when a new MainQuoteFragment is built.
	 */
	private int where;

	/**
	 * Built during construction on the main thread, so messages posted from the loadCourses worker
	 * thread are handled on the UI thread; every message first hides the quote overlay before its
	 * code is acted on.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (quoteFragment != null) {
				quoteFragment.setOverlayVisibility(View.GONE);
			}
			switch (msg.what) {
			case 0:// 弹出重连的提示
				ServerConnnectUtil.getInstance().showDialog(MainTabActivity.this);
				break;
			case 1:// 重新连接交易服务器
				GTManager.getInstance().reconnect(MainTabActivity.this, 65537);
				// Counts trade reconnect attempts; initPendingTasks zeroes it before posting 1,
				// and tradeServerNotice zeroes it again on connect.
				ServerConnnectUtil.pendingCount++;
				break;
			case 2:// 重新连接报价服务器
				GTManager.getInstance().reconnect(MainTabActivity.this, 202);
				ServerConnnectUtil.retryCount++;
				break;
			case 3:// 显示正在进行的直播课程
				if (quoteFragment != null) {
					// The live course title reaches this point through GTConfig.liveCourseTitle,
					// which loadCourses sets just before it posts message 3.
					GTConfig.getInstance().courseLive = true;
					quoteFragment.setCourseTitle(GTConfig.liveCourseTitle);
				}
				break;
			default:
				break;
			}
		}
	};

	private final Runnable initDoneRunnable = new Runnable() {
		@Override
		public void run() {
			onInitDone();
		}
	};

	private Thread uiThread = Thread.currentThread();

	public MainTabActivity() {
		instance = this;
	}

	public static MainTabActivity getInstance() {
		return instance;
	}

	public static void launch(Activity fromActivity, int where) {
		Intent i = new Intent(fromActivity, MainTabActivity.class);
		// With REORDER_TO_FRONT, a running instance is brought forward instead of a new one being
		// created; then onNewIntent runs and the new "where" extra is not read, because only
		// onCreate reads it.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("where", where);
		fromActivity.startActivity(i);
	}

	/**
	 * When a current fragment is recorded in FragmentsManagerUtil, it is reshown as is; otherwise
	 * switchTab builds the tab named by currentTag.
	 */
	private void initViews(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			currentTag = savedInstanceState.getString("mCurrentTag");
			pushMsgFragment = FragmentsManagerUtil.getCurrentFragment(this);
		}

		if (pushMsgFragment != null) {
			showPushMsgFragment(pushMsgFragment);
		} else {
			switchTab(currentTag);
		}

		courseBanner = (RelativeLayout) findViewById(R.id.course_banner);
		courseText = (TextView) findViewById(R.id.course_text);
		courseCloseButton = (Button) findViewById(R.id.course_close_button);
		// The banner is hidden either by this button or by the 5-second MyCount started in
		// CourseStart, whichever comes first.
		courseCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (courseBanner != null) {
					courseBanner.setVisibility(View.GONE);
				}
			}
		});

		onInitDone();
	}

	/**
	 * 加载直播课程
	 */
	private void loadCourses() {
		// The fetch runs off the UI thread; an empty reply, or one that does not start with "{"
		// and end with "}", ends the thread with no effect.
		new Thread(new Runnable() {
			@Override
			public void run() {
				courseJson = Web24kAPIUtil.fetchInfo(MainTabActivity.this);
				if (TextUtils.isEmpty(courseJson) || !courseJson.startsWith("{")
						|| !courseJson.endsWith("}")) {
					return;
				}
				List<Course> list = new ArrayList<Course>();
				JSONObject json;
				try {
					json = new JSONObject(courseJson);
					// "data" is read before "result" is checked, and a JSONException stops the
					// loop but keeps the courses already added; for example, if the third entry
					// lacks "title", the first two are still used.
					JSONArray array = json.getJSONArray("data");
					if (json.getInt("result") == 0) {
						for (int i = 0; i < array.length(); i++) {
							json = array.getJSONObject(i);
							Course course = new Course();
							course.setStartTime(GTConfig.buildDateTime(json.getString("startTime")));
							course.setEndTime(GTConfig.buildDateTime(json.getString("endTime")));
							course.setLecturer(json.getString("lecturer"));
							course.setTitle(json.getString("title"));
							list.add(course);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Course course = list.get(i);
						// The stored start and end strings have ":00" appended before parsing; the
						// server time is multiplied by 1000L (as a long, so it cannot overflow an
						// int) to match the scale of the parsed times.
						long startTime = StringFormatter.parseDateTime(course.getStartTime() + ":00");
						long endTime = StringFormatter.parseDateTime(course.getEndTime() + ":00");
						long now = GTManager.getInstance().getQuoteServerTime() * 1000L;
						// Both bounds are inclusive. Only the first course that is live is shown
						// because of the break, but alarms are scheduled for the whole list either
						// way.
						if (now >= startTime && now <= endTime) {
							// Assigned before message 3 is sent, because the handler reads the
							// title from this static field.
							GTConfig.liveCourseTitle = course.getTitle();
							handler.sendEmptyMessage(3);
							break;
						}
					}
					GTConfig.scheduleCourseAlarms(list, MainTabActivity.this);
				}
			}
		}).start();
	}

	private MyCount courseCount;

	@Override
	public void CourseStart(String title) {
		if (title != null && !"".equals(title)) {
			String myTitle = "直播开始了：" + title;
			courseText.setText(myTitle);
			courseBanner.setVisibility(View.VISIBLE);
			if (courseCount != null) {
				courseCount.cancel();
			}
			courseCount = new MyCount(5000, 1000);
			courseCount.start();
		}
	}

	/** * 自定义的倒计时 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			courseBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * The fragment is added only if no fragment is attached yet under currentTag, so callers must
	 * set currentTag first; the show*Tab methods do this. The previous tab is hidden rather than
	 * removed, which keeps its state. commitAllowingStateLoss lets the switch go through even
	 * after state has been saved.
	 */
	public void showPushMsgFragment(PushMsgTabFragment instance) {
		if (fragmentManager == null) {
			fragmentManager = createFragmentManager();
		}
		fragmentTransaction = fragmentManager.beginTransaction();

		if (fragmentManager.findFragmentByTag(currentTag) == null) {
			fragmentTransaction.add(R.id.main_container, instance, currentTag);
		}
		if (pushMsgFragment != null) {
			fragmentTransaction.hide(pushMsgFragment);
		}
		fragmentTransaction.show(instance);
		fragmentTransaction.commitAllowingStateLoss();

		// 设置管理器内的当前的页面为选中的页面
		pushMsgFragment = instance;
		FragmentsManagerUtil.setCurrentFragment(this, pushMsgFragment);
	}

	/**
	 * An unknown tag still overwrites currentTag but changes no view; bottomTabView must already
	 * be set by initBottomTabView.
	 */
	public void switchTab(String position) {
		if (instance == null) {
			return;
		}
		if (position == null) {
			return;
		}
		currentTag = position;
		if (position.equals("quote")) {
			bottomTabView.setTabButtonState(R.id.home_content_btn_tab_home);
			showQuoteTab();
		} else if (position.equals("chart")) {
			bottomTabView.setTabButtonState(R.id.home_content_btn_tab_chart);
			showChartTab();
		} else if (position.equals("trade")) {
			bottomTabView.setTabButtonState(R.id.home_content_btn_tab_trade);
			showTradeTab();
		} else if (position.equals("new")) {
			bottomTabView.setTabButtonState(R.id.home_content_btn_tab_quotes);
			showNewsTab();
		} else if (position.equals("sys")) {
			bottomTabView.setTabButtonState(R.id.home_content_btn_tab_account);
			showMenuTab();
		}
	}

	@Override
	public void initBottomTabView() {
		bottomTabView = (MainBottomTabView) findViewById(R.id.main_bottom_bar);
		if (bottomTabView != null) {
			bottomTabView.setTabButtonState(R.id.home_content_btn_tab_home);

			// Clicking the tab that is already current does nothing. For the quote, chart and
			// trade tabs, the tab is shown before initPendingTasks runs, so pushMsgFragment
			// already points to the new tab when that method checks which fragment is showing.
			bottomTabView.setOnHomeTabClickListener(new onHomeTabClickListener() {

				@Override
				public void onTabClick(int position) {
					switch (position) {
					case R.id.home_content_btn_tab_home:// 报价

						if (currentTag.equals("quote")) {
							break;
						} else {
							showQuoteTab();
							bottomTabView.setTabButtonState(position);
						}

						if (!NetworkMonitor.hasNetwork()) {
						} else {
							initPendingTasks();
						}
						break;
					case R.id.home_content_btn_tab_chart:// 图表
						if (currentTag.equals("chart")) {
							break;
						} else {
							GTConfig.getInstance().resetBoolean("charts_new_icon");
							showChartTab();
							bottomTabView.setTabButtonState(position);
						}

						if (!NetworkMonitor.hasNetwork()) {
						} else {
							initPendingTasks();
						}
						break;
					case R.id.home_content_btn_tab_trade:// 交易
						// While isGuest is set, the trade tab opens the login dialog and the
						// tab does not change.
						if (GTConfig.getInstance().isGuest) {
							// Returns before currentTag or the selected button changes, so the
							// previous tab stays active behind the login dialog.
							bottomTabView.updateTips();
							LoginDialog.showLoginDialog(MainTabActivity.this);
							return;
						} else if (currentTag.equals("trade")) {
							break;
						} else {
							showTradeTab();
							bottomTabView.setTabButtonState(position);
						}

						if (!NetworkMonitor.hasNetwork()) {
						} else {
							initPendingTasks();
						}
						break;
					case R.id.home_content_btn_tab_quotes:// 信息
						if (currentTag.equals("new")) {
							break;
						} else {
							NetworkMonitor.hasNetwork();
							showNewsTab();
							bottomTabView.setTabButtonState(position);
						}
						break;
					case R.id.home_content_btn_tab_account:// 系统
						if (currentTag.equals("sys")) {
							break;
						} else {
							NetworkMonitor.hasNetwork();
							showMenuTab();
							bottomTabView.setTabButtonState(position);
						}
						break;
					}
				}
			});
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 清除订阅
		serverPushSubscriber.unsubscribe();
		instance = null;
		MainChartFragment.instance = null;
		MainChartKFragment.instance = null;
		if (menuFragment != null) {
			menuFragment.unregisterMsgReceiver();
		}
	}

	/**
	 * 当前页面是报价、交易或图表时，处理服务器未连接的情况
	 * 
	 * @return 是否已处理
	 */
	public boolean initPendingTasks() {
		boolean dealt = true;
		if (!GTManager.getInstance().tradeReady
				&& (pushMsgFragment == quoteFragment || pushMsgFragment == tradeFragment)) {
			ServerConnnectUtil.pendingCount = 0;
			handler.sendEmptyMessage(1);
		} else if (!GTManager.getInstance().quoteReady
				&& (pushMsgFragment == quoteFragment || pushMsgFragment == tradeFragment || pushMsgFragment == chartFragment)) {
			ServerConnnectUtil.retryCount = 0;
			handler.sendEmptyMessage(2);
		} else {
			dealt = false;
		}
		return dealt;
	}

	/**
	 * 报价服务器连接恢复后，刷新当前显示的图表
	 */
	public void runPendingTasks() {
		// Called from quoteServerNotice once the quote server is back; only a chart that is
		// attached and visible is refreshed.
		if (chartFragment != null && chartFragment.isAttached() && chartFragment.isUserVisible()) {
			chartFragment.refreshChart();
		}
	}

	public void showQuoteTab() {
		currentTag = "quote";
		// Reuses the fragment stored under the tag, so the "where" argument is fixed when the
		// fragment is first created.
		quoteFragment = (MainQuoteFragment) FragmentsManagerUtil.getFragment(MainTabActivity.this, currentTag);
		if (quoteFragment == null) {
			quoteFragment = new MainQuoteFragment();
			Bundle data = new Bundle();
			data.putInt("where", where);
			quoteFragment.setArguments(data);
			FragmentsManagerUtil.putFragment(MainTabActivity.this, quoteFragment, currentTag);
		}
		showPushMsgFragment(quoteFragment);
	}

	public void showChartTab() {
		currentTag = "chart";
		chartFragment = (MainChartFragment) FragmentsManagerUtil.getFragment(MainTabActivity.this, currentTag);
		if (chartFragment == null) {
			chartFragment = new MainChartFragment();
			FragmentsManagerUtil.putFragment(MainTabActivity.this, chartFragment, currentTag);
		}
		showPushMsgFragment(chartFragment);
	}

	public void showTradeTab() {
		currentTag = "trade";
		tradeFragment = (MainTradeFragment) FragmentsManagerUtil.getFragment(MainTabActivity.this, currentTag);
		if (tradeFragment == null) {
			tradeFragment = new MainTradeFragment();
			FragmentsManagerUtil.putFragment(MainTabActivity.this, tradeFragment, currentTag);
		}
		showPushMsgFragment(tradeFragment);
	}

	public void showNewsTab() {
		currentTag = "new";
		newsFragment = (MainNewsFragment) FragmentsManagerUtil.getFragment(MainTabActivity.this, currentTag);
		if (newsFragment == null) {
			newsFragment = new MainNewsFragment();
			FragmentsManagerUtil.putFragment(MainTabActivity.this, newsFragment, currentTag);
		}
		showPushMsgFragment(newsFragment);
	}

	@Override
	public void networkNotice(Boolean connected) {
		super.networkNotice(connected);
		if (tradeFragment != null) {
			tradeFragment.networkNotice(connected);
		}
		if (quoteFragment != null && !connected) {
			quoteFragment.setOverlayVisibility(View.GONE);
		}
		if (chartFragment != null && !connected) {
			chartFragment.setOverlayVisibility(View.GONE);
			ChartDataSource.loading = false;
		}
	}

	public void showMenuTab() {
		currentTag = "sys";
		menuFragment = (MenuFragment) FragmentsManagerUtil.getFragment(MainTabActivity.this, currentTag);
		if (menuFragment == null) {
			menuFragment = new MenuFragment();
			FragmentsManagerUtil.putFragment(MainTabActivity.this, menuFragment, currentTag);
		}
		showPushMsgFragment(menuFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAllPositionUpdate(int logType) {
		// logType 1 marks positions as active and loaded, 2 marks them inactive, and any other
		// value leaves both flags as they were. The shared user and position data are refreshed
		// before the visible fragments are told to redraw.
		if (logType == 1) {
			PortfolioListSubFragment.isActive = true;
			GTConfig.getInstance().positionsLoaded = true;
		} else if (logType == 2) {
			PortfolioListSubFragment.isActive = false;
		}
		GTSUserInfo.refresh();
		if (quoteFragment != null && quoteFragment.isAttached() && quoteFragment.isUserVisible()) {
			quoteFragment.refresh();
		}
		GTSPositionInfo.getPositionList2();
		if (tradeFragment != null && tradeFragment.isAttached() && tradeFragment.isUserVisible()) {
			tradeFragment.onPositionRefresh(logType);
			tradeFragment.refresh();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate runs.
		setContentView(R.layout.activity_maintab);

		super.onCreate(savedInstanceState);
		// A recreated activity is not restored: every activity is finished and the app restarts at
		// WelcomeActivity.
		if (savedInstanceState != null) {
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(MainTabActivity.this);
			if (fragmentManager != null) {
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} else {
			Uri uri = getIntent().getData();
			if (uri != null) {
				System.out.println("web ui打开app :" + uri.toString());
			}
			// If the manager is not ready, setup stops before the subscription, views and course
			// loading.
			if (!isManagerReady()) {
				return;
			}
			where = getIntent().getIntExtra("where", 65537);
			// 创建的时候重新订阅
			serverPushSubscriber.subscribe();
			GTConfig.getInstance().applyLocale(this);
			initViews(savedInstanceState);
			// Courses are loaded only when getAccType() is not 1.
			if (GTConfig.getInstance().getAccType() == 1) {
				System.out.println("真实账户登录不获取");
			} else {
				loadCourses();
			}

			// The flag is consumed here, so the service-ready notice shows only once per pending
			// login.
			if (GTConnectionChangeListener.loginPending) {
				GTConnectionChangeListener.loginPending = false;
				PopupConfirmDialog.createFromResIdTriple(this, R.string.AlertServiceReady,
						R.string.Action_Continue, 0).show();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is always consumed and opens one reused exit dialog, which is not shown again while
		// it is already visible.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitDialog == null) {
				exitDialog = PopupDoubleBtnDialog.createDefault(this);
			}
			if (!exitDialog.isShowing()) {
				exitDialog.show();
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private PopupDoubleBtnDialog exitDialog = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除订阅
		serverPushSubscriber.unsubscribe();
		instance = null;
		MainChartFragment.instance = null;
		MainChartKFragment.instance = null;
		if (menuFragment != null) {
			menuFragment.unregisterMsgReceiver();
		}
		// Resets the fragments' static defaults so the next instance starts from the default list
		// mode, portfolio tab, K-chart and finance news.
		MainQuoteFragment.instance = null;
		MainQuoteFragment.defaultMode = "list";
		MainTradeFragment.defaultTab = "Portfolio";
		MainChartFragment.currentTag = "kfragment";
		MainNewsFragment.currentTab = "finance";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached when launch brings this instance forward; it reshows whatever tab was current.
		switchTab(currentTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPendingUpdate(int logType, String pendingId) {
		// logType 0 marks the pending-order list active and 65545 marks it inactive; the list is
		// reloaded for every logType.
		if (logType == 0) {
			PendingOrderListSubFragment.isActive = true;
		} else if (logType == 65545) {
			PendingOrderListSubFragment.isActive = false;
		}

		GTSPendingOrderInfo.getPendingOrderList2();
		if (tradeFragment != null && tradeFragment.isAttached() && tradeFragment.isUserVisible()) {
			tradeFragment.onPendingUpdate(pendingId, logType);
		}
	}

	@Override
	public void onPositionUpdate(String position) {
		GTSUserInfo.refresh();
		if (quoteFragment != null && quoteFragment.isAttached() && quoteFragment.isUserVisible()) {
			quoteFragment.refresh();
		}
		GTSPositionInfo.getPositionList2();
		if (tradeFragment != null && tradeFragment.isAttached() && tradeFragment.isUserVisible()) {
			tradeFragment.refresh();
			tradeFragment.onPositionRefresh(0);
		}
	}

	@Override
	public void onPriceUpdate(String prdCode) {
		// A product with no quote is ignored. The shared quote list is updated before each visible
		// fragment gets the quote, and warnings are checked last against the new prices.
		GTSQuote quote = GTManager.getInstance().getGTSQuote(prdCode);
		if (quote != null) {
			GTSQuote.updateQuoteList(quote);
			if (quoteFragment != null && quoteFragment.isAttached() && quoteFragment.isUserVisible()) {
				quoteFragment.onQuoteUpdate(quote);
			}
			if (tradeFragment != null && tradeFragment.isAttached() && tradeFragment.isUserVisible()) {
				tradeFragment.onQuoteUpdate(quote);
			}
			if (chartFragment != null && chartFragment.isAttached() && chartFragment.isUserVisible()) {
				chartFragment.onQuoteUpdate(quote);
			}
			WarningNotifyManager.getInstance().dispatchWarnings();
		}
	}

	@Override
	public void onProductUpdate(String productID) {
		// "*" reloads the whole product list; any other ID updates only that product.
		if (productID.equals("*")) {
			GTSProduct.getProductList();
		} else {
			GTSProduct.updateProduct(productID);
		}
		if (quoteFragment != null && quoteFragment.isAttached() && quoteFragment.isUserVisible()) {
			quoteFragment.onProductUpdate(productID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onUserInfoUpdate() {
		GTSUserInfo.refresh();
		GTSTradeConfig.refresh();
		if (quoteFragment != null && quoteFragment.isAttached() && quoteFragment.isUserVisible()) {
			quoteFragment.refresh();
		}
		if (tradeFragment != null && tradeFragment.isAttached() && tradeFragment.isUserVisible()) {
			tradeFragment.refresh();
		}
	}

	final void onInitDone() {
	}

	public void refreshQuote() {
		if (quoteFragment != null && quoteFragment.isAttached() && quoteFragment.isUserVisible()) {
			quoteFragment.reloadQuotes();
		}
	}

	@Override
	public void quoteServerNotice(Boolean connected) {
		super.quoteServerNotice(connected);
		if (connected) {
			GTManager.getInstance().quoteReady = true;
			ServerConnnectUtil.retryCount = 0;
			ServerConnnectUtil.getInstance().dismissDialog();
			MainTabActivity.getInstance().runPendingTasks();
			if (GTConfig.getInstance().isGuest) {
				if (quoteFragment != null) {
					quoteFragment.setOverlayVisibility(View.GONE);
				}
			}
		} else {
			// With no network at all, it returns before quoteReady is cleared and before
			// tradeFragment is told.
			if (!NetworkMonitor.isNetworkConnected(AppMain.getInstance())) {
				return;
			}
			GTManager.getInstance().quoteReady = false;
			// 弹出重连的提示
			if (resumed
					&& (pushMsgFragment == quoteFragment || pushMsgFragment == tradeFragment || pushMsgFragment == chartFragment)) {
				if (ServerConnnectUtil.retryCount == 0) {
					if (pushMsgFragment == chartFragment) {
						if (!ChartDataSource.loading && MainChartTimeFragment.getInstance() != null
								&& !MainChartTimeFragment.getInstance().requesting) {
							chartFragment.setOverlayVisibility(View.GONE);
							ChartDataSource.loading = false;
							handler.sendEmptyMessage(0);
							ServerConnnectUtil.retryCount++;
						}
					} else {
						handler.sendEmptyMessage(0);
						ServerConnnectUtil.retryCount++;
					}
				}
			}
		}
		if (tradeFragment != null) {
			tradeFragment.quoteServerNotice(connected);
		}
	}

	@Override
	public void tradeServerNotice(Boolean connected) {
		super.tradeServerNotice(connected);
		// On connect it shows the quote overlay and reloads prices; the handler hides the overlay
		// again on the next message.
		if (connected) {
			GTManager.getInstance().tradeReady = true;
			ServerConnnectUtil.pendingCount = 0;
			ServerConnnectUtil.getInstance().dismissDialog();
			if (quoteFragment != null) {
				quoteFragment.setOverlayVisibility(View.VISIBLE);
				quoteFragment.refreshPrices();
			}
		} else {
			// tradeReady is cleared before the network check, so it is false even when the method
			// returns early.
			GTManager.getInstance().tradeReady = false;
			if (!NetworkMonitor.isNetworkConnected(AppMain.getInstance())) {
				return;
			}
			// 弹出重连的提示
			if (resumed && (pushMsgFragment == quoteFragment || pushMsgFragment == tradeFragment)) {
				if (ServerConnnectUtil.pendingCount == 0) {
					handler.sendEmptyMessage(0);
					ServerConnnectUtil.pendingCount++;
				}
			}
		}
		if (tradeFragment != null) {
			tradeFragment.tradeServerNotice(connected);
		}
	}

}
