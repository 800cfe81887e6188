package com.velvino.gts.stub.chart;

import com.velvino.gts.stub.Products;
import com.velvino.gts.stub.QuoteFeed;
import com.velvino.gts.trade.Periodicity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the K-line store of the native library GTTerminal: the bars of a product for one
 * period, built from the quote feed's ticks (QuoteFeed). The last bar is the one still forming
 * (the "latest quote"); the others are complete. Bar times are the bar's start in ms, local time
 * (the app's default time zone) for minute and hour bars, the trading day for day bars, Monday for
 * week bars and the 1st for month bars.
 */
public class KLineStore {

	/** One bar. */
	public static class Bar {
		public long time;
		public double open, high, low, close;
		public long volume;
	}

	private static final Map<String, KLineStore> stores = new HashMap<String, KLineStore>();

	private final String code;
	private final Periodicity period;
	private final List<Bar> bars = new ArrayList<Bar>();
	private long readUntil = Long.MIN_VALUE;

	private KLineStore(String code, Periodicity period) {
		this.code = code;
		this.period = period;
	}

	/** The store of the product for the period of the given native K-line code (M01 if unknown). */
	public static synchronized KLineStore get(String code, int kind) {
		Periodicity p = Periodicity.fromCode(kind);
		if (p == null) {
			p = Periodicity.M01;
		}
		String key = code + "/" + p.getCode();
		KLineStore store = stores.get(key);
		if (store == null) {
			store = new KLineStore(code, p);
			stores.put(key, store);
		}
		store.update();
		return store;
	}

	/** Takes in the ticks the feed has made since the last call. */
	private void update() {
		List<QuoteFeed.Tick> ticks = QuoteFeed.get().ticks(code, readUntil, Long.MAX_VALUE);
		for (QuoteFeed.Tick t : ticks) {
			long start = barStart(t.time);
			Bar last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
			if (last == null || last.time != start) {
				last = new Bar();
				last.time = start;
				last.open = t.mid;
				last.high = t.mid;
				last.low = t.mid;
				bars.add(last);
			}
			last.high = Math.max(last.high, t.mid);
			last.low = Math.min(last.low, t.mid);
			last.close = t.mid;
			last.volume += t.volume;
			readUntil = t.time + 1;
		}
	}

	long barStart(long t) {
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.setTimeInMillis(t);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int count = Math.max(1, period.getUnitCount());
		switch (period.getUnitType()) {
			case 1:
				c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / count * count);
				return c.getTimeInMillis();
			case 2:
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) / count * count);
				return c.getTimeInMillis();
			case 3:
				return Products.get().dayStart(t);
			case 4:
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
				c.add(Calendar.DATE, -back);
				return c.getTimeInMillis();
			default:
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.DAY_OF_MONTH, 1);
				return c.getTimeInMillis();
		}
	}

	/** Number of complete bars. */
	public synchronized int completeCount() {
		return Math.max(0, bars.size() - 1);
	}

	public synchronized Bar bar(int index) {
		return bars.get(index);
	}

	/** The bar still forming, or null before the first tick. */
	public synchronized Bar forming() {
		return bars.isEmpty() ? null : bars.get(bars.size() - 1);
	}

	/**
	 * Index of the complete bar starting at time, or of the first one after it; completeCount()
	 * when none is.
	 */
	public synchronized int indexOf(long time) {
		int lo = 0;
		int hi = completeCount();
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (bars.get(mid).time < time) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		return lo;
	}

	public Periodicity period() {
		return period;
	}
}
