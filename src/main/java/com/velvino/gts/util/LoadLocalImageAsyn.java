/*
 * Holds one local image load's state: DownloadImgThread decodes path into bitmap, then signals
 * handler.
 */
package com.velvino.gts.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

class LoadLocalImageAsyn {
	ImageView imageView;
	String path;
	@SuppressLint("HandlerLeak")
	Handler handler;
	Bitmap bitmap;
	ImageRequestCallBack callBack;
}
