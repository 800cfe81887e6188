/*
 * Builds new QuoteMgr$QuoteRequest objects for the request pool of the QuoteMgr it is given;
 * create delegates to createRequest.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.util.PoolObject;
import com.velvino.gts.util.PoolObject.PoolObjectFactory;

class QuoteMgr$QuoteRequestFactory implements PoolObject.PoolObjectFactory {
	final QuoteMgr quoteMgr;

	QuoteMgr$QuoteRequestFactory(QuoteMgr quoteMgr) {
		this.quoteMgr = quoteMgr;
	}

	@Override
	public PoolObject create() {
		return createRequest();
	}

	public QuoteMgr$QuoteRequest createRequest() {
		return new QuoteMgr$QuoteRequest();
	}
}
