package com.velvino.gts.stub.chart;

import com.velvino.gts.clientcore.types.GTServerMessage$GetQuoteMsg;
import com.velvino.gts.clientcore.types.QuoteMgr;
import com.velvino.gts.stub.NativeHandles;
import com.velvino.gts.stub.QuoteFeed;
import com.velvino.gts.stub.ShadowNativeObject;
import com.velvino.gts.stub.Terminal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native library GTTerminal: a Robolectric shadow of QuoteMgr's natives, the
 * K-line store of one product. The bars come from KLineStore for the period of the symbol's last
 * K-line request (cmd 4). Bars are handed to Java synchronously through setNextQuote, oldest
 * first; the bars last handed over (and the forming bar, once added) are what the formula engine
 * (ShadowAnalysisIndicatorMgr) computes on, index for index.
 */
@Implements(QuoteMgr.class)
public class ShadowQuoteMgr extends ShadowNativeObject {

	/** What the native side keeps per QuoteMgr handle. */
	static class State {
		String code;
		int kind = 35;
		List<KLineStore.Bar> delivered = new ArrayList<KLineStore.Bar>();
		int calcEnd = -1;
		long beginTime;
	}

	private static final Map<Long, State> states = new HashMap<Long, State>();

	static synchronized State state(long handle) {
		State s = states.get(handle);
		if (s == null) {
			s = new State();
			Object what = NativeHandles.get(handle);
			s.code = what instanceof String ? (String) what : "";
			states.put(handle, s);
		}
		return s;
	}

	private static KLineStore store(State s) {
		GTServerMessage$GetQuoteMsg req = Terminal.get().lastKLineRequest(s.code);
		if (req != null) {
			s.kind = req.nativeKLineType;
		}
		return KLineStore.get(s.code, s.kind);
	}

	private QuoteMgr qm() {
		return (QuoteMgr) realNativeObject;
	}

	@Implementation
	protected long getCreateTime(long nativeImpl) {
		return QuoteFeed.get().firstTime();
	}

	@Implementation
	protected int getNumOfQuotes(long nativeImpl) {
		return store(state(nativeImpl)).completeCount();
	}

	/**
	 * Complete bars from the one at priceTime to the latest (isLatest) or to the eldest, both
	 * counted; all of them for time 0.
	 */
	@Implementation
	protected int getAvailCount(long nativeImpl, long priceTime, boolean isLatest) {
		KLineStore store = store(state(nativeImpl));
		int count = store.completeCount();
		if (priceTime == 0) {
			return count;
		}
		int index = store.indexOf(priceTime);
		return isLatest ? count - index : Math.min(index + 1, count);
	}

	/** The store holds all the history the feed has. */
	@Implementation
	protected boolean isMorePrevQuotes(long nativeImpl) {
		return false;
	}

	/** Seconds: the start of the first bar last handed over. */
	@Implementation
	protected long getCurBeginTime(long nativeImpl) {
		return state(nativeImpl).beginTime / 1000;
	}

	/**
	 * targetSize complete bars, oldest first; the last one's index is the anchor's minus
	 * beginOffset, the anchor being the bar at priceTime (the newest complete bar for time 0).
	 */
	@Implementation
	protected int getQuotes(long nativeImpl, long priceTime, int beginOffset, int targetSize) {
		State s = state(nativeImpl);
		KLineStore store = store(s);
		int count = store.completeCount();
		int anchor = priceTime == 0 ? count - 1 : store.indexOf(priceTime);
		int end = Math.min(anchor - beginOffset, count - 1);
		int start = Math.max(0, end - targetSize + 1);
		s.delivered.clear();
		QuoteMgr qm = qm();
		for (int i = start; i <= end; i++) {
			KLineStore.Bar b = store.bar(i);
			s.delivered.add(b);
			qm.setNextQuote(b.time, b.high, b.low, b.open, b.close);
		}
		if (!s.delivered.isEmpty()) {
			s.beginTime = s.delivered.get(0).time;
		}
		return s.delivered.size();
	}

	@Implementation
	protected void updateLatestQuote(QuoteMgr quoteMgr) {
		store(state(quoteMgr.getNativeImpl()));
	}

	@Implementation
	protected void getLatestQuote(long nativeImpl) {
		KLineStore.Bar b = store(state(nativeImpl)).forming();
		if (b != null) {
			qm().setLatestQuote(b.time, b.high, b.low, b.open, b.close);
		}
	}

	@Implementation
	protected int addLatestQuoteToQuoteList(long nativeImpl) {
		State s = state(nativeImpl);
		KLineStore.Bar b = store(s).forming();
		if (b != null) {
			s.delivered.add(b);
		}
		return s.delivered.size();
	}

	@Implementation
	protected void configKLineData(long nativeImpl, String prdCode, int kind, int begin, int end, int foot) {
		State s = state(nativeImpl);
		s.kind = kind;
		s.calcEnd = end;
	}

	/** The bars the formula engine computes on: those handed over, up to the configured end. */
	static synchronized List<KLineStore.Bar> calcBars(long handle) {
		State s = state(handle);
		int n = s.calcEnd < 0 ? s.delivered.size() : Math.min(s.calcEnd + 1, s.delivered.size());
		return new ArrayList<KLineStore.Bar>(s.delivered.subList(0, n));
	}
}
