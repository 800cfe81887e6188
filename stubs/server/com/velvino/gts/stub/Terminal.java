package com.velvino.gts.stub;

import android.os.Handler;
import android.os.Looper;

import com.velvino.gts.clientcore.GTManager$OnConnectionChangeListener;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTReqServerTask;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTSTimeRound;
import com.velvino.gts.clientcore.types.GTServerMessage$GetQuoteMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$LoginMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$PostMarketOrderReqMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$PostOrderStepMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.clientcore.types.ServerRequestMessage;
import com.velvino.gts.pages.account.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the client side of the native library GTTerminal (what ShadowGTManager's natives
 * do): the connections to the trade and quote servers (TradeServer, QuoteFeed), the request
 * path (a request is matched to the task registered for its cmd, answered through
 * GTReqServerTask.notifyListener), the login steps with their timers on LoginActivity, and the
 * pushes to the app's listeners. Every callback into the app runs on the main looper.
 */
public class Terminal implements TradeServer.Client, QuoteFeed.Listener {
	/** Connection codes (onConnectionChange(int)). */
	public static final int TRADE_CONNECTED = 3;
	public static final int TRADE_DISCONNECTED = 4;
	public static final int QUOTE_CONNECTED = 7;
	public static final int QUOTE_DISCONNECTED = 8;
	/** onConnectionChange(cmd, code) commands. */
	public static final int CMD_LOGIN = GTCommand.GT_CMD_USER_LOGIN_R;
	public static final int CMD_PRODUCT_TIME = GTCommand.GT_CMD_NOTIFY_PRODUCT_TIME;
	/** Login result code of a successful login (shows nothing). */
	public static final int LOGIN_DONE = 5;
	/** netReConnect type of the quote server. */
	public static final int QUOTE_LOGIN = 202;
	/** onPendingUpdate logType of a current list. */
	public static final int PENDING_ACTIVE = 0;
	/** Delay after a login reply before the account's lists are sent. */
	public static final long LISTS_DELAY_MS = 1000;

	/** -Dgts.native.debug=true prints each request, reply and push. */
	static final boolean DEBUG = Boolean.getBoolean("gts.native.debug");

	private static Terminal instance;

	static void debug(String what) {
		if (DEBUG) {
			System.out.println("[native] " + what);
		}
	}
	/** The Robolectric ActivityThread of the app process the library was loaded in. */
	private Object process;

	private final TradeServer server = TradeServer.get();
	private final QuoteFeed feed = QuoteFeed.get();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<GTManager$OnConnectionChangeListener> connectionListeners = new ArrayList<GTManager$OnConnectionChangeListener>();
	private final List<GTManager$OnServerPushMsgListener> pushListeners = new ArrayList<GTManager$OnServerPushMsgListener>();
	/** Registered tasks: id to cmd, oldest first. */
	private final Map<Object, Object> listenerProcess = new java.util.IdentityHashMap<Object, Object>();
	private final LinkedHashMap<Long, Integer> tasks = new LinkedHashMap<Long, Integer>();
	private final Map<String, GTServerMessage$GetQuoteMsg> kLineRequests = new HashMap<String, GTServerMessage$GetQuoteMsg>();
	private ArrayList<GTSTimeRound> timeRounds = new ArrayList<GTSTimeRound>();
	private WeakReference<LoginActivity> loginActivity = new WeakReference<LoginActivity>(null);
	private GTServerMessage$LoginMsg lastLogin;
	private volatile boolean processing;
	private long logins;
	private long listsSent;
	private boolean tradeConnected;
	private boolean quoteConnected;
	private String tradeHost;
	private int tradePort;
	private String quoteHost;
	private int quotePort;
	private String rootDirectory;
	private int sdkVersion;
	private int language;

	public static synchronized Terminal get() {
		if (instance == null) {
			instance = new Terminal();
		}
		return instance;
	}

	private Terminal() {
		server.setClient(this);
		feed.addListener(this);
		feed.start();
	}

	/** Re-arms the feed when a Robolectric test has cleared the main looper. */
	public void keepRunning() {
		feed.start();
	}

