/*
 * Turns message 0, queued by QuoteListFragment.refresh, into a call to the fragment's refreshItems
 * on the thread that owns this handler.
 */
package com.velvino.gts.pages.symbols;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {

	final QuoteListFragment fragment;

	ListRefreshHandler(QuoteListFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.refreshItems();
			break;
		}
	}
}
