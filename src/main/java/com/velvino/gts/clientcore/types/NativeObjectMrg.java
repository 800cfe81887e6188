/*
 * Holds one shared instance that exposes a native lookup returning a GTSQuote for a product id.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.util.NativeObject;

public class NativeObjectMrg extends NativeObject {

	private static final NativeObjectMrg mMgr = new NativeObjectMrg ();

	public static NativeObjectMrg instance() {
		return mMgr;
	}
	
	public native GTSQuote getNativeQuoteInfo(String productId);
}
