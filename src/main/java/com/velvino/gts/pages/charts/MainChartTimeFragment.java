/*
 * Shows an intraday time chart for the product code held in GTConfig: it requests the day's trend
 * data through GTManager, then applies live quotes to the ChartTimeView. loadProduct sends one
 * request and startRefreshTimer arms a 20 s timeout; a reply (onReply) or the timeout (handler3
 * message 1) both end in stopRequest, which clears the requesting flag that makes loadProduct
 * refuse overlapping requests. The Timer tasks only post messages to handler3, which then does the
 * work. useLastTime picks whether a request continues from the chart's last time or asks from time
 * 0. onCreateView stores the fragment in the static _instance for getInstance.
 */
package com.velvino.gts.pages.charts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerReplyListener;
import com.velvino.gts.clientcore.GTReqServerTask$RequestTaskConfig;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$GetQuoteMsg;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.charts.widget.ChartTimeCursorView;
import com.velvino.gts.pages.charts.widget.ChartTimeView;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.NetworkMonitor;

import java.util.Timer;
import java.util.TimerTask;

public class MainChartTimeFragment extends PushMsgTabFragment implements
		GTManager$OnServerReplyListener {

	public TimerTask quoteTask;
	private static MainChartTimeFragment _instance;
	String productCode = "";
	ChartTimeView chartView;
	private LinearLayout labelLayout;
	private ChartTimeCursorView cursorView;
	private ProductPrecision precision = null;

	/**
	 * When true, the next request sends chartView.getLastTime() as its start time; when false it
	 * sends 0, which reloads from the start.
	 */
	boolean useLastTime = false;

	/**
	 * Set by startRefreshTimer and cleared by stopRequest; while set, loadProduct returns at once
	 * and quoteTask posts nothing.
	 */
	public boolean requesting = false;
	public TimerTask refreshTask;

	public static MainChartTimeFragment getInstance() {
		return _instance;
	}

	private void addTimeLabels() {
		// Hour labels start at 06:00 and step by 6 hours.
		for (int i = 0; i < 5; i++) {
			TextView tv = new TextView(getActivity());
			tv.setTextSize(12F);
			tv.setTextColor(getActivity().getResources()
					.getColor(R.color.text_white_grey));

			LinearLayout.LayoutParams itemParams = null;
			// Edge labels get weight 1 and middle labels weight 2, a total of 8 units. The middle
			// centres land at units 2, 4 and 6, and the edge labels align to 0 and 8, so all five
			// sit on the quarter marks.
			if (i == 0) {
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f);
			}
			else if (i == 4) {
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f);
			}
			else {
				tv.setGravity(Gravity.CENTER);
				itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
						2.0f);
			}

			// The modulo wraps the clock: i=3 gives 24 % 24 = 0 ("00:00"), and i=4 gives 30 % 24 =
			// 6, so the row reads 06, 12, 18, 00, 06.
			int hour = (i * 6 + 6) % 24;
			// Pads single-digit hours to two digits, e.g. 6 becomes "06:00".
			if (hour < 10) {
				tv.setText("0" + hour + ":00");
			}
			else {
				tv.setText(hour + ":00");
			}

			labelLayout.addView(tv, itemParams);
		}
	}

	/**
	 * Ends a request on a reply or on timeout. It clears `requesting` so loadProduct can run
	 * again, and cancels the pending 20 s timeout. The overlay is hidden only when isGuest or
	 * loggedIn is set.
	 */
	final void stopRequest() {
		if (MainChartFragment.getInstance() != null) {

			GTConfig config = GTConfig.getInstance();
			if (config.isGuest) {
				MainChartFragment.getInstance().setOverlayVisibility(
						View.GONE);
			} else if (config.loggedIn) {
				MainChartFragment.getInstance().setOverlayVisibility(
						View.GONE);
			}

		}

		useLastTime = false;
		requesting = false;
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		chartView.updateMarkers();
		chartView.postInvalidate();

		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	final void cancelQuoteTask() {
		if (quoteTask != null) {
			quoteTask.cancel();
			quoteTask = null;
		}
	}

	/**
	 * Each Timer runs its tasks on its own background thread, so the tasks post to handler3
	 * instead of touching views.
	 */
	public final Timer quoteTimer = new Timer();
	public final Timer refreshTimer = new Timer();

	public void startRefreshTimer() {
		if (MainChartFragment.getInstance() != null) {
			MainChartFragment.getInstance().setOverlayVisibility(
					View.VISIBLE);
		}
		requesting = true;
		// Fires once, 20000 ms later. It reports a timeout only if the request is still open, so a
		// reply that arrived first turns it into a no-op; stopRequest also cancels it.
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				if (requesting) {
					handler3.sendEmptyMessage(1);
				}
			}
		};
		refreshTimer.schedule(refreshTask, 20000);
	}

	public void scheduleQuote() {
		// Fires once, 200 ms later. It does nothing while a request is in flight, so no second
		// request can start.
		quoteTask = new TimerTask() {
			@Override
			public void run() {
				if (!requesting) {
					handler3.sendEmptyMessage(0);
				}
			}
		};
		quoteTimer.schedule(quoteTask, 200);
	}

	public void scheduleIfConnected() {
		if (NetworkMonitor.isConnected() && this.isAdded()) {
			this.scheduleQuote();
		}
	}

	// 0: load the quote data, 1: the request timed out
	public Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Drops the finished task and continues from the chart's last time, so only newer
				// data is asked for.
				cancelQuoteTask();
				useLastTime = true;
				loadProduct(productCode);
			} else if (msg.what == 1) {
				stopRequest();
				if (isAdded()) {
					ServerConnnectUtil.getInstance().showToast(
							R.string.error_data_timeout);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_chart_time, container,
				false);
		// Stops setup here if inflation gave no view.
		if (result == null) {
			return null;
		}
		pendingTag = "timefragment";
		chartView = (ChartTimeView) result.findViewById(R.id.chart_container);
		labelLayout = (LinearLayout) result
				.findViewById(R.id.chart_time_textlayout);
		cursorView = (ChartTimeCursorView) result
				.findViewById(R.id.chart_canvas_container);

		cursorView.setChartTimeView(chartView);

		productCode = GTConfig.getInstance().getPrdCode();
		chartView.setProductCode(productCode);

		addTimeLabels();
		
		requesting = false;
		// Published last, so getInstance never returns a fragment whose views are unset.
		_instance = this;
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onQuoteUpdate(final GTSQuote quote) {
		super.onQuoteUpdate(quote);

		// Ignores quotes for any other product. The chart work is moved to the UI thread because
		// this callback may arrive on another thread.
		if (chartView != null && productCode.equals(quote.productId)) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On a new trading day the chart is reloaded from time 0 rather than extended
					// with the quote.
					if (chartView.rollOverDay(quote.priceTime)) {
						useLastTime = false;
						loadProduct(productCode);
						AppUtil.logErrorMessage("========hasNextDay========");
					} else {
						chartView.updateQuote(quote);
					}
				}
			});

		}
	}

	@Override
	public void onReply(boolean success, GTServerMessage replyMsg) {

		if (success) {
			// On failure the time rounds are not reloaded, but stopRequest still ends the request
			// and hides the overlay.
			chartView.loadTimeRounds();
		}

		stopRequest();
	}

	public void loadProduct(String prdCode) {
		if (requesting) {
			return;
		}
		// The cursor is disabled before any check that can return, so it stays off even when no
		// request is sent.
		cursorView.setCursorEnabled(false);

		productCode = prdCode;
		precision = ProductPrecision.findByCode(productCode);
		// An unknown product gets a default ProductPrecision, so the chart always has one.
		if (precision == null) {
			precision = new ProductPrecision();
		}

		chartView.setProductCode(productCode);
		chartView.setProductPrecision(precision);

		GTServerMessage reqMsg = GTServerMessage.create(GTCommand.GT_REQ_UPTREND_ID);
		GTServerMessage$GetQuoteMsg subMsg = (GTServerMessage$GetQuoteMsg) reqMsg.request;

		GTSQuote quote = GTSQuote.findQuote(productCode);
		if (quote == null) {
			// With no cached quote there is no price range to set, so no request is sent and
			// requesting stays false.
			return;
		}

		if (requesting || !GTManager.getInstance().tradeReady) {
			return;
		}

		chartView.setPriceRange(quote.marketPrice, quote.lastPrice,
				quote.highPrice, quote.lowPrice);

		// A full reload (useLastTime false) sends time 0; a continuation sends the chart's last
		// time.
		if (useLastTime) {
			subMsg.time = chartView.getLastTime();
		} else {
			subMsg.time = 0;
		}

		subMsg.symbol = productCode;
		GTReqServerTask$RequestTaskConfig config = GTReqServerTask$RequestTaskConfig.createDefault();
		config.setCancelable(false);
		config.setShowDialog(false);
		config.setDialogMessage(getString(R.string.tip_get_quote_data));

		GTManager.getInstance()
				.sendRequest(getActivity(), this, reqMsg, config);

		// Armed only after sendRequest, so requesting becomes true only when a request was sent.
		startRefreshTimer();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			return;
		} else {
			if (!NetworkMonitor.isConnected()) {
				return;
			}

			if (GTManager.getInstance().tradeReady) {
				// Returning to the same product continues from the last time; a product change
				// forces a full reload.
				if (!productCode.equals(GTConfig.getInstance().getPrdCode())) {
					useLastTime = false;
				} else {
					useLastTime = true;
				}

				productCode = GTConfig.getInstance().getPrdCode();
				loadProduct(productCode);
			} else {
				// When trading is not ready, the overlay is hidden and a reconnect is started
				// instead of loading.
				MainChartFragment.getInstance().setOverlayVisibility(
						View.GONE);
				GTManager.getInstance().reconnect(getActivity(), 202);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any NullPointerException from the lookups below is logged rather than thrown from
		// onResume.
		try {
			if (!NetworkMonitor.isConnected() 
					|| !this.isAdded()) {
				return;
			}

			if (GTManager.getInstance().tradeReady) {
				useLastTime = true;
				productCode = GTConfig.getInstance().getPrdCode();
				loadProduct(productCode);
			} else {
				MainChartFragment.getInstance().setOverlayVisibility(
						View.GONE);
				GTManager.getInstance().reconnect(getActivity(), 202);
			}

		} catch (NullPointerException ex) {
			AppUtil.printException(ex);
		}
	}
}
