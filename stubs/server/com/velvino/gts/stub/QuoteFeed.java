package com.velvino.gts.stub;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the quote server's price feed (behind the native library GTTerminal): a price
 * per product (products.properties) that moves by itself. The price path is a random walk
 * pulled back towards the start price, deterministic from the data file's seed. At creation it
 * holds 24 hours of recent history (one tick every 5 s) and, before it, older history at coarser
 * steps (OLDER: one tick a minute back to 14 days, one an hour back to a year, one every 4 hours
 * back to 5 years), walked back in time from the start price at the recent part's first tick, so
 * that every K-line period has bars to draw. From then on tick() adds one tick per product, one
 * second later. start() makes the main looper call tick() every second, so a Robolectric test
 * moves prices with shadowOf(getMainLooper()).idleFor(...).
 *
 * Time: the feed's clock (now()) starts at the wall clock and then follows the main looper's
 * clock (SystemClock.uptimeMillis), which Robolectric advances when a test idles the looper.
 */
public class QuoteFeed {
	public static final long TICK_MS = 1000;
	public static final long HISTORY_STEP_MS = 5000;
	public static final long HISTORY_MS = 24L * 3600 * 1000;
	/** The older history: {step ms, how far back from now it reaches in ms}, newest first. */
	private static final long[][] OLDER = {{60000, 14 * HISTORY_MS}, {3600000, 365 * HISTORY_MS},
			{4 * 3600000, 5 * 365 * HISTORY_MS}};
	/** Seconds over which the older history's price is pulled back towards the start price. */
	private static final double OLDER_PULL_S = 60 * 86400;
	private static final int WHAT_TICK = 0x7161;

	/** One price: time in ms, bid (the client sells at it) and ask (the client buys at it). */
	public static class Tick {
		public final long time;
		public final double bid;
		public final double ask;
		public final double mid;
		public final int volume;

		Tick(long time, double bid, double ask, double mid, int volume) {
			this.time = time;
			this.bid = bid;
			this.ask = ask;
			this.mid = mid;
			this.volume = volume;
		}
	}

	/** Called on the thread that runs tick() (the main looper when started). */
	public interface Listener {
		void onTick(String prdCode, Tick tick);
	}

	/** The current trading day of one product (from local midnight). */
	public static class Day {
		public long start;
		/** Start of the next day. */
		public long end;
		public double open;
		public double high;
		public double low;
		/** The previous day's last price (or the first price the feed has). */
		public double prevClose;
		public long volume;
		/** Sum of price × volume, for the day's average price. */
		public double turnover;
	}

	private static QuoteFeed instance;

	private final Products products = Products.get();
	private final Map<String, List<Tick>> ticks = new LinkedHashMap<String, List<Tick>>();
	private final Map<String, Random> randoms = new LinkedHashMap<String, Random>();
	private final Map<String, Double> mids = new LinkedHashMap<String, Double>();
	private final Map<String, Day> days = new LinkedHashMap<String, Day>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	private final long wallStart;
	private final long upStart;
	private long firstTime;
	private long upLast;
	private long upOffset;
	private long lastTime;
	private Handler handler;

	public static synchronized QuoteFeed get() {
		if (instance == null) {
			instance = new QuoteFeed();
		}
		return instance;
	}

	private QuoteFeed() {
		wallStart = System.currentTimeMillis() / 1000 * 1000;
		upStart = SystemClock.uptimeMillis();
		upLast = upStart;
		long first = wallStart - HISTORY_MS;
		for (String code : products.codes()) {
			Products.Spec s = products.spec(code);
			randoms.put(code, new Random(products.seed() * 31 + code.hashCode()));
			mids.put(code, s.startPrice);
			ticks.put(code, new ArrayList<Tick>());
			older(code, first);
		}
		for (long t = first; t <= wallStart; t += HISTORY_STEP_MS) {
			for (String code : products.codes()) {
				step(code, t, HISTORY_STEP_MS);
			}
		}
		lastTime = wallStart;
	}

	/** The feed's clock in ms. Never goes back, also when Robolectric resets its clock. */
	public synchronized long now() {
		long up = SystemClock.uptimeMillis();
		if (up < upLast) {
			upOffset += upLast - up;
		}
		upLast = up;
		return Math.max(wallStart + (up + upOffset - upStart), lastTime);
	}

	/**
	 * Records the older history of a product before the first recent tick (time first): a random
	 * walk of the price's logarithm back in time from the start price, with its own random numbers.
	 */
	private void older(String code, long first) {
		Products.Spec s = products.spec(code);
		Random r = new Random(products.seed() * 37 + code.hashCode());
		double sigma = s.volatility / s.startPrice;
		double x = 0;
		List<Tick> back = new ArrayList<Tick>();
		long t = first;
		for (long[] older : OLDER) {
			double seconds = older[0] / 1000.0;
			for (; t - older[0] >= wallStart - older[1]; t -= older[0]) {
				x += sigma * Math.sqrt(seconds) * r.nextGaussian() - x * (1 - Math.exp(-seconds / OLDER_PULL_S));
				double m = s.round(s.startPrice * Math.exp(x));
				back.add(new Tick(t - older[0], s.round(m - s.sellSpread), s.round(m + s.buySpread), m, 1 + r.nextInt(20) * (int) seconds));
			}
		}
		Collections.reverse(back);
		ticks.get(code).addAll(back);
		firstTime = back.isEmpty() ? first : back.get(0).time;
	}

