/*
 * Base screen that shows the outcome of an order request as a result card with key/value rows.
 * onCreate sets the layout, subscribes to server pushes and builds the views, then hands off in
 * order to the subclass hooks handleIntent, initPendingTasks and runPendingTasks. Static fields
 * shared across instances track whether a result is shown, whether an exit confirmed early should
 * finish later, and the live instance. If scheduleTimeout is used, a one-shot timer turns a
 * missing reply into a warning card after 60 seconds. Exit paths send the user to a
 * MainTabActivity tab picked from requestType and sourcePage.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerReplyListener;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.pages.main.MainTradeFragment;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringUtils;
import com.velvino.gts.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 交易成功、失败后的界面
 */
public abstract class OrderResultActivity extends FragmentStateControlActivity implements
		View.OnClickListener, GTManager$OnServerPushMsgListener, GTManager$OnServerReplyListener {


	/**
	 * Backs the result ListView with key/value rows; every read and write of entries goes through
	 * lock.
	 */
	public static class ResultDialogAdapter extends BaseAdapter {

		public static class DataEntry {
			public String key = null;
			public String value = null;
		}

		static class ViewHolder {
			public TextView labelView;
			public TextView valueView;
		}

		private Activity activity = null;
		private ArrayList entries = null;
		private Object lock = null;

		public ResultDialogAdapter(Activity activity) {
			this.activity = activity;
			entries = new ArrayList();
			entries.clear();
			lock = new Object();
		}

		private int getEntryCount() {

			synchronized (lock) {
				return entries.size();
			}
		}

		/**
		 * Returns the index the new row takes, which is the size before adding, so the first row
		 * on an empty list gets 0.
		 */
		public int addEntry(DataEntry entry) {

			synchronized (lock) {
				int data = entries.size();
				entries.add(entry);
				return data;
			}
		}

		public int addEntry(String key, String value) {
			DataEntry entry = new DataEntry();
			entry.key = key;
			entry.value = value;
			return addEntry(entry);
		}

		/**
		 * An out-of-range index gives null instead of throwing, and getView then leaves the row's
		 * text unchanged.
		 */
		public DataEntry getEntry(int idx) {

			synchronized (lock) {
				if (idx < 0 || idx >= entries.size())
					return null;
				return (DataEntry) entries.get(idx);
			}
		}

		public boolean clearEntries() {
			synchronized (lock) {
				entries.clear();
			}
			return true;
		}

		public int getCount() {
			return getEntryCount();
		}

		public Object getItem(int position) {
			return getEntry(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView labelView = null;
			TextView valueView = null;
			DataEntry entry = null;
			ViewHolder holder = null;

			// A new row view stores its two TextViews in a ViewHolder tag, so recycled views skip
			// findViewById.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.quote_product_item_text, parent, false);

				labelView = (TextView) convertView.findViewById(R.id.quote_product_item_text_main);
				valueView =
						(TextView) convertView.findViewById(R.id.quote_product_item_text_product);
				holder = new ViewHolder();
				holder.labelView = labelView;
				holder.valueView = valueView;
				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			if (holder != null) {
				entry = (DataEntry) getItem(position);

				if (entry != null) {
					holder.labelView.setText(entry.key);
					holder.valueView.setText(entry.value);
				}
			}

			return convertView;
		}
	}

	/**
	 * pendingFinish is set when exit is confirmed before any result is shown, and the timeout
	 * handler finishes on it later. resultDisplayed is true once a card is on screen.
	 * currentInstance lets restoreActivity reach the live screen.
	 */
	public static boolean pendingFinish = false;
	public static boolean resultDisplayed = false;
	public static OrderResultActivity currentInstance = null;
	public CommonTitleBar titleBar;
	RelativeLayout countdownLayout;
	private TextView countdownText;
	private Button countdownCloseButton;
	PopupDoubleBtnDialog exitDialog;
	// 交易页
	public LinearLayout mainLayout;
	public LinearLayout resultLayout; // 交易结果整层
	public LinearLayout detailLayout; 
	public ImageView statusIcon; // 交易结果标题区图标
	public TextView statusTitle; // 显示交易信息标题
	public TextView statusDetail; // 显示交易结果信息
	public ListView resultList; // 订单交易信息内容字段容器
	public ResultDialogAdapter resultAdapter; // 订单交易信息适配器
	public Button primaryButton = null;
	public Button secondaryButton = null;
	public String pageTitle = "";
	public int requestType = 0;
	public int sourcePage = 0;
	public boolean exitRequested = false;
	/**
	 * Subscribed in onCreate and unsubscribed in onDestroy.
	 */
	private GTServerPushSubscriber pushSubscriber = new GTServerPushSubscriber(true, this);
	/**
	 * One timer per screen; onDestroy cancels it, which also drops any pending timeout task.
	 */
	public final Timer timer = new Timer();
	public TimerTask timeoutTask;
	/**
	 * The timer task posts its message only while timeoutEnabled is true; the handler clears
	 * timeoutPending once the timeout fires.
	 */
	public boolean timeoutEnabled = true;
	public boolean timeoutPending = true;
	public ProductPrecision precision = null;
	/**
	 * 1 after showFailure or showSuccess, otherwise the card type passed to showWarning; type 3
	 * adds a position and pending refresh on exit.
	 */
	public int resultType = 1;
	// 订单信息标签
	String labelPrompt = AppMain.getInstance().getString(R.string.popup_gts_dialog_title);
	final String labelMessage = AppMain.getInstance()
			.getString(R.string.dialog_request_result_message);
	final String labelOrderPrice = AppMain.getInstance().getString(
			R.string.dialog_request_result_order_price);
	final String labelTrigger = AppMain.getInstance().getString(
			R.string.dialog_request_result_trigger);
	final String labelLimit = AppMain.getInstance().getString(
			R.string.dialog_request_result_limit);
	final String labelStopLoss = AppMain.getInstance().getString(
			R.string.dialog_request_result_stop_loss);
	final String labelOrderStatus = AppMain.getInstance().getString(
			R.string.dialog_request_result_order_status);
	final String labelOrderType = AppMain.getInstance().getString(
			R.string.dialog_request_result_order_type);
	final String labelResultStatus = AppMain.getInstance().getString(
			R.string.dialog_request_result_result_status);
	final String labelOrderState = AppMain.getInstance().getString(
			R.string.dialog_request_result_order_state);
	final String labelPositionState = AppMain.getInstance().getString(
			R.string.dialog_request_result_position_state);

	/**
	 * Brings the live result screen to the front of the task without a new instance; returns false
	 * when none is registered.
	 */
	public static boolean restoreActivity(Activity parentActivity) {
		boolean success = false;
		if (currentInstance != null) {
			Class cls = currentInstance.getClass();
			Intent resultIntent = new Intent(parentActivity, cls);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			parentActivity.startActivity(resultIntent);
			success = true;
		}

		return success;
	}

	private CountDownTimer courseCount;

	@Override
	public void CourseStart(String startInfo) {
		// Null or empty text is ignored. Any earlier countdown is cancelled, so the banner hides 5
		// seconds after the latest call.
		if (startInfo != null && !"".equals(startInfo)) {
			countdownText.setText("直播开始了：" + startInfo);
			countdownLayout.setVisibility(View.VISIBLE);
			if (courseCount != null) {
				courseCount.cancel();
			}
			courseCount = new CountDownTimer(5000, 1000) {

	            @Override
	            public void onTick(long millisUntilFinished) {

	            }

	            @Override
	            public void onFinish() {
	            	countdownLayout.setVisibility(View.GONE);
	            }
	        };
			courseCount.start();
		}
	}

	/**
	 * Status 0 shows the submitted text; any other value shows the failed text.
	 */
	protected void showSubmitStatus(int status) {
		if (status == 0) {
			addResultRow(labelResultStatus,
					AppMain.getInstance().getString(R.string.order_result_submitted));
		} else {
			addResultRow(labelResultStatus,
					AppMain.getInstance().getString(R.string.order_result_submit_failed));
		}
	}

	/**
	 * The value passes through defaultIfEmpty and then lastSixChars before it becomes a row.
	 */
	public void showStringResult(int resId, String value) {
		addResultRow(AppMain.getInstance().getString(resId),
				StringUtils.lastSixChars(StringUtils.defaultIfEmpty(value)));
	}

	public abstract void handleIntent(Intent intent);

	/**
	 * Switches to the result card, sets the failure icon and colour, and labels the two buttons by
	 * requestType. An empty hint uses the default failure title, and an empty message leaves
	 * statusDetail as it was.
	 */
	protected void showFailure(String hint, String message) {
		resultType = 1;
		resultDisplayed = true;
		mainLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.VISIBLE);

		statusIcon.setImageResource(R.drawable.card_result_failure);
		statusTitle.setTextColor(getResources().getColor(R.color.card_red));
		if ("".equals(hint)) {
			statusTitle
					.setText(getString(R.string.common_dialog_hint_title_failure));
		} else {
			statusTitle.setText(hint);
		}

		if (!"".equals(message)) {
			statusDetail.setText(message);
			statusDetail.setVisibility(View.VISIBLE);
		}

		if (requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT) {
			primaryButton.setText(getString(R.string.order_result_order_contiue));
			secondaryButton.setText(getString(R.string.order_result_to_order));
		} else if (requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT || requestType == GTCommand.GT_CMD_POST_ORDER_STEPBY) {
			primaryButton.setText(getString(R.string.order_result_order_contiue));
			secondaryButton.setText(getString(R.string.pending_orider_cancel_back));
		} else if (requestType == GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT) {
			primaryButton.setText(getString(R.string.order_result_close_contiue));
			secondaryButton.setText(getString(R.string.order_result_profit));
		} else if (requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT) {
				primaryButton.setText(getString(R.string.order_result_close_contiue));
				secondaryButton.setText(getString(R.string.pending_orider_cancel_back));
		} else if (requestType == GTCommand.GT_CMD_CANCEL_PENDING_ORDER_INDENT || requestType == GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT) {
				primaryButton.setText(getString(R.string.pending_orider_cancel_back));
				secondaryButton.setText(getString(R.string.pending_orider_cancel_see_log));
		} else {
			primaryButton.setText(getString(R.string.pending_orider_cancel_back));
			secondaryButton.setVisibility(View.GONE);
		}

	}

	/**
	 * The result card of a success: the failure card's layout and buttons, with the success icon
	 * and title.
	 */
	protected void showSuccess(String hint, String message) {
		// Order matters: showFailure lays out the card and buttons first, then the icon, colour
		// and title are overwritten, and resultType stays 1.
		showFailure(hint, message);
		statusIcon.setImageResource(R.drawable.trade_result_success);
		statusTitle.setTextColor(0xff3cb371);
		statusTitle.setText("".equals(hint) ? getString(R.string.trade_result_success) : hint);
	}

	/**
	 * Warning card: the row list and the secondary button are hidden, and the primary label
	 * depends on whether the request opened or closed a position.
	 */
	protected void showWarning(String hint, String message, int resultCardType) {
		resultType = resultCardType;
		resultDisplayed = true;
		mainLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		if (requestType == GTCommand.GT_CMD_POST_ORDER_STEPBY
				|| requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT
				|| requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT) {
			primaryButton.setText(getString(R.string.common_dialog_order_result_hint_continue));
		} else if (requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT
				|| requestType == GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT) {
			primaryButton.setText(getString(R.string.common_dialog_action_holding_positions));
		} else {
			primaryButton.setText(getString(R.string.common_dialog_action_back_to_trade));
		}

		statusIcon.setImageResource(R.drawable.card_result_warning);
		statusTitle.setTextColor(getResources().getColor(R.color.card_yellow));
		if ("".equals(hint)) {
			statusTitle
					.setText(getString(R.string.common_dialog_hint_title_warning));
		} else {
			statusTitle.setText(hint);
		}

		if (!"".equals(message)) {
			statusDetail.setText(message);
			// Type 3 shows the extra warning views instead of statusDetail and relabels the
			// primary button.
			if (resultCardType == 3) {
				SpannableString s = new SpannableString(message);
				// The red span runs from the start through the last semicolon; for "abc;def"
				// lastIndexOf gives 3, so "abc;" (0 to 4) is red.
				s.setSpan(new ForegroundColorSpan(Color.RED), 0, message.lastIndexOf(";") + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				TextView warningMiddleText = ((TextView)findViewById(R.id.order_result_warning_middle));
				warningMiddleText.setText(s);
				primaryButton.setText(R.string.common_dialog_action_go_to_signed);
				findViewById(R.id.order_result_warning_middle).setVisibility(View.VISIBLE);
				findViewById(R.id.result_warning_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.order_result_warning_top).setVisibility(View.VISIBLE);
				findViewById(R.id.order_result_warning_bottom).setVisibility(View.VISIBLE);
			} else {
				statusDetail.setVisibility(View.VISIBLE);
			}
			
		}

	}


	/**
	 * Returns the row index given by the adapter.
	 */
	public int addResultRow(String label, String value) {
		return resultAdapter.addEntry(label, value);
	}

	/**
	 * Only the OK button acts: it launches the main tabs at a tab chosen from requestType and
	 * sourcePage, then finishes now if a result is shown, or sets pendingFinish to finish when the
	 * timeout fires.
	 */
	public PopupDoubleBtnDialog createCloseDialog(Activity parent) {
		PopupDoubleBtnDialog dialog = PopupDoubleBtnDialog.createFromResIdAndListener(parent,
				R.string.common_dialog_hint_message_confirm_exit, new BaseDialog$DialogBtnClickListener() {
					@Override
					public void onButtonClick(View btnView, int clickType) {
						if (clickType == R.id.basedialog_ok) {
							if (requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT
									|| requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT
									|| requestType == GTCommand.GT_CMD_POST_ORDER_STEPBY) {
								if (sourcePage == 0) {
									MainTabActivity.getInstance().switchTab("quote");
									MainTabActivity.launch(parent, 65537);
								} else if (sourcePage == 1) {
									MainTabActivity.getInstance().switchTab("chart");
									MainTabActivity.launch(parent, 65537);
								} else
									MainTabActivity.launch(parent, 65537);
							} else if (requestType == GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT
									|| requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT) {
								MainTabActivity.currentTag = "trade";
								MainTradeFragment.defaultTab = "Portfolio";
								MainTabActivity
										.launch(parent, 65537);
							} else {
								MainTabActivity.currentTag = "trade";
								MainTradeFragment.defaultTab = "Pending";
								MainTabActivity.launch(parent, 65537);
							}
							if (resultDisplayed) {
								pendingFinish = false;
								finish();
							} else {
								pendingFinish = true;
							}
						}
					}
				});
		return dialog;
	}

	/**
	 * Only 1 shows active; any other value shows inactive.
	 */
	protected void showStatusByType(int statusType) {
		if (1 == statusType) {
			addResultRow(labelOrderState,
				AppMain.getInstance().getString(R.string.order_result_active));
		} else {
			addResultRow(labelOrderState,
				AppMain.getInstance().getString(R.string.order_result_inactive));
		}
	}

	public void addResultMessage(String message) {
		addResultRow(labelMessage, StringUtils.lastSixChars(StringUtils.defaultIfEmpty(message)));
	}

	/**
	 * 1 is active, 2 is inactive, and every other code shows closed.
	 */
	protected void showStatusByCode(int statusCode) {
		if (1 == statusCode) {
			addResultRow(labelPositionState,
					AppMain.getInstance().getString(R.string.order_result_active));
		} else if (2 == statusCode) {
			addResultRow(labelPositionState,
					AppMain.getInstance().getString(R.string.order_result_inactive));
		} else {
			addResultRow(labelPositionState,
					AppMain.getInstance().getString(R.string.order_result_closed));
		}
	}


	/**
	 * Target of the secondary button: opens the trade tab on the pending list and closes this
	 * screen.
	 */
	protected void goToTradePage() {
		MainTradeFragment.defaultTab = "Pending";
		MainTabActivity.currentTag = "trade";
		MainTabActivity.launch(this, 65537);
		finish();
	}

	/**
	 * Clearing currentInstance after finishing makes restoreActivity return false from then on.
	 */
	@Override
	public void finish() {
		super.finish();
		OrderResultActivity.currentInstance = null;
	}

	public abstract void initPendingTasks();

	public abstract void runPendingTasks();

	/**
	 * Must run after setContentView, because it looks up every view and creates the adapter that
	 * the addResultRow helpers write to.
	 */
	public void initViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.position_dialog_title_bar);
		titleBar.setLeftResource(R.string.main_menu_item_quote);
		titleBar.setBtnClickListener(new CommonTitleBar.BtnClickListener() {
			@Override
			public void onButtonClick(int btnType) {
				// Before a result is shown, leaving asks for confirmation. The dialog is built
				// once and reused; the second check re-shows it after it has been dismissed.
				if (!resultDisplayed) {
					if (exitDialog == null) {
						exitDialog = createCloseDialog(OrderResultActivity.this);
						exitDialog.show();
					}
					if (!exitDialog.isShowing())
						exitDialog.show();
				} else {
					OrderResultActivity.this.exitRequested = true;
					handleExit();
				}
			}
		});
		countdownLayout = (RelativeLayout) findViewById(R.id.result_countdown_layout);
		countdownText = (TextView)findViewById(R.id.item_main_pending_tip_content_text);
		countdownCloseButton = (Button)findViewById(R.id.view_main_pending_tip_close_btn);
		countdownCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countdownLayout != null) {
					countdownLayout.setVisibility(View.GONE);
				}
			}
		});
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		detailLayout = (LinearLayout) findViewById(R.id.result_detail);
		statusTitle = (TextView) findViewById(R.id.order_result_status_title);
		statusIcon = (ImageView) findViewById(R.id.order_result_status_icon);
		statusDetail = (TextView) findViewById(R.id.order_result_status_detail);
		primaryButton = (Button) findViewById(R.id.order_result_ok_button);
		secondaryButton = (Button) findViewById(R.id.btn_action);
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		resultList = (ListView) findViewById(R.id.order_result_list);
		resultAdapter = new OrderResultActivity.ResultDialogAdapter(this);
		resultList.setAdapter(resultAdapter);
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
	}

	/**
	 * Picks the destination tab from requestType. For order requests leaving by title bar or back
	 * key, sourcePage 0 or 1 switches tab and falls through to the launch, while any other
	 * sourcePage only finishes. The primary button instead sets the quote tag.
	 */
	protected void handleExit() {
		if (requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT
				|| requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT
				|| requestType == GTCommand.GT_CMD_POST_ORDER_STEPBY) {
			if (exitRequested) {
				if (sourcePage == 0) {
					MainTabActivity.getInstance().switchTab("quote");
				} else if (sourcePage == 1) {
					MainTabActivity.getInstance().switchTab("chart");
				} else {
					// After a type 3 timeout, positions and pending orders are requested again on
					// a background thread, but only when the network is up and the trade link is
					// ready.
					if (resultType == 3 && NetworkMonitor.isNetworkAvailable() && GTManager.getInstance().tradeReady) {
						new Thread() {
							@Override
							public void run() {
								GTManager.getInstance().sendPositionIndent();
								GTManager.getInstance().sendPendingIndent();
							}
						}.start();
					}
					OrderResultActivity.this.finish();
					return;
				}
			} else
				MainTabActivity.currentTag = "quote";
		} else if (requestType == GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT
				|| requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT) {
			MainTradeFragment.defaultTab = "Portfolio";
			MainTabActivity.currentTag = "trade";
		} else {
			MainTradeFragment.defaultTab = "Pending";
			MainTabActivity.currentTag = "trade";
		}
		if (resultType == 3 && NetworkMonitor.isNetworkAvailable() && GTManager.getInstance().tradeReady) {
			new Thread() {
				@Override
				public void run() {
					GTManager.getInstance().sendPositionIndent();
					GTManager.getInstance().sendPendingIndent();
				}
			}.start();
		}
		MainTabActivity.launch(this, 65537);
		OrderResultActivity.this.finish();
	}

	public void clearResults() {
		this.resultAdapter.clearEntries();
	}

	/**
	 * One-shot task 60 000 ms after the call. It runs on the timer thread, so it only posts
	 * message 1 and leaves the view changes to the handler.
	 */
	public void scheduleTimeout() {
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				if (timeoutEnabled) {
					OrderResultActivity.this.timeoutHandler.sendEmptyMessage(1);
				}
			}
		};
		timer.schedule(timeoutTask, 60*1000);
	}

	/**
	 * Created on the thread that constructs the screen, so handleMessage runs there.
	 */
	public Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Case 1 cancels the task and marks the result as displayed. If an exit was
				// already confirmed it calls finish, and the type 3 waiting warning is still shown
				// afterwards.
				timeoutTask.cancel();
				timeoutTask = null;
				timeoutEnabled = true;
				timeoutPending = false;
				resultDisplayed = true;
				if (pendingFinish) {
					finish();
				}
				showWarning(AppMain.getInstance()
						.getString(R.string.popup_txt_gps_title_waiting),
						AppMain.getInstance().getString(
								R.string.warning_dialog_timeout_info), 3);
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Rapid repeat taps are dropped. The OK button exits with exitRequested false, and any
		// other registered view goes to the pending trade page.
		if (!CommonUtils.isDoubleClick()) {
			int viewId = view.getId();
			if (viewId == R.id.order_result_ok_button) {
				exitRequested = false;
				handleExit();
			} else {
				goToTradePage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance with saved state closes all activities and restarts from
		// WelcomeActivity. Without a ready manager nothing is set up, so the views stay null.
		if (savedInstanceState != null) {
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this);
		} else if (isManagerReady()) {
			setContentView(R.layout.result_common_dialog);
			// Static flags are reset for this instance before the subscription and the subclass
			// hooks run.
			currentInstance = this;
			resultDisplayed = false;
			OrderResultActivity.pendingFinish = false;

			// 注册服务器推送订阅通知器
			pushSubscriber.subscribe();

			// Views must exist before handleIntent, which fills rows and cards, and the pending
			// tasks run last.
			initViews();
			handleIntent(getIntent());
			initPendingTasks();
			runPendingTasks();
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing and cancelling the timer stop pushes and the timeout from reaching a
		// destroyed screen.
		pushSubscriber.unsubscribe();
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key behaves like the title bar button and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!resultDisplayed) {
				if (exitDialog == null) {
					exitDialog = createCloseDialog(this);
					exitDialog.show();
				}
				if (!exitDialog.isShowing())
					exitDialog.show();
			} else {
				OrderResultActivity.this.exitRequested = true;
				handleExit();
			}
			
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A delivered intent clears any deferred finish from an earlier confirmed exit.
		pendingFinish = false;
	}


}
