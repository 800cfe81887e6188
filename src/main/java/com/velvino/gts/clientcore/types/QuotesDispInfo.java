/*
 * Chart data set for price bars. It keeps an array of BarInfo references taken from a list, its
 * own copy of the visible window as a QuotesCapture, and the index of the latest quote. Callers
 * fill it with setQuoteList and setCapture. setWindow and setLatestQuoteOffset then recompute
 * whether the latest quote lies inside the window. The index helpers map absolute indices to array
 * slots by subtracting the capture's mCacheOffset. Price labels are formatted through the
 * precision given to setPrecision.
 */
package com.velvino.gts.clientcore.types;

import android.graphics.RectF;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.pages.charts.framework.DataSetXY;
import com.velvino.gts.trade.ProductPrecision;

import java.util.Iterator;
import java.util.List;

public class QuotesDispInfo extends DataSetXY {
    /**
     * Passed to setYAxisMarginRatio in the constructor.
     */
    private static final double PRICE_AXIS_MARGIN_RATIO = 0.000000000001;

    protected ProductPrecision m_prdPrecision;
    public QuoteMgr$QuotesCapture mCapture;
    public BarInfo[] mQuoteArray;
    /**
     * Number of valid slots; the array can be longer and hold older references past this count.
     */
    public int mNumOfCachedQuotes;
    /**
     * -1 means there is no latest quote.
     */
    public int mLatestQuoteOffset;
    // true if latest quote is within screen
    public boolean mLatestQuoteOnScreen;

    /**
     * True only when the offset is non-negative and lies in begin..getLastIndex(); for example,
     * begin 10 and validSize 5 accept offsets 10 to 14.
     */
    private boolean updateLatestOnScreen() {
        int endIndex;

        mLatestQuoteOnScreen = false;

        do {
            if (mLatestQuoteOffset < 0) {
                break;
            }

            if (mLatestQuoteOffset < mCapture.getBegin()) {
                break;
            }

            endIndex = mCapture.getLastIndex();

            if (mLatestQuoteOffset > endIndex) {
                break;
            }

            mLatestQuoteOnScreen = true;
        } while(false);

        return mLatestQuoteOnScreen;
    }

    /**
     * Checked against the array length, not against mNumOfCachedQuotes.
     */
    public BarInfo getLatestQuote() {
        if (mLatestQuoteOffset >= 0 &&
            mLatestQuoteOffset < mQuoteArray.length) {
            return mQuoteArray[mLatestQuoteOffset];
        }
        return null;
    }

    public boolean hasLatestQuote() {
        return (mLatestQuoteOffset >= 0);
    }

    public boolean isLatestOnScreen() {
        return mLatestQuoteOnScreen;
    }

    /**
     * The index is an array slot and is not shifted by the cache offset; gives null outside
     * 0..mNumOfCachedQuotes-1 or past the array.
     */
    public BarInfo getQuote(int index) {
        BarInfo quote = null;

        if (mQuoteArray != null) {
            do {
                if (index < 0 || index >= mNumOfCachedQuotes) {
                    break;
                }

                if (index >= mQuoteArray.length) {
                    break;
                }

                quote = mQuoteArray[index];
            } while (false);
        }

        return quote;
    }

    /**
     * With cacheOffset 100 and 30 cached quotes, index 105 gives 5, while 99 or 130 give -1; a
     * null capture or array also gives -1.
     */
    public int toArrayIndex(int index) {
        int i = -1;

        if (mCapture != null && mQuoteArray != null) {
            do {
                i = index - mCapture.mCacheOffset;

                if (i < 0) {
                    i = -1;
                    break;
                }

                if (i >= mNumOfCachedQuotes) {
                    i = -1;
                    break;
                }

                if (i >= mQuoteArray.length) {
                    i = -1;
                    break;
                }
            } while (false);
        }

        return i;
    }

    public int getNumOfCachedQuotes() {
        return getQuoteCount(true);
    }

    public BarInfo getQuoteAtIndex(int index) {
        BarInfo quote = null;
        int i;

        if (mQuoteArray != null && mCapture != null) {
            i = index - mCapture.mCacheOffset;

            // An index past the array is treated as out of range before the cached-count check.
            if (i >= mQuoteArray.length) {
                i = -1;
            }

            if (i >= 0 && i < mNumOfCachedQuotes) {
                quote = mQuoteArray[i];
            }
        }

        return quote;
    }

