/*
 * Decodes the loader's image file into its bitmap field, then signals the loader's handler.
 */
package com.velvino.gts.util;

import android.graphics.BitmapFactory;

class DownloadImgThread
	implements Runnable {

	LoadLocalImageAsyn loader;

	@Override
	public void run() {
		this.loader.bitmap = BitmapFactory.decodeFile(this.loader.path);
		this.loader.handler.sendEmptyMessage(0);
	}
}
