/*
 * Maps chart data values to pixel positions inside a rectangular drawing region. setRegion takes
 * the update lock, lets the subclass validate or adjust the region in prepareRegion, then derives
 * per-axis scale and margin from the min/max fields. Because those fields are read after
 * prepareRegion returns, a subclass may update them there. valueToPixelY and pixelYToValue use the
 * stored scale, with larger values nearer the region top.
 */
package com.velvino.gts.pages.charts.framework;

import android.graphics.RectF;

import com.velvino.gts.util.DoubleConverter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DataSetXY {
	public double mMinValX, mMaxValX;
	public double mMinValY, mMaxValY;
	public RectF mRegionXY = new RectF();
	protected double mValYPerHeight;
	protected double mValXPerWidth;
	protected double mMarginX, mMarginY;
	protected double mXAxisMarginRatio = 0.0d;
	protected double mYAxisMarginRatio = 0.0d;
	/**
	 * Reentrant, so only the thread that locked may unlock; each lockForUpdate needs a matching
	 * unlockForUpdate.
	 */
	private Lock mMutex = new ReentrantLock();
	private Object mLockFlagLock = new Object();
	private boolean mIsLocked = false;

	public void lockForUpdate() {
		mMutex.lock();
		synchronized (mLockFlagLock) {
			mIsLocked = true;
		}
	}

	public void unlockForUpdate() {
		mMutex.unlock();
		synchronized (mLockFlagLock) {
			mIsLocked = false;
		}
	}

	public abstract boolean prepareRegion(int width, int height,
			int marginSize, RectF region);

	public abstract String formatLabel(double v);

	public void setRegion(int width, int height, int marginSize, RectF region) {
		lockForUpdate();
		boolean validRect = prepareRegion(width, height, marginSize, region);
		// The lock must still be released when the region is rejected; otherwise later setRegion
		// calls would block.
		if (!validRect) {
			unlockForUpdate();
			return;
		}

		mRegionXY.set(region);
		double xWidth = mMaxValX - mMinValX;
		// The margin ratio widens the span. For example, Y from 10 to 20, ratio 0.2 and height 100
		// give 10*1.2/100 = 0.12 value per pixel and a margin of 1 at each end.
		mValXPerWidth = xWidth * (1 + mXAxisMarginRatio) / region.width();
		mMarginX = xWidth * mXAxisMarginRatio / 2;

		double yHeight = mMaxValY - mMinValY;
		mValYPerHeight = yHeight * (1 + mYAxisMarginRatio) / region.height();
		mMarginY = yHeight * mYAxisMarginRatio / 2;

		unlockForUpdate();
	}

	public void setYAxisMarginRatio(double ratio) {
		mYAxisMarginRatio = ratio;
	}

	public double valueToPixelY(double y) {
		// A zero scale, such as from a flat min/max range, skips the division and uses the raw
		// offset instead.
		if (DoubleConverter.isZero(mValYPerHeight))
			return mRegionXY.top + (mMarginY + mMaxValY - y);
		// With the example scale, 20 maps to top+8.33 and 10 maps to top+91.67, so the two ends
		// are padded evenly.
		return mRegionXY.top + (mMarginY + mMaxValY - y) / mValYPerHeight;
	}

	public double pixelYToValue(double pixelY) {
		return mMarginY + mMaxValY - (pixelY - mRegionXY.top) * mValYPerHeight;
	}
}
