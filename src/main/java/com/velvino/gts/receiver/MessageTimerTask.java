package com.velvino.gts.receiver;

import java.util.TimerTask;

/**
 * When run, it asks messageHandler to show the message dialog.
 */
class MessageTimerTask extends TimerTask {
	@Override
	public void run() {
		MessageReceiver.messageHandler.sendEmptyMessage(0);
	}
}