	/** Moves one product's price over dt ms and records the tick at time t. */
	private Tick step(String code, long t, long dt) {
		Products.Spec s = products.spec(code);
		Random r = randoms.get(code);
		double mid = mids.get(code);
		double seconds = dt / 1000.0;
		mid += s.volatility * Math.sqrt(seconds) * r.nextGaussian() + 0.0002 * seconds * (s.startPrice - mid);
		mids.put(code, mid);
		double m = s.round(mid);
		Tick tick = new Tick(t, s.round(m - s.sellSpread), s.round(m + s.buySpread), m, 1 + r.nextInt(20) * (int) seconds);
		ticks.get(code).add(tick);
		Day d = days.get(code);
		if (d == null || t >= d.end) {
			Day nd = new Day();
			nd.start = products.dayStart(t);
			nd.end = products.nextDayStart(t);
			nd.open = m;
			nd.high = m;
			nd.low = m;
			nd.prevClose = d == null ? m : lastMid(code, 1);
			days.put(code, nd);
			d = nd;
		}
		d.high = Math.max(d.high, m);
		d.low = Math.min(d.low, m);
		d.volume += tick.volume;
		d.turnover += m * tick.volume;
		return tick;
	}

	private double lastMid(String code, int back) {
		List<Tick> list = ticks.get(code);
		return list.get(list.size() - 1 - back).mid;
	}

	/** Advances every product one step (one second on) and tells the listeners. */
	public void tick() {
		List<Object[]> made = new ArrayList<Object[]>();
		List<Listener> ls;
		synchronized (this) {
			long t = Math.max(lastTime + TICK_MS, now() / 1000 * 1000);
			long dt = t - lastTime;
			lastTime = t;
			for (String code : products.codes()) {
				made.add(new Object[] {code, step(code, t, Math.min(dt, HISTORY_STEP_MS))});
			}
			ls = new ArrayList<Listener>(listeners);
		}
		for (Object[] m : made) {
			for (Listener l : ls) {
				l.onTick((String) m[0], (Tick) m[1]);
			}
		}
	}

	/** Starts (or, after Robolectric cleared the looper, restarts) ticking on the main looper. */
	public synchronized void start() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					sendEmptyMessageDelayed(WHAT_TICK, TICK_MS);
					tick();
				}
			};
		}
		if (!handler.hasMessages(WHAT_TICK)) {
			handler.sendEmptyMessageDelayed(WHAT_TICK, TICK_MS);
		}
	}

	public synchronized void stop() {
		if (handler != null) {
			handler.removeMessages(WHAT_TICK);
		}
	}

	public synchronized void addListener(Listener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public synchronized void removeListener(Listener l) {
		listeners.remove(l);
	}

	public List<String> codes() {
		return products.codes();
	}

	/** All ticks so far, oldest first (a copy). Empty for an unknown code. */
	public synchronized List<Tick> ticks(String prdCode) {
		List<Tick> list = ticks.get(prdCode);
		return list == null ? Collections.<Tick>emptyList() : new ArrayList<Tick>(list);
	}

	/** Ticks with from <= time < to, oldest first. */
	public synchronized List<Tick> ticks(String prdCode, long from, long to) {
		List<Tick> out = new ArrayList<Tick>();
		List<Tick> list = ticks.get(prdCode);
		if (list == null) {
			return out;
		}
		int i = firstIndexAtOrAfter(list, from);
		for (; i < list.size() && list.get(i).time < to; i++) {
			out.add(list.get(i));
		}
		return out;
	}

	private static int firstIndexAtOrAfter(List<Tick> list, long time) {
		int lo = 0;
		int hi = list.size();
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (list.get(mid).time < time) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		return lo;
	}

	/** The latest tick, or null for an unknown code. */
	public synchronized Tick last(String prdCode) {
		List<Tick> list = ticks.get(prdCode);
		return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** A copy of the product's current trading day, or null for an unknown code. */
	public synchronized Day day(String prdCode) {
		Day d = days.get(prdCode);
		if (d == null) {
			return null;
		}
		Day c = new Day();
		c.start = d.start;
		c.end = d.end;
		c.open = d.open;
		c.high = d.high;
		c.low = d.low;
		c.prevClose = d.prevClose;
		c.volume = d.volume;
		c.turnover = d.turnover;
		return c;
	}

	/** Time of the first tick (ms). */
	public synchronized long firstTime() {
		return firstTime;
	}

	public synchronized long lastTime() {
		return lastTime;
	}
}
