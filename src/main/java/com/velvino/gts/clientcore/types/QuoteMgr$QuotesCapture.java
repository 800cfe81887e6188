/*
 * Snapshot of a chart window: product code, kind, begin, end and foot indices, sizes and cache
 * offset. copyFrom copies every field and returns this; reset zeroes all but mPrdCode and mKind.
 */
package com.velvino.gts.clientcore.types;

public class QuoteMgr$QuotesCapture {
	public String mPrdCode;
	public int mKind;
	public int mBegin;
	public int mEnd;
	public int mFoot;
	public int mValidSize;
	public int mTotalSize;
	public int mCacheOffset;
	
	public QuoteMgr$QuotesCapture copyFrom(QuoteMgr$QuotesCapture anothor) {
		this.mPrdCode = anothor.mPrdCode;
		this.mKind = anothor.mKind;
		this.mBegin = anothor.mBegin;
		this.mEnd = anothor.mEnd;
		this.mFoot = anothor.mFoot;
		this.mValidSize = anothor.mValidSize;
		this.mTotalSize = anothor.mTotalSize;
		this.mCacheOffset = anothor.mCacheOffset;
		return this;
	}
	
	public void reset() {
		mBegin = 0;
		mEnd = 0;
		mFoot = 0;
		mValidSize = 0;
		mTotalSize = 0;
		mCacheOffset = 0;
	}
	
	public int getBegin() {
		return mBegin;
	}
	
	/**
	 * For example, begin 10 with validSize 5 gives 14, and validSize 0 gives begin - 1.
	 */
	public int getLastIndex() {
		return mBegin + mValidSize - 1;
	}
}
