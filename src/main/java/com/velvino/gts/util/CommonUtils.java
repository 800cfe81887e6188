/*
 * One static timestamp, guarded by the class lock, throttles clicks across all callers.
 */
package com.velvino.gts.util;

import android.os.SystemClock;

public class CommonUtils {

	private static final long DOUBLE_CLICK_INTERVAL = 500;
	private static long lastClickTime = -DOUBLE_CLICK_INTERVAL;

	/**
	 * 防止连续点击：距上一次接受的点击不到 500 毫秒时返回 true（调用方跳过这次操作）
	 */
	public static synchronized boolean isDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long elapsed = time - lastClickTime;
		// Accepted at 1000, a call at 1300 is rejected and leaves the timestamp at 1000; a call at
		// 1600 is accepted.
		if (elapsed > 0 && elapsed < DOUBLE_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
