/*
 * Pooled quote request; each acquire clears time and showLatest and sets latestQuoteOffset to -1,
 * leaving offset and size to the caller.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.util.PoolObject;

public class QuoteMgr$QuoteRequest extends PoolObject {
	public int offset, size, latestQuoteOffset;
	public long time;
	public boolean showLatest;
	
	@Override
	public void onAcquire() {
		time = 0;
		showLatest = false;
		latestQuoteOffset = -1;
	}

	@Override
	public void onRecycle() {
		
	}
}