    public QuotesDispInfo() {
        mCapture = new QuoteMgr$QuotesCapture();
        mQuoteArray = null;
        mNumOfCachedQuotes = 0;
        mLatestQuoteOffset = -1;
        mLatestQuoteOnScreen = false;
        setYAxisMarginRatio(PRICE_AXIS_MARGIN_RATIO);
    }

    /**
     * The array grows only when the list is longer than it, so a reused array keeps stale
     * references past the new count. Only references are stored, not copies. Because maxSize is
     * checked after each store, maxSize 0 still stores one bar. A null or empty list sets the
     * count to 0.
     */
    public int setQuoteList(List quoteList, int maxSize) {
        if (quoteList != null && quoteList.size() > 0) {
            int quoteListSize, i;

            quoteListSize = quoteList.size();
            if (mQuoteArray == null) {
                mQuoteArray = new BarInfo[quoteListSize];
            } else if (quoteListSize > mQuoteArray.length) {
                mQuoteArray = new BarInfo[quoteListSize];
            }

            i = 0;
            for (Iterator iterator = quoteList.iterator(); iterator.hasNext(); ) {
                BarInfo tmp = (BarInfo)iterator.next();

                mQuoteArray[i++] = tmp;

                if (i >= maxSize) {
                    break;
                }
            }
            mNumOfCachedQuotes = i;
            return i;
        }
        mNumOfCachedQuotes = 0;
        return 0;
    }

    /**
     * Excluding the latest quote subtracts one only when a latest offset is set; for example, 30
     * cached quotes with offset 29 give 29.
     */
    public int getQuoteCount(boolean includeLatest) {
        return (includeLatest) ? mNumOfCachedQuotes :
        						(hasLatestQuote()) ? (mNumOfCachedQuotes - 1) :
        						mNumOfCachedQuotes;
    }

    public ProductPrecision getPrecision() {
        return m_prdPrecision;
    }

    public int getPrecisionDigits() {
        return m_prdPrecision.decimals;
    }

    public int getPrecisionScale() {
        return m_prdPrecision.defaultDigits;
    }

    /**
     * Infinite and NaN give an empty string; otherwise setPrecision must have been called, since
     * m_prdPrecision is dereferenced.
     */
    public String formatPrice(double price) {
    	if (Double.isInfinite(price) || Double.isNaN(price)) {
    		return "";
    	}
    	return m_prdPrecision.format(price);
    }

    /**
     * Keeps mQuoteArray, the precision and the capture's product code and kind.
     */
    public void reset() {
        mCapture.reset();
        mLatestQuoteOffset = -1;
        mLatestQuoteOnScreen = false;
        mNumOfCachedQuotes = 0;
    }

    @Override
    public boolean prepareRegion(int size, int validSize,
            int totalSize, RectF region) {
        return false;
    }

    /**
     * Changes only begin and validSize, then recomputes the latest-on-screen flag.
     */
    protected void setWindow(int begin, int validSize) {
        mCapture.mBegin = begin;
        mCapture.mValidSize = validSize;
        updateLatestOnScreen();
        AppUtil.logErrorMessage("setWindow: begin,end,validSize, totalSize ="
				+ mCapture.mBegin + "," + mCapture.mEnd + ","
				+ mCapture.mValidSize + "," + mCapture.mTotalSize);
    }

    /**
     * Copies the fields, so later changes to the caller's capture do not reach this object.
     */
    public void setCapture(QuoteMgr$QuotesCapture capture) {
        mCapture.copyFrom(capture);
    }

    public void setPrecision(ProductPrecision precision) {
        m_prdPrecision = precision;
    }

    public void setLatestQuoteOffset(boolean hasQuote, int offset) {
        if (hasQuote == true) {
            mLatestQuoteOffset = offset;
        } else {
            mLatestQuoteOffset = -1;
        }
        updateLatestOnScreen();
    }

    /**
     * Converts the pixel Y to a price with pixelYToValue, then formats it as a price.
     */
    @Override
    public String formatLabel(double yValue) {
        return formatPrice(pixelYToValue(yValue));
    }

}
