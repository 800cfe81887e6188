/*
 * Loads K-line bars for the chart window from the quote server and feeds them into the framework's
 * display info. fetch builds a request from the window and the symbol's QuoteMgr, flags it sync
 * when the shift can be served from held quotes, sends it, sets the overlay and arms a 20-second
 * timeout. The static loading flag then refuses further fetches until a matching reply or the
 * timeout arrives. onReply drops replies whose seq is not the last one sent, saves the begin time
 * per period and symbol, aligns the window, copies bars into the pooled QuoteCache, recomputes
 * indicators, submits the window and refreshes the view. On timeout the handler drops the pending
 * request and may show an error toast.
 */
package com.velvino.gts.pages.charts;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.db.AppCoreInfo;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerReplyListener;
import com.velvino.gts.clientcore.GTReqServerTask;
import com.velvino.gts.clientcore.GTReqServerTask$RequestTaskConfig;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$GetQuoteMsg;
import com.velvino.gts.clientcore.types.QuoteMgr;
import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.util.DataSetCacheRequest;
import com.velvino.gts.util.DataSetWindow;
import com.velvino.gts.util.DataSetWindowRequest;
import com.velvino.gts.util.PoolObjectList;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ChartDataSource extends DataSetWindow implements
		GTManager$OnServerReplyListener {

	/**
	 * Pooled list of BarInfo reused across loads. getEffectiveCursor(false) subtracts one while
	 * dirty (cursor 50 and dirty give 49), and the raw form ignores the flag.
	 */
	public static class QuoteCache extends PoolObjectList {

		private boolean dirty = false;
		private int cursor = 0;

		public QuoteCache() {
			super(BarInfo.class, 320, 512, new Vector(320));
		}

		public BarInfo putBar(int index, BarInfo bar) {
			// fillTo(index + 1) makes the slot exist before get, so writing past the end extends
			// the list. A null slot is returned without copying and does not set dirty.
			if (index >= this.size()) {
				this.fillTo(index + 1);
			}
			BarInfo chartBarInfoEx = (BarInfo) this.get(index);
			if (chartBarInfoEx != null) {
				chartBarInfoEx.copyFrom(bar);
				this.dirty = true;
			}
			return chartBarInfoEx;
		}

		public void setCursor(int value) {
			this.cursor = value;
		}

		public void setDirty(boolean value) {
			this.dirty = value;
		}

		public int getEffectiveCursor(boolean raw) {
			return raw ? this.cursor
					: (this.dirty ? this.cursor - 1 : this.cursor);
		}
	}

	/**
	 * Static, so it is shared by every instance. While it is true, fetch returns -1 without
	 * sending anything.
	 */
	public static boolean loading = false;
	public TimerTask timeoutTask;
	/**
	 * Sequence counter shared across instances, starting at 20. pendingSeq keeps the last value
	 * sent so older replies are ignored.
	 */
	private static int requestSeq = 20;
	private FragmentActivity activity;
	private ChartFramework framework;
	DataSetWindowRequest pendingRequest;
	private int pendingSeq = -1;
	/**
	 * Runs the timeout tasks on its own thread. They only post to the handler, so the UI work runs
	 * on the Looper of the thread that created this object.
	 */
	public final Timer timer = new Timer();
	public boolean timerActive = true;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 0 is the timeout. Recycling the pending request and unlocking its window's
			// shifting lets a new fetch proceed, and resetLoading then clears the flags and the
			// timeout task.
			case 0:
				if (pendingRequest != null) {
					DataSetWindow dtw = pendingRequest.getWindow();
					pendingRequest.recycle();
					pendingRequest = null;
					pendingSeq = -1;
					dtw.setShiftLocked(false);
				}
				if (kFragment != null) {
					kFragment.refreshChart();
				}
				resetLoading();
				if (MainChartFragment.getInstance() != null
						&& MainChartFragment.getInstance().isVisible()) {
					if (GTConfig.getInstance().isGuest
							|| GTConfig.getInstance().loggedIn) {
						ServerConnnectUtil.getInstance().showToast(
								R.string.chart_timeout_data_error);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	private Date requestTime = new Date();
	private QuoteCache quoteCache;
	MainChartKFragment kFragment = null;

	public ChartDataSource(MainChartKFragment kf, FragmentActivity activity,
			FragmentManager fragmentManager, ChartFramework framework) {
		super(20);
		this.activity = activity;
		this.framework = framework;
		this.quoteCache = new QuoteCache();
		quoteCache.recycleAll();
		QuoteMgr.obtainQuoteMgr(framework.getSymbol());

		this.kFragment = kf;
	}

	/**
	 * Fills a K-data request from buildQuoteRequest when the QuoteMgr yields one. Otherwise it
	 * asks from time 0 for the whole window length. Each call takes a fresh seq and stores it as
	 * pendingSeq, so only this request's reply is accepted.
	 */
	private GTServerMessage buildRequest(QuoteMgr quoteMgr,
			DataSetWindowRequest wind, boolean onRefreshTimer) {
		GTServerMessage message = GTServerMessage.create(GTCommand.GT_QUO_REQ_KDATATIME_ID);
		GTServerMessage$GetQuoteMsg input = (GTServerMessage$GetQuoteMsg) message.request;
		com.velvino.gts.clientcore.types.QuoteMgr$QuoteRequest quoteRequest = buildQuoteRequest(
				quoteMgr, wind);

		if (quoteRequest != null) {
			input.time = quoteRequest.time;
			input.indexOffset = quoteRequest.offset;
			input.num = quoteRequest.size;
			quoteRequest.recycle();
		} else {
			input.time = 0L;
			input.indexOffset = 0L;
			input.num = wind.getLength();
		}

		Periodicity periodicity = this.framework.getPeriodicity();
		this.pendingSeq = requestSeq;
		input.seq = requestSeq++;
		input.period_type = periodicity.getUnitType();
		input.period_num = periodicity.getUnitCount();
		input.nativeKLineType = periodicity.getCode();
		input.symbol = this.framework.getSymbol();
		message.params = wind;
		this.requestTime.setTime(input.time);

		return message;
	}

	/**
	 * Only requests with a nonzero time are changed here. The sync flag set below is later passed
	 * to fillFromQuotes, which then skips the refill when the window start has not moved.
	 */
	private void prepareMessage(QuoteMgr quoteMgr, GTServerMessage message,
			DataSetWindowRequest wind) {
		GTServerMessage$GetQuoteMsg input = (GTServerMessage$GetQuoteMsg) message.request;
		if (input.time != 0L) {
			int receiveOffs = wind.getStart() - this.start;
			int receiveNum = Math.abs(receiveOffs);
			int isFull = quoteMgr.getNumOfQuotes() + 1;
			int endNum = quoteMgr.getNumOfEldestQuotes();
			int endSend = quoteMgr.getNumOfLatestQuotes() + 1;
			int receiveSize = this.framework.getQuotesInfo().getQuoteCount(
					true);
			boolean morePrev = quoteMgr.isMorePrevQuotes();
			// Restart from the begin time saved for this period and symbol
			if (wind.getLength() > isFull
					&& receiveSize == isFull) {
				String time = "";
				// Each of six kline type codes maps to its own stored key. Other types leave the
				// key empty and skip the lookup.
				if (input.nativeKLineType == 2) {
					time = "chart_15_min_time";
				} else if (input.nativeKLineType == 3) {
					time = "chart_30_min_time";
				} else if (input.nativeKLineType == 37) {
					time = "chart_2_hour_time";
				} else if (input.nativeKLineType == 38) {
					time = "chart_3_hour_time";
				} else if (input.nativeKLineType == 6) {
					time = "chart_week_time";
				} else if (input.nativeKLineType == 7) {
					time = "chart_month_time";
				}
				if (time.length() > 0) {
					String curTime = AppCoreInfo
							.getInstance()
							.getValue("chart_data_time",
									time + "_"
											+ this.framework.getSymbol());
					// The stored value is read as seconds and scaled to milliseconds, so 1234
					// becomes 1234000. parseLong throws if the stored text is not a number.
					input.time = Long.parseLong(curTime) * 1000;
					AppUtil.logErrorMessage(input.time + "====提取数据");
				}
			} else {
				// Sync is set for forward shifts covered by the latest bars, and for backward
				// shifts that are either within the eldest bars or have nothing earlier to fetch.
				if (receiveOffs > 0 && receiveSize >= endSend) {
					message.setSyncAct(true);
				} else if (receiveOffs > 0
						&& wind.getLength() + receiveNum <= endSend) {
					message.setSyncAct(true);
				} else if (receiveOffs < 0 && endNum <= 1 && !morePrev) {
					message.setSyncAct(true);
				} else if (receiveOffs < 0
						&& receiveNum <= endNum - 1) {
					message.setSyncAct(true);
				}
			}

		}
	}

	/**
	 * Clamps the requested window to what the QuoteMgr holds and sets fetchPending when more bars
	 * must come from the server. quoteSize is the quote count plus one. A window at least that
	 * long becomes quoteSize plus the extra bars, or only what fits: length 100, quoteSize 60,
	 * extra 20 gives 80, while length 70 keeps 70 with offset 10.
	 */
	private void alignRequest(QuoteMgr quoteMgr, DataSetWindowRequest wind) {
		int start = wind.getStart();
		int length = wind.getLength();
		int endStart = start + length - 1;
		int endLast = this.start + this.loadedCount - 1;
		int offset = start - this.start;
		int quoteSize = quoteMgr.getNumOfQuotes() + 1;
		int extraBars = this.framework.getExtraBars();
		if (length >= quoteSize) {
			wind.setFetchPending(true);
			int i = quoteSize + extraBars;
			if (i > length) {
				i = length - quoteSize;
			} else {
				i = extraBars;
			}

			length = quoteSize + i;
			wind.setLength(length);
			wind.setOffset(i);
			// A backward move is limited to one less than the eldest quote count before the
			// current start.
			if (offset < 0) {
				endStart = quoteMgr.getNumOfEldestQuotes();
				int len = Math.abs(offset);
				if (len > endStart - 1) {
					len = endStart - 1;
				}

				wind.setStart(this.start - len);
			}

			start = wind.getStart();
			// Rounds the start down to a multiple of 16, so 37 becomes 32. A start that is already
			// a multiple, or is negative, is left unchanged.
			start = start % 16;
			if (start > 0) {
				wind.setStart(wind.getStart() - start);
			}
		} else if (offset != 0) {
			// Backward shift: a window ending before the current start is pulled so its last bar
			// sits on that start. If fewer eldest bars than length are available, the start moves
			// forward by the shortfall and a fetch is flagged.
			if (offset < 0) {
				if (endStart < this.start) {
					wind.setStart(this.start - (length - 1));
					endStart = this.start;
				}

				endStart = quoteMgr.getNumOfEldestQuotes(endStart - this.start);
				if (endStart < length) {
					wind.setFetchPending(true);
					wind.setStart(wind.getStart() + (length - endStart));
				}
			} else {
				// Forward shift: the start is capped at the last loaded bar, and endStart becomes
				// the bars available after the offset, floored at zero. With length 50, extra 10
				// and 30 available, the start moves back 10 and the offset becomes 20 capped to
				// 10.
				if (start > endLast) {
					wind.setStart(endLast);
					offset = wind.getStart() - this.start;
				}

				endStart = Math.max(this.framework.getQuotesInfo()
						.getQuoteCount(true), quoteMgr.getNumOfLatestQuotes());
				endStart -= offset;
				if (endStart < 0) {
					endStart = 0;
				}

				if (endStart < length - extraBars) {
					wind.setFetchPending(true);
					wind.setStart(wind.getStart() + (endStart + extraBars - length));
				}

				if (endStart < length) {
					endStart = length - endStart;
					if (endStart > extraBars) {
						wind.setOffset(extraBars);
					} else {
						wind.setOffset(endStart);
					}
				}
			}

		}
	}

	public static void logWarning(String title, String text) {
		AppUtil.logVerbose("ChartDataSource", title + ", " + text);
	}

	/**
	 * Returns true whenever the QuoteMgr and window are present, including when a sync reply with
	 * an unmoved start skips the refill. It returns false when either is null or getQuotes yields
	 * no bars.
	 */
	private boolean fillFromQuotes(QuoteMgr quoteMgr,
			GTServerMessage$GetQuoteMsg quoteMsg, DataSetWindowRequest wind,
			boolean istimer) {
		boolean filled = false;
		if (quoteMgr != null && wind != null) {
			this.alignRequest(quoteMgr, wind);
			if (!istimer || wind.getStart() != this.start) {
				com.velvino.gts.clientcore.types.QuoteMgr$QuoteRequest request = this
						.buildQuoteRequest(quoteMgr, wind);
				int quoteSize = quoteMgr
						.getQuotes(request, this.quoteCache);
				if (quoteSize <= 0) {
					request.recycle();
					return filled;
				}

				// Window length becomes the raw cache cursor plus the window offset, so it covers
				// the loaded bars and the extra space.
				wind.setLength(this.quoteCache.getEffectiveCursor(true)
						+ wind.getOffset());
				quoteMgr.calcIndicators(quoteMsg.nativeKLineType, wind.getStart(),
						quoteSize, wind.getNewOffset(), wind.getOldOffset());
				QuotesDispInfo dispInfo = this.framework.getQuotesInfo();
				// Reset, capture, quote list and latest offset are all set between lock and
				// unlock, so the display info is replaced as one update.
				dispInfo.lockForUpdate();
				dispInfo.reset();
				dispInfo.setCapture(quoteMgr.getQuotesCapture());
				dispInfo.setQuoteList(this.quoteCache.getItems(), quoteSize);
				dispInfo.setLatestQuoteOffset(request.showLatest,
						request.latestQuoteOffset);
				request.recycle();
				dispInfo.unlockForUpdate();
			}

			filled = true;
		}

		return filled;
	}

	/**
	 * Returns null when the QuoteMgr has no request to give. ALIGN_TO_END windows take extraBars
	 * as their offset, and any positive offset asks for the latest quote. An empty cache asks from
	 * time 0 for the window length minus its offset.
	 */
	private com.velvino.gts.clientcore.types.QuoteMgr$QuoteRequest buildQuoteRequest(
			QuoteMgr quoteMgr, DataSetWindowRequest wind) {
		com.velvino.gts.clientcore.types.QuoteMgr$QuoteRequest request = quoteMgr.obtainQuoteRequest();
		if (request == null) {
			return null;
		} else {
			if (wind.getAlignment() == DataSetCacheRequest.CacheAlignment.ALIGN_TO_END) {
				wind.setOffset(this.framework.getExtraBars());
			}

			if (wind.getOffset() > 0) {
				request.showLatest = true;
			}

			int offset = wind.getStart() - this.start;
			if (this.quoteCache.size() <= 0) {
				request.time = 0;
				request.offset = 0;
				request.size = wind.getLength() - wind.getOffset();
			} else {
				int endNum = quoteMgr.getNumOfEldestQuotes();
				int endSend = quoteMgr.getNumOfLatestQuotes();
				int end = offset + (wind.getLength() - wind.getOffset());
				int start = end > endSend ? endSend : end;
				int startOffs;
				// The start stays at the requested offset unless it reaches past the eldest quotes
				// and no earlier quotes exist. In that case it is pulled back to the eldest count
				// and the window start follows.
				if (quoteMgr.isMorePrevQuotes() || -offset <= endNum) {
					startOffs = offset;
				} else {
					startOffs = -endNum;
				}

				if (start != end || startOffs != offset) {
					if (startOffs != offset) {
						wind.setStart(this.start + startOffs);
					}

					logWarning(
							"ShiftChangeoffs[%d] send[%d] roffs[%d] rsend[%d] eq[%d] lq[%d]\n",
							offset + ", " + end + ", " + startOffs + ", "
									+ start + ", " + endNum + ", " + endSend
									+ "," + request.size);
				}
				// Anchored at the first cached bar's time. With offset -10, length 50, window
				// offset 5 and 40 latest: end 35, start 35, size 45, offset 10 - 44 = -34.
				request.time = ((BarInfo) this.quoteCache.get(0)).priceTime;
				request.size = start - startOffs;
				request.offset = -startOffs - (request.size - 1);
			}

			return request;
		}
	}

	/**
	 * The overlay is hidden only when isGuest or loggedIn is set. The timeout is always
	 * cancelled and both flags cleared.
	 */
	final void resetLoading() {
		if (MainChartFragment.getInstance() != null) {
			if (GTConfig.getInstance().isGuest) {
				MainChartFragment.getInstance()
						.setOverlayVisibility(View.GONE);
			} else if (GTConfig.getInstance().loggedIn) {
				MainChartFragment.getInstance()
						.setOverlayVisibility(View.GONE);
			}
		}
		if (timeoutTask != null) {
			this.timeoutTask.cancel();
			this.timeoutTask = null;
		}
		loading = false;
		this.timerActive = false;
	}

	@Override
	public int fetch(DataSetCacheRequest cacheRequest, boolean onRefreshTimer) {
		// A null request or a load already in progress is refused. Every path returns -1, and
		// results arrive later through onReply.
		if (cacheRequest == null || loading) {
			return -1;
		} else {
			QuoteMgr quoteMgr = QuoteMgr
					.obtainQuoteMgr(this.framework.getSymbol());
			DataSetWindowRequest wind = (DataSetWindowRequest) cacheRequest;
			GTServerMessage message = buildRequest(quoteMgr, wind,
					onRefreshTimer);
			prepareMessage(quoteMgr, message, wind);
			GTReqServerTask$RequestTaskConfig config = new GTReqServerTask$RequestTaskConfig(
					1000, 20L, false, false, activity
							.getString(R.string.notice_title_conn_error));
			// Loading state, the pending request, the overlay and the timeout are set only when
			// the send returns a task.
			if (GTManager.getInstance().sendRequest(
					this.activity, this, message, config) != null) {
				loading = true;
				this.pendingRequest = (DataSetWindowRequest) cacheRequest;

				// Overlay stays visible only while no quotes are cached
				if (MainChartFragment.getInstance() != null) {
					if (quoteCache.isEmpty()) {
						MainChartFragment.getInstance().setOverlayVisibility(
								View.VISIBLE);
					} else {
						MainChartFragment.getInstance().setOverlayVisibility(
								View.GONE);
					}
				}
				this.scheduleTimeout();
			}
			return -1;
		}
	}

	/**
	 * Each call replaces timeoutTask. When the task fires it posts only if loading is still true,
	 * so a reply that already reset loading turns it into a no-op.
	 */
	public void scheduleTimeout() {
		timerActive = true;
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				if (loading) {
					handler.sendEmptyMessage(0);
				}
			}
		};
		// Time out the pending request after 20 seconds
		timer.schedule(timeoutTask, 20 * 1000);
	}

	@Override
	public void onReply(boolean success, GTServerMessage message) {
		GTReqServerTask task = message.task;
		DataSetWindowRequest params = (DataSetWindowRequest) message.params;
		// Replies to superseded requests are dropped before any state changes, which leaves the
		// newer request pending.
		if (((GTServerMessage$GetQuoteMsg) message.request).seq != pendingSeq) {
			return;
		}
		resetLoading();
		// On failure the request is recycled and window shifting unlocked, so a later fetch can
		// start.
		if (!success) {
			DataSetWindow win = params.getWindow();
			params.recycle();
			win.setShiftLocked(false);
			ServerConnnectUtil.getInstance().showToast(
					R.string.notice_conn_server_fail);
		} else {
			if (params != null) {
				GTServerMessage$GetQuoteMsg quoteMsg = (GTServerMessage$GetQuoteMsg) message.request;
				QuoteMgr quoteMgr = QuoteMgr.obtainQuoteMgr(quoteMsg.symbol);
				// The manager's current begin time is stored under the same per-type key that
				// prepareMessage reads back, so a later oversized request restarts from it.
				long quoteTime = quoteMgr.getCurBeginTime();
				// 保存提取k线的时间
				String timeKey = "";
				if (quoteMsg.nativeKLineType == 2) {
					timeKey = "chart_15_min_time";
				} else if (quoteMsg.nativeKLineType == 3) {
					timeKey = "chart_30_min_time";
				} else if (quoteMsg.nativeKLineType == 37) {
					timeKey = "chart_2_hour_time";
				} else if (quoteMsg.nativeKLineType == 38) {
					timeKey = "chart_3_hour_time";
				} else if (quoteMsg.nativeKLineType == 6) {
					timeKey = "chart_week_time";
				} else if (quoteMsg.nativeKLineType == 7) {
					timeKey = "chart_month_time";
				}
				if (timeKey.length() > 0) {
					AppCoreInfo.getInstance().setValue(
							"chart_data_time",
							timeKey + "_" + this.framework.getSymbol(),
							quoteTime + "");
				}
				AppUtil.logErrorMessage(quoteTime + "====time");
				// Passing the sync flag lets fillFromQuotes skip rebuilding when the window start
				// did not move.
				boolean suc = fillFromQuotes(quoteMgr, quoteMsg, params,
						message.isSyncAct());
				DataSetWindow win = params.getWindow();
				// The window is submitted only after a successful fill, but it is recycled and
				// unlocked either way.
				if (suc) {
					params.submit();
				}
				params.recycle();
				win.setShiftLocked(false);
				QuoteMgr$QuotesCapture capture = this.framework.getQuotesInfo().mCapture;
				logWarning("mBegin , mEnd , mValidSize, mTotalSize== ", capture.mBegin+", "+capture.mEnd + ", "+
						capture.mValidSize + ", "+capture.mTotalSize);
				// When the capture's begin is negative or not below its end after a scale change,
				// the next scale is applied if one exists, otherwise the previous one, and the
				// config is saved.
				if (capture.mBegin < 0 || capture.mBegin >= capture.mEnd) {
					logWarning("mChart.isScaleHandler : ", framework.scaleChanged+" ");
					if (framework.scaleChanged) {
						if(!framework
								.getScale().hasNext()==false){
							framework.getScaleHandler().applyScale(
									framework
											.getScale().getNext());
							framework.saveConfig();
						}else if ((!framework
								.getScale().hasPrevious()==false)){
							framework.getScaleHandler().applyScale(
									framework
											.getScale().getPrevious());
							framework.saveConfig();
						}
					}
				}
				
				// The view is refreshed after every successful reply with a window, whether or not
				// the fill succeeded.
				framework.refreshView();
				message.params = null;
			}

			if (task != null) {
				message.task = null;
			}

			loading = false;
		}
	}

	@Override
	public void reset() {
		// Besides the window's own reset, all cached bars go back to the pool.
		super.reset();
		this.quoteCache.recycleAll();
	}

	@Override
	protected void finalize() throws Throwable {
		// Returns the pooled bars when the object is finalized, before the superclass cleanup.
		this.quoteCache.recycleAll();
		super.finalize();
	}
}
