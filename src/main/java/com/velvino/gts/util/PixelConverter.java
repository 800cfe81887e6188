/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given Resources, and
 * picks a coarse 0.5 or 1 scale from the screen width in pixels.
 */
package com.velvino.gts.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class PixelConverter {

	/**
	 * 屏幕宽度不超过320像素时返回0.5，否则返回1
	 */
	public static float getDensityScale(Resources res) {
		DisplayMetrics dm = res.getDisplayMetrics();
		int width = dm.widthPixels;
		float scale=1;
		if(width<=320){ //低像素
			scale=0.5f;
		}
		return scale;
	}

	public static int dpToPx(Resources res, float dp) {
		return toPixels(res, TypedValue.COMPLEX_UNIT_DIP, dp);
	}

	public static int toPixels(Resources res, int unit, float size) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		// The cast truncates. For example, 10.5 dp at density 1.5 is 15.75 px and comes back as
		// 15.
		int val = (int) TypedValue.applyDimension(unit, size, metrics);
		return val;
	}

	public static int spToPx(Resources res, float sp) {
		return toPixels(res, TypedValue.COMPLEX_UNIT_SP, sp);
	}

}
