/*
 * Builds the images directory path under the external storage root, ending with a slash.
 */
package com.velvino.gts.util;

import android.os.Environment;

public class ImageRequest {
	
	public static final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String imagesDir = sdCardPath + "/GTMobile/images/";
	
}
