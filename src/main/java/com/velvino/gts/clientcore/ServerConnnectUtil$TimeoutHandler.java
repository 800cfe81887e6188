/*
 * For message 1, which the timeout task posts, closes the connection dialog and shows
 * gts_err_connect_reset if trade or quote is still not ready. This runs on the thread whose Looper
 * the handler was created with.
 */
package com.velvino.gts.clientcore;

import android.os.Handler;
import android.os.Message;

import com.velvino.gts.R;

class ServerConnnectUtil$TimeoutHandler extends Handler {
    final ServerConnnectUtil util;

    ServerConnnectUtil$TimeoutHandler(ServerConnnectUtil util) {
        super();
        this.util = util;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                util.dismissDialog();
                util.toastIfDisconnected(R.string.gts_err_connect_reset);
            }
        }
    }
}
