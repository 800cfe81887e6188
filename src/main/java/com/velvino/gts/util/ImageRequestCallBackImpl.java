/*
 * Bridges xUtils image loading to the app's own callback interface, mapping each of the three
 * xUtils events onto one interface method with the same view and URI.
 */
package com.velvino.gts.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

// Forwards xUtils bitmap load events to an ImageRequestCallBack.
class ImageRequestCallBackImpl extends BitmapLoadCallBack<ImageView> {
	
	private ImageRequestCallBack callBack;
	
	public ImageRequestCallBackImpl() {
	}
	
	public ImageRequestCallBackImpl(ImageRequestCallBack callBack) {
		this.callBack = callBack;
	}
	
	@Override
	public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2,
			BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
		callBack.onBitmapLoaded(arg0, arg1, arg2, arg3, arg4);
		
	}
	
	@Override
	public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
		// Failure is reported through onDrawableLoaded, passing the drawable xUtils supplies for
		// the failed load.
		callBack.onDrawableLoaded(arg0, arg1, arg2);
	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		super.onLoading(container, uri, config, total, current);
		// Swaps the argument order: xUtils passes total before current, the callback takes current
		// first.
		callBack.onProgress(current, total);
	}
	
}
