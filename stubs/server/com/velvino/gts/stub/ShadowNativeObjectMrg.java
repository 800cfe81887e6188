package com.velvino.gts.stub;

import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.NativeObjectMrg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library GTTerminal: a Robolectric shadow of NativeObjectMrg's native,
 * the quote the library holds for a product (as GTManager.getGTSQuote gives it).
 */
@Implements(NativeObjectMrg.class)
public class ShadowNativeObjectMrg extends ShadowNativeObject {

	@Implementation
	protected GTSQuote getNativeQuoteInfo(String productId) {
		return TradeServer.get().quote(productId);
	}
}
