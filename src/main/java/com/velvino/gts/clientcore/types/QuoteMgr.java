/*
 * Manages quote data for one product, shares one instance per product code through a static map,
 * and connects the native object at mNativeImpl to a Java-side QuoteBuffer. obtainQuoteMgr reuses
 * or creates the instance and resets its buffer when the native create time changes. getQuotes
 * locks the buffer, calls the native getQuotes, unlocks the buffer, copies the bars into a chart
 * cache and can append the latest quote. calcIndicators records a QuotesCapture and configures
 * native K-line data before running the indicator manager.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.pages.charts.ChartDataSource;
import com.velvino.gts.pages.charts.indicators.AnalysisIndicator;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.util.NativeObject;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;

import java.util.HashMap;
import java.util.Map;

public class QuoteMgr extends NativeObject {
	
	/**
	 * Keyed by product code; obtainQuoteMgr and resetAll reach it only through static synchronized
	 * methods.
	 */
	private static Map mQuoteMgrMap = new HashMap();
	
	/**
	 * A cached instance whose stored mCreateTime differs from the native create time is kept, but
	 * its buffer is reset; for example, stored 100 against native 200 clears its bars. Every call,
	 * whether the instance is new or reused, is also passed to GTManager.obtainQuoteMgr.
	 */
	public static synchronized QuoteMgr obtainQuoteMgr(String prdCode) {
		QuoteMgr quoteMgr = (QuoteMgr) mQuoteMgrMap.get(prdCode);
		if (quoteMgr != null) {
			long createTime = quoteMgr.getCreateTime();
			if (quoteMgr.mCreateTime != createTime) {
				quoteMgr.mCreateTime = createTime;
				quoteMgr.mCache.reset();
				AppUtil.logVerbose("ChartPerform", "Reset QuoteMgr\n");
			}
		}
		if (quoteMgr == null) {
			quoteMgr = new QuoteMgr();
			quoteMgr.setProductCode(prdCode);
			// Sets the baseline for the create-time check on later lookups.
			quoteMgr.mCreateTime = quoteMgr.getCreateTime();
			mQuoteMgrMap.put(prdCode, quoteMgr);
		}
		GTManager.getInstance().obtainQuoteMgr(quoteMgr);
		return quoteMgr;
	}
	
	public static synchronized void resetAll() {
		// Only empties the map; instances already handed out keep their state.
		mQuoteMgrMap.clear();
	}
	private long mCreateTime;
	private ObjectPool mQuoteReqPool;
	private QuoteMgr$QuotesCapture mQuotesCapture;
	private String mPrdCode;
	private QuoteBuffer mCache;
	private BarInfo mLatestQuote;
	
	/**
	 * If request pool creation fails, the exception is only printed and mQuoteReqPool stays null,
	 * so obtainQuoteRequest returns null.
	 */
	public QuoteMgr() {
		mPrdCode = GTConfig.getInstance().getPrdCode();
		mCache = new QuoteBuffer();
		mQuotesCapture =  new QuoteMgr$QuotesCapture();
		mLatestQuote = new BarInfo();
		try {
			mQuoteReqPool = new ObjectPool(new QuoteMgr$QuoteRequestFactory(this), 10, 20);
		} catch (ObjectPool.PoolCreateException e) {
			AppUtil.printException(e);
		}
	}
	
	private native int addLatestQuoteToQuoteList(long nativeImpl);
	
	private native boolean calcAnalysisIndicator(long nativeImpl, String prdCode, AnalysisIndicator indicator);
	
	private native void configKLineData(long nativeImpl, String prdCode, int kind, int begin, int end, int foot);

	private void debug(String tag, String msg) {
	}
	
	private native int getAvailCount(long nativeImpl, long priceTime, boolean isLatest);
	
	private native long getCreateTime(long nativeImpl);
	
	public native long getCurBeginTime(long nativeImpl);
	
	private native int getCurrentIndex(long nativeImpl);
	
	private native long getEndPointTime(long nativeImpl, boolean isLatest);
	
	private native void getLatestQuote(long nativeImpl);
	
	private native int getNumOfQuotes(long nativeImpl);
	
	private native long getOffsetTime(long nativeImpl, long priceTime, int offset);
	
	private native int getQuotes(long nativeImpl, long priceTime, int beginOffset, int targetSize);
	
	/**
	 * seekIterator moves the buffer's write iterator to index foot and takes the lock before the
	 * native call, and release gives it back afterwards. The native return value becomes the
	 * result, and a negative value is passed back unchanged by the public getQuotes.
	 */
	private int getQuotes(QuoteMgr$QuoteRequest req, int foot) {
		this.mCache.seekIterator(foot);
		foot = getQuotes(this.mNativeImpl, req.time, req.offset, req.size);
		this.mCache.release();
		return foot;
	}
	
	private native long getSequence(long nativeImpl);
	
	private native String getSymbol(long nativeImpl);
	
	private native boolean isMorePrevQuotes(long nativeImpl);
	
	private native boolean isQuotesRunOut(long nativeImpl);
	
	public int addLatestQuoteToQuoteList() {
		return addLatestQuoteToQuoteList(this.mNativeImpl);
	}
	
	/**
	 * Stores begin relative to the cache; for example, begin 120, cacheOffset 100 and totalSize 50
	 * give mBegin 20 and mEnd 49. Native K-line data is set over 0..mEnd with foot 0 before the
	 * indicators are computed. Exceptions from the indicator manager are printed, not thrown.
	 */
	public void calcIndicators(int kind, int cacheOffset, int totalSize, int begin, int validSize) {
		this.mQuotesCapture.mPrdCode = this.mPrdCode;
		this.mQuotesCapture.mKind = kind;
		this.mQuotesCapture.mBegin = (begin - cacheOffset);
		this.mQuotesCapture.mEnd = (totalSize - 1);
		this.mQuotesCapture.mFoot = 0;
		this.mQuotesCapture.mTotalSize = totalSize;
		this.mQuotesCapture.mValidSize = validSize;
		this.mQuotesCapture.mCacheOffset = cacheOffset;
		configKLineData(this.mNativeImpl, this.mPrdCode, this.mQuotesCapture.mKind, 0, this.mQuotesCapture.mEnd, 0);
		try{
			AnalysisIndicatorMgr.instance().calcSuperiorIndicators(this);
			AnalysisIndicatorMgr.instance().calcInferiorIndicators(this);
			AnalysisIndicatorMgr.instance().recycleUnusedIndicators();
		}catch(Exception e){
			AppUtil.printException(e);
		}
	}
	
	/**
	 * Passes capture.mBegin in as begin, so cacheOffset is subtracted from it again when it is
	 * stored.
	 */
	public void calcIndicators(QuoteMgr$QuotesCapture capture) {
		calcIndicators(capture.mKind, capture.mCacheOffset, capture.mTotalSize, capture.mBegin, capture.mValidSize);
		
	}
	
	public int getAvailCount(long priceTime, boolean isLatest) {
		return getAvailCount(this.mNativeImpl, priceTime, isLatest);
	}
	
	public QuoteBuffer getCache() {
		return this.mCache;
	}
	
	public long getCreateTime() {
		return getCreateTime(this.mNativeImpl);
	}
	
	public long getCurBeginTime() {
		return getCurBeginTime(this.mNativeImpl);
	}
	
	public int getCurrentIndex() {
		return getCurrentIndex(this.mNativeImpl);
	}
	
	/**
	 * Always returns the one mLatestQuote object, refreshed by the native call first; holders of
	 * it see later changes.
	 */
	public BarInfo getLatestQuote() {
		getLatestQuote(this.mNativeImpl);
		return this.mLatestQuote;
	}
	
	public String getNativeSymbol() {
		return getSymbol(this.mNativeImpl);
	}
	
	public int getNumOfEldestQuotes() {
		return getNumOfEldestQuotes(0);
	}
	
	public int getNumOfEldestQuotes(int position) {
		return getNumOfEndPointQuotes(position, false);
	}
	
	/**
	 * Chooses a reference time from the buffer. An empty buffer uses 0. A position past the end
	 * uses the last bar's priceTime. Otherwise it uses the priceTime of the bar at position. A
	 * negative position returns 0 without a native call. For example, 3 bars and position 5 use
	 * the bar at index 2.
	 */
	public int getNumOfEndPointQuotes(int position, boolean isLatest) {
		int size = this.mCache.getQuoteCount();
		if (position < 0)
			return 0;
		if (size == 0)
			return getAvailCount(0L, isLatest);
		if (position >= size) {
			return getAvailCount(((BarInfo) this.mCache.getQuoteList()
					.get(size - 1)).priceTime, isLatest);
		}
		return getAvailCount(((BarInfo) this.mCache.getQuoteList().get(
				position)).priceTime, isLatest);
	}
	
	public int getNumOfLatestQuotes() {
		return getNumOfLatestQuotes(0);
	}
	
	public int getNumOfLatestQuotes(int position) {
		return getNumOfEndPointQuotes(position, true);
	}
	
	public int getNumOfQuotes() {
		return getNumOfQuotes(this.mNativeImpl);
	}
	
	public long getOffsetTime(long currPriceTime, int offset) {
		return getOffsetTime(this.mNativeImpl, currPriceTime, offset);
	}
	
	public String getProductCode() {
		return this.mPrdCode;
	}
	
	public BarInfo updateLatestQuote() {
		updateLatestQuote(this);
		return getLatestQuote();
	}
	
	/**
	 * Native quotes are written into the buffer from index 0, then at most foot bars are copied
	 * into cache. With showLatest, the latest quote goes into slot majorFoot. If putBar returns
	 * non-null, the count becomes addLatestQuoteToQuoteList's result and latestQuoteOffset its
	 * last index, so 11 gives 10. Without showLatest, the cache is marked clean. A null request
	 * returns 0.
	 */
	public int getQuotes(QuoteMgr$QuoteRequest req, ChartDataSource.QuoteCache cache) {
		if (req == null) {
			return 0;
		}

		int foot = getQuotes(req, 0);
		if (foot < 0) {
			return foot;
		}
		// 做cache的拷贝
		int majorFoot = this.mCache.copyQuotes(cache, foot);
		if (req.showLatest) {
			updateLatestQuote(this);
			if (cache.putBar(majorFoot, getLatestQuote()) != null) {
				majorFoot = addLatestQuoteToQuoteList();
				req.latestQuoteOffset = majorFoot - 1;
			}
		} else {
			cache.setDirty(false);
		}
		cache.setCursor(majorFoot);
		debug("Obtain, Req, Copied, Latest = ", foot + ", " + req.size + ", "
				+ majorFoot + ", " + req.latestQuoteOffset);

		this.mCache.updateTimeRange();
		return majorFoot;
	}

	public QuoteMgr$QuotesCapture getQuotesCapture() {
		return this.mQuotesCapture;
	}
	
	public long getSequence() {
		return getSequence(this.mNativeImpl);
	}
	
	public boolean isMorePrevQuotes() {
		return isMorePrevQuotes(this.mNativeImpl);
	}
	
	public boolean isQuotesRunOut() {
		return isQuotesRunOut(this.mNativeImpl);
	}
	
	/**
	 * Returns null when the pool was never created or is exhausted.
	 */
	public QuoteMgr$QuoteRequest obtainQuoteRequest() {
		if (this.mQuoteReqPool != null) {
			try {
				return (QuoteMgr$QuoteRequest) this.mQuoteReqPool.acquire();
			} catch (ObjectPool.PoolExhaustedException e) {
				AppUtil.printException(e);
			}
		}
		return null;
	}
	
	public void setLatestQuote(long priceTime, double highPrice, double lowPrice, double openPrice, double lastPrice) {
		this.mLatestQuote.priceTime = priceTime;
		this.mLatestQuote.highPrice = highPrice;
		this.mLatestQuote.lowPrice = lowPrice;
		this.mLatestQuote.openPrice = openPrice;
		this.mLatestQuote.lastPrice = lastPrice;
	}
	
	public native void updateLatestQuote(QuoteMgr quoteMgr);
	
	public void setNextQuote(long priceTime, double highPrice, double lowPrice, double openPrice, double closePrice) {
		this.mCache.setNextQuote(priceTime, highPrice, lowPrice, openPrice, closePrice);
	}
	
	/**
	 * Writes priceTimes.length bars, and prices must hold four values per bar in high, low, open,
	 * close order; bar 2, for example, reads indices 8 to 11.
	 */
	public void setNextQuotes(int size, long[] priceTimes, double[] prices) {
		int i = 0;
		for (long l : priceTimes) {
			int j = i * 4;
			this.mCache.setNextQuote(l, prices[(j + 0)],
					prices[(j + 1)], prices[(j + 2)], prices[(j + 3)]);
			i++;
		}
	}
	
	public void setProductCode(String prdCode) {
		this.mPrdCode = prdCode;
	}
}