	/**
	 * Called on each call into the library. A new Robolectric test starts a new app process
	 * (a new ActivityThread), which loads the library afresh: the previous process's tasks and
	 * connections are dropped and its login ends; its listeners go once the new process adds a
	 * listener of the same class (a listener the app adds only once per JVM stays). The trade
	 * server starts over from its data file too, so each test meets the same accounts; the price
	 * feed runs on.
	 */
	public void checkProcess() {
		Object current = org.robolectric.RuntimeEnvironment.getActivityThread();
		boolean fresh;
		synchronized (this) {
			fresh = current != process;
			if (fresh) {
				debug("new app process");
				process = current;
				tasks.clear();
				loginActivity = new WeakReference<LoginActivity>(null);
				lastLogin = null;
				tradeConnected = false;
				quoteConnected = false;
				timeRounds = new ArrayList<GTSTimeRound>();
				kLineRequests.clear();
			}
		}
		if (fresh) {
			server.reset();
		}
		keepRunning();
	}

	private void post(Runnable r) {
		main.post(r);
	}

	private void post(final String what, final Runnable r) {
		main.post(new Runnable() {
			@Override
			public void run() {
				debug(what);
				r.run();
			}
		});
	}

	// ------------------------------------------------------------------ configuration

	/** Takes the servers' addresses; the quote server (public prices) is connected at once. */
	public void configure(String h1, int p1, String h2, int p2) {
		synchronized (this) {
			tradeHost = h1;
			tradePort = p1;
			quoteHost = h2;
			quotePort = p2;
		}
		connectQuote();
	}

	public synchronized String[] hosts() {
		return new String[] {tradeHost + ":" + tradePort, quoteHost + ":" + quotePort};
	}

	public synchronized void setRootDirectory(String dir) {
		rootDirectory = dir;
	}

	public synchronized void setSdkVersion(int v) {
		sdkVersion = v;
	}

	public synchronized void setSubscribeLanguage(int lang) {
		language = lang;
	}

	public synchronized int subscribeLanguage() {
		return language;
	}

	// ------------------------------------------------------------------ listeners

	public synchronized void addConnectionListener(GTManager$OnConnectionChangeListener l) {
		if (l != null && !connectionListeners.contains(l)) {
			debug("connection listener " + l);
			dropOlder(connectionListeners, l);
			connectionListeners.add(l);
			listenerProcess.put(l, process);
		}
	}

	public synchronized void addPushListener(GTManager$OnServerPushMsgListener l) {
		if (l != null && !pushListeners.contains(l)) {
			debug("push listener " + l);
			dropOlder(pushListeners, l);
			pushListeners.add(l);
			listenerProcess.put(l, process);
		}
	}

