/*
 * Callback contract for image loads: a decoded bitmap with its display config and source, a
 * drawable, and loading progress as current and total.
 */
package com.velvino.gts.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public interface ImageRequestCallBack {
	
	public abstract void onBitmapLoaded(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);
	
	public abstract void onDrawableLoaded(View view, String uri, Drawable drawable);
	
	public abstract void onProgress(long current, long total);

}
