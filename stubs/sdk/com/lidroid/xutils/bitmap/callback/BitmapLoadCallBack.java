package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Stand-in for xUtils (com.lidroid.xutils): the callback a bitmap load reports to, for the view
 * type T the bitmap is shown in.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);

	/** Progress of a download, in bytes. Nothing to do by default. */
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}
}
