package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics): counts named events. Events wait in a
 * queue until the process is about to be killed, when they are handed over (here: moved to the
 * sent list, which runs and tests can read).
 */
public class MobclickAgent {
	private static final List pending = new ArrayList();
	private static final List sent = new ArrayList();

	public static synchronized void onEvent(Context context, String eventId) {
		pending.add(eventId);
	}

	/** Flushes the queued events before the app kills its own process. */
	public static synchronized void onKillProcess(Context context) {
		sent.addAll(pending);
		pending.clear();
	}

	/** Events recorded so far, sent or not, oldest first. */
	public static synchronized List getEvents() {
		List all = new ArrayList(sent);
		all.addAll(pending);
		return all;
	}
}
