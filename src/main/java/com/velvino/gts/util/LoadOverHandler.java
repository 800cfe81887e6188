package com.velvino.gts.util;

import android.os.Handler;
import android.os.Message;

// Delivers the decoded local bitmap to the loader's callback.
class LoadOverHandler extends Handler {

	LoadLocalImageAsyn loader;

	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored. Local loads pass null config and source.
		loader.callBack.onBitmapLoaded(loader.imageView, loader.path, loader.bitmap, null, null);
	}
}
