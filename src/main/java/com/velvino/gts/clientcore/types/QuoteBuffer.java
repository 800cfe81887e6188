/*
 * Holds a linked list of pooled BarInfo quotes that is rewritten in place through one shared list
 * iterator. A writer calls seekIterator, which takes the single-permit semaphore and positions the
 * iterator. setNextQuote then overwrites existing bars and appends pooled ones once the list runs
 * out. release gives the permit back. copyQuotes takes the same permit while copying into a
 * PoolObjectList.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.PoolObjectList;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Semaphore;

public class QuoteBuffer {
	
	/**
	 * Each non-null bar is recycled before it is removed, so the pool gets its objects back; a
	 * null list is ignored.
	 */
	public static void clearList(List list) {
		if (list != null) {
			ListIterator listIterator = list.listIterator();
			while (listIterator.hasNext()) {
				BarInfo barInfo = (BarInfo) listIterator.next();
				if (barInfo != null) {
					barInfo.recycle();
				}
				listIterator.remove();
			}
			list.clear();
		}
	}
	
	private long mBeginTime, mEndTime;
	/**
	 * Write cursor for setNextQuote and addQuote; both do nothing while it is null, which holds
	 * before the first seekIterator and after reset.
	 */
	private ListIterator mQuoteListIterator = null;
	private List mQuoteList, mTmpQuoteList;
	/**
	 * One permit only; a Semaphore is not reentrant, so a thread that takes it twice without
	 * releasing blocks.
	 */
	private Semaphore mQuoteListLock;
	private ObjectPool mPool;
	private BarInfo mCurrQuote;
	
	public QuoteBuffer() {
		try {
			mPool = new ObjectPool(new BarInfo.BarInfoFactory(), 384, 512);
		} catch (ObjectPool.PoolCreateException pce) {
			AppUtil.printException(pce);
		}
		
		mTmpQuoteList = new LinkedList();
		mTmpQuoteList.clear();
		mQuoteList = new LinkedList();
		mQuoteList.clear();
		mQuoteListLock = new Semaphore(1);
		mQuoteListIterator = null;
		mCurrQuote = null;
		mBeginTime = 0;
		mEndTime = 0;
	}
	
	/**
	 * ListIterator.add inserts at the cursor, so later next() calls are unaffected; returns null
	 * when no iterator is set or the pool is exhausted.
	 */
	public BarInfo addQuote(long timeStamp, double highPrice, double lowPrice, double openPrice, double closePrice) {
		if (mQuoteListIterator != null) {
			try {
				mCurrQuote = (BarInfo) mPool.acquire();
			} catch (ObjectPool.PoolExhaustedException pee) {
				AppUtil.printException(pee);
				mCurrQuote = null;
			}
			if (mCurrQuote != null) {
				mCurrQuote.setPrices(timeStamp, highPrice, lowPrice, openPrice, closePrice);
				mQuoteListIterator.add(mCurrQuote);
				return mCurrQuote;
			}
		}
		return null;
	}
	
	// Locks the quote list; the lock is released by release()
	public boolean seekIterator(int offset) {
		lockQuoteList();
		mQuoteListIterator = mQuoteList.listIterator(offset);
		return true;
	}
	
	public List getQuoteList() {
		return mQuoteList;
	}
	
	public void lockQuoteList() {
		mQuoteListLock.acquireUninterruptibly();
	}
	
	public void unlockQuoteList() {
		mQuoteListLock.release();
	}
	
	/**
	 * After seekIterator(0) on 3 bars, the first three calls overwrite them and the fourth appends
	 * a new pooled bar.
	 */
	public void setNextQuote(long timeStamp, double highPrice, double lowPrice, double openPrice, double closePrice) {
		if (mQuoteListIterator != null) {
			if (mQuoteListIterator.hasNext()) {
				mCurrQuote = (BarInfo) mQuoteListIterator.next();
				if (mCurrQuote != null) {
					mCurrQuote.setPrices(timeStamp, highPrice, lowPrice, openPrice, closePrice);
				}
			 } else {
				 addQuote(timeStamp, highPrice, lowPrice, openPrice, closePrice);
			 }
		}
		
	}
	
	public void updateTimeRange() {
		int size = mQuoteList.size();
		if (size > 0) {
			mBeginTime = ((BarInfo) mQuoteList.get(0)).priceTime;
			mEndTime = ((BarInfo) mQuoteList.get(size - 1)).priceTime;
		}
	}
	
	public void release() {
		unlockQuoteList();
	}
	
	/**
	 * Leaves the semaphore alone; a permit taken by seekIterator must still be released.
	 */
	public void reset() {
		clearList(mQuoteList);
		mQuoteListIterator = null;
		mCurrQuote = null;
		mBeginTime = 0;
		mEndTime = 0;
	}
	
	public int getQuoteCount() {
		return mQuoteList.size();
	}
	
	// Copies at most maxCount quotes into the given list and returns the number copied
	public int copyQuotes(PoolObjectList list, int maxCount) {
		int count = 0;
		// A null list or a non-positive maxCount returns 0 without taking the lock; otherwise each
		// bar is copied into the slot returned by nextObject(true).
		if (list != null && maxCount > 0) {
			lockQuoteList();
			list.createIterator();
			for (Object quote : mQuoteList) {
				((BarInfo) list.nextObject(true)).copyFrom((BarInfo) quote);
				count++;
				if (count >= maxCount) {
					break;
				}
			}
			list.resetIterator();
			unlockQuoteList();
		}
		return count;
	}
}
