package com.lidroid.xutils.bitmap;

/**
 * Stand-in for xUtils (com.lidroid.xutils): the display settings a bitmap load ran with. The app
 * only passes it on to its own callbacks, so it carries nothing here.
 */
public class BitmapDisplayConfig {
}