	/** Removes listeners of l's class that an earlier app process added. */
	private void dropOlder(List<?> list, Object l) {
		for (java.util.Iterator<?> it = list.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o.getClass() == l.getClass() && listenerProcess.get(o) != process) {
				it.remove();
				listenerProcess.remove(o);
			}
		}
	}

	private synchronized List<GTManager$OnServerPushMsgListener> pushListeners() {
		return new ArrayList<GTManager$OnServerPushMsgListener>(pushListeners);
	}

	private synchronized List<GTManager$OnConnectionChangeListener> connectionListeners() {
		return new ArrayList<GTManager$OnConnectionChangeListener>(connectionListeners);
	}

	private void connection(final int code) {
		post("connection " + code, new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnConnectionChangeListener l : connectionListeners()) {
					l.onConnectionChange(code);
				}
			}
		});
	}

	private void connection(final int cmd, final int code) {
		post("connection " + cmd + "," + code, new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnConnectionChangeListener l : connectionListeners()) {
					l.onConnectionChange(cmd, code);
				}
			}
		});
	}

	// ------------------------------------------------------------------ pushes (TradeServer.Client)

	@Override
	public void positionUpdate(final String orderId) {
		post("positionUpdate " + orderId, new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnServerPushMsgListener l : pushListeners()) {
					l.onPositionUpdate(orderId);
				}
			}
		});
	}

	@Override
	public void pendingUpdate(final int logType, final String orderId) {
		post("pendingUpdate " + logType + "," + orderId, new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnServerPushMsgListener l : pushListeners()) {
					l.onPendingUpdate(logType, orderId);
				}
			}
		});
	}

	@Override
	public void userInfoUpdate() {
		post("userInfoUpdate", new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnServerPushMsgListener l : pushListeners()) {
					l.onUserInfoUpdate();
				}
			}
		});
	}

	@Override
	public void allPositionUpdate(final int logType) {
		post("allPositionUpdate " + logType, new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnServerPushMsgListener l : pushListeners()) {
					l.onAllPositionUpdate(logType);
				}
			}
		});
	}

	@Override
	public void productTimesChanged() {
		connection(CMD_PRODUCT_TIME, 0);
	}

	private void productUpdate(final String code) {
		post("productUpdate " + code, new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnServerPushMsgListener l : pushListeners()) {
					l.onProductUpdate(code);
				}
			}
		});
	}

	/** Prices reach the app while the quote connection is up. */
	@Override
	public void onTick(final String prdCode, QuoteFeed.Tick tick) {
		synchronized (this) {
			if (!quoteConnected) {
				return;
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				for (GTManager$OnServerPushMsgListener l : pushListeners()) {
					l.onPriceUpdate(prdCode);
				}
			}
		});
	}

	// ------------------------------------------------------------------ requests

	public synchronized void addTask(int cmd, long taskId) {
		tasks.put(taskId, cmd);
	}

	public synchronized void removeTask(long taskId) {
		tasks.remove(taskId);
	}

	/** The oldest registered task waiting for cmd, taken off the list; -1 if none. */
	private synchronized long takeTask(int cmd) {
		for (Map.Entry<Long, Integer> e : tasks.entrySet()) {
			if (e.getValue() == cmd) {
				long id = e.getKey();
				tasks.remove(id);
				return id;
			}
		}
		return -1;
	}

	public boolean isProcessing() {
		return processing;
	}

	/** Sends a request and answers its task: pushes first, then the reply. */
	public void request(ServerRequestMessage req) {
		if (req == null) {
			return;
		}
		keepRunning();
		long taskId = takeTask(req.cmd);
		processing = true;
		int status;
		try {
			status = process(req);
		} finally {
			processing = false;
		}
		debug("request " + req.cmd + " task " + taskId + " -> " + status);
		if (taskId >= 0) {
			GTReqServerTask.notifyListener(taskId, req.cmd, status, 0);
		}
	}

	private int process(ServerRequestMessage req) {
		switch (req.cmd) {
			case GTCommand.GT_CMD_USER_LOGIN:
				return login((GTServerMessage$LoginMsg) req);
			case GTCommand.GT_REQ_UPTREND_ID:
				return timeShare((GTServerMessage$GetQuoteMsg) req);
			case GTCommand.GT_QUO_REQ_KDATATIME_ID:
				return kLine((GTServerMessage$GetQuoteMsg) req);
			case GTCommand.GT_REQUES_DATA_ID:
				return TradeServer.OK;
			case GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT:
				return server.postPending((GTServerMessage$PostPendingOrderReqMsg) req, false);
			case GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT:
				return server.postPending((GTServerMessage$PostPendingOrderReqMsg) req, true);
			case GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT:
			case GTCommand.GT_CMD_MODIFY_CLOSE_PENDING_INDENT:
				return server.modifyPending((GTServerMessage$PostPendingOrderReqMsg) req);
			case GTCommand.GT_CMD_CANCEL_PENDING_ORDER_INDENT:
			case GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT:
				return server.cancelPending((GTServerMessage$PostPendingOrderReqMsg) req);
			case GTCommand.GT_CMD_CANCEL_PENDING_BY_POSITION_INDENT:
				return server.cancelByPosition((GTServerMessage$PostPendingOrderReqMsg) req);
			case GTCommand.GT_CMD_POST_ORDER_STEPBY:
				return server.postStep((GTServerMessage$PostOrderStepMsg) req);
			case GTCommand.GT_CMD_MODIFY_ORDER_STEPBY:
				return server.modifyStep((GTServerMessage$PostOrderStepMsg) req);
			case GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT:
				return server.marketOpen((GTServerMessage$PostMarketOrderReqMsg) req);
			case GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT:
				return server.marketClose((GTServerMessage$PostMarketOrderReqMsg) req);
			default:
				return GTSErrorCode.RET_SERVER_FAIL;
		}
	}

	// ------------------------------------------------------------------ login

	public synchronized void setLoginActivity(LoginActivity a) {
		loginActivity = new WeakReference<LoginActivity>(a);
	}

	public synchronized void clearLoginActivity() {
		loginActivity = new WeakReference<LoginActivity>(null);
	}

	/** Starts (start) or ends a login step's timer on the login screen; what = step 1..5. */
	private void timer(final int what, final int seconds, final boolean start) {
		final LoginActivity a;
		synchronized (this) {
			a = loginActivity.get();
		}
		if (a == null) {
			return;
		}
		post("timer " + what + (start ? " start" : " stop"), new Runnable() {
			@Override
			public void run() {
				if (start) {
					a.initTradeTimerTask(what, seconds);
				} else {
					a.removeTradeTimerTask(what, seconds);
				}
			}
		});
	}

	/**
	 * Connect to the trade server (step 1), pre-login (2), login (3); then the quote server
	 * (4, 5). Each step's timer starts on the login screen and stops when the step is done.
	 */
	private int login(GTServerMessage$LoginMsg msg) {
		timer(1, 15, true);
		connectTrade();
		timer(1, 15, false);
		timer(2, 15, true);
		timer(2, 15, false);
		timer(3, 30, true);
		int status = server.login(msg);
		timer(3, 30, false);
		if (status != TradeServer.OK) {
			return status;
		}
		synchronized (this) {
			lastLogin = msg;
		}
		timer(4, 15, true);
		connectQuote();
		timer(4, 15, false);
		timer(5, 30, true);
		timer(5, 30, false);
		loggedIn();
		return status;
	}

	/**
	 * After a login the server sends the account's lists once they are loaded: after
	 * LISTS_DELAY_MS, of the main looper's clock or of real time, whichever comes first (a run that
	 * idles the looper without moving its clock still gets them).
	 */
	private void loggedIn() {
		userInfoUpdate();
		productUpdate("*");
		connection(CMD_LOGIN, LOGIN_DONE);
		final long login;
		synchronized (this) {
			login = ++logins;
		}
		final Runnable lists = new Runnable() {
			@Override
			public void run() {
				synchronized (Terminal.this) {
					if (listsSent >= login) {
						return;
					}
					listsSent = login;
				}
				server.resendPositions();
				server.resendPendings();
			}
		};
		main.postDelayed(lists, LISTS_DELAY_MS);
		Thread later = new Thread("account lists") {
			@Override
			public void run() {
				try {
					Thread.sleep(LISTS_DELAY_MS);
				} catch (InterruptedException e) {
					return;
				}
				main.post(lists);
			}
		};
		later.setDaemon(true);
		later.start();
	}

	private void connectTrade() {
		synchronized (this) {
			if (tradeConnected) {
				return;
			}
			tradeConnected = true;
		}
		connection(TRADE_CONNECTED);
	}

	private void connectQuote() {
		synchronized (this) {
			if (quoteConnected) {
				return;
			}
			quoteConnected = true;
		}
		connection(QUOTE_CONNECTED);
	}

	/** Logs the account out; the connections stay. */
	public void logout() {
		server.logout();
		synchronized (this) {
			lastLogin = null;
		}
	}

	/** Closes both connections (what the app asked for: no notice). */
	public void disconnect() {
		server.logout();
		synchronized (this) {
			tradeConnected = false;
			quoteConnected = false;
		}
	}

	/** The network went away (false): both connections drop. */
	public void netStatus(boolean up) {
		if (up) {
			return;
		}
		boolean trade;
		boolean quote;
		synchronized (this) {
			trade = tradeConnected;
			quote = quoteConnected;
			tradeConnected = false;
			quoteConnected = false;
		}
		if (trade) {
			connection(TRADE_DISCONNECTED);
		}
		if (quote) {
			connection(QUOTE_DISCONNECTED);
		}
	}

	/** Reconnects the trade server (65537, logging in again), the quote server (202), or both (0). */
	public void netReConnect(int type) {
		keepRunning();
		if (type == CMD_LOGIN || type == 0) {
			synchronized (this) {
				tradeConnected = false;
			}
			connectTrade();
			GTServerMessage$LoginMsg msg;
			synchronized (this) {
				msg = lastLogin;
			}
			if (msg != null) {
				int status = server.login(msg);
				if (status == TradeServer.OK) {
					loggedIn();
				} else {
					connection(CMD_LOGIN, status);
				}
			}
		}
		if (type == QUOTE_LOGIN || type == 0) {
			synchronized (this) {
				quoteConnected = false;
			}
			connectQuote();
		}
	}

	/** After a login timeout: nothing of the session is kept. */
	public void resetInfo() {
		server.logout();
		synchronized (this) {
			lastLogin = null;
			tasks.clear();
		}
	}

	/** Everything back to the start: logged out, disconnected, caches empty. */
	public void resetNative() {
		disconnect();
		synchronized (this) {
			lastLogin = null;
			tasks.clear();
		}
		clearCache();
	}

	public synchronized void clearCache() {
		timeRounds = new ArrayList<GTSTimeRound>();
		kLineRequests.clear();
	}

	// ------------------------------------------------------------------ charts

	/**
	 * cmd 3: the trading day's price line of the symbol, one point per minute (time in seconds,
	 * the minute's last price, the day's average price so far, the minute's volume). The request's
	 * time only says from when the chart lacks points; the list the chart reads back is always the
	 * whole day, since the chart replaces its points with it.
	 */
	private int timeShare(GTServerMessage$GetQuoteMsg msg) {
		QuoteFeed.Day day = feed.day(msg.symbol);
		if (day == null) {
			return GTSErrorCode.RET_SERVER_FAIL;
		}
		long from = Math.max(day.start, feed.firstTime());
		ArrayList<GTSTimeRound> list = new ArrayList<GTSTimeRound>();
		double sum = 0;
		long volume = 0;
		GTSTimeRound round = null;
		for (QuoteFeed.Tick t : feed.ticks(msg.symbol, from, Long.MAX_VALUE)) {
			long minute = t.time / 60000 * 60;
			sum += t.mid * t.volume;
			volume += t.volume;
			if (round == null || round.tm != minute) {
				round = new GTSTimeRound();
				round.tm = minute;
				list.add(round);
			}
			round.closedPrice = t.mid;
			round.averagePrice = Math.round(sum / volume * 1000) / 1000.0;
			round.curVol += t.volume;
		}
		synchronized (this) {
			timeRounds = list;
		}
		return TradeServer.OK;
	}

	public synchronized ArrayList<GTSTimeRound> timeRounds() {
		return new ArrayList<GTSTimeRound>(timeRounds);
	}

	/** cmd 4: the bars are read through QuoteMgr; the request is kept for its period. */
	private int kLine(GTServerMessage$GetQuoteMsg msg) {
		if (feed.day(msg.symbol) == null) {
			return GTSErrorCode.RET_SERVER_FAIL;
		}
		synchronized (this) {
			kLineRequests.put(msg.symbol, msg);
		}
		return TradeServer.OK;
	}

	/** The last K-line request (cmd 4) for the symbol, or null. */
	public synchronized GTServerMessage$GetQuoteMsg lastKLineRequest(String symbol) {
		return kLineRequests.get(symbol);
	}

	public synchronized boolean isTradeConnected() {
		return tradeConnected;
	}

	public synchronized boolean isQuoteConnected() {
		return quoteConnected;
	}
}
