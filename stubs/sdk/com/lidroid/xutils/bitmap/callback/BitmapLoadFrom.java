package com.lidroid.xutils.bitmap.callback;

/**
 * Stand-in for xUtils (com.lidroid.xutils): where a loaded bitmap came from. The app only passes
 * the value on, and names none of the sources.
 */
public enum BitmapLoadFrom {
}
