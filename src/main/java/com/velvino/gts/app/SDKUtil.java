/*
 * Holds a single check of the running Android API level against the Honeycomb constant.
 */
package com.velvino.gts.app;

import android.os.Build;

public class SDKUtil {

	/**
	 * 系统版本是否为 Android 3.0 (API 11) 或更高
	 */
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
