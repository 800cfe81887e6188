/*
 * Fires on the Timer's thread and only posts message 1 to the handler, so the dialog and toast
 * work runs on the handler's thread.
 */
package com.velvino.gts.clientcore;

import java.util.TimerTask;

class ServerConnnectUtil$TimeoutTask extends TimerTask {
    final ServerConnnectUtil util;

    ServerConnnectUtil$TimeoutTask(ServerConnnectUtil util) {
        super();
        this.util = util;
    }

    @Override
    public void run() {
        util.handler.sendEmptyMessage(1);
    }
}
