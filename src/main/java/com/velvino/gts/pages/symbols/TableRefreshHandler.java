/*
 * Turns message 0, queued by QuoteTableFragment.refresh, into notifyDataSetChanged on the
 * fragment's adapter, so the table rebinds its rows.
 */
package com.velvino.gts.pages.symbols;

import android.os.Handler;
import android.os.Message;

class TableRefreshHandler extends Handler {

	final QuoteTableFragment fragment;

	TableRefreshHandler(QuoteTableFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.adapter.notifyDataSetChanged();
			break;
		}
	}
}
