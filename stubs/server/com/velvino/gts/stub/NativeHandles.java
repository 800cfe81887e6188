package com.velvino.gts.stub;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native objects of the library GTTerminal: the handle a NativeObject keeps in
 * mNativeImpl, and what it stands for (for a QuoteMgr: its product code). 0 is never a handle.
 */
public class NativeHandles {
	private static final Map<Long, Object> objects = new HashMap<Long, Object>();
	private static long next = 1;

	public static synchronized long create(Object what) {
		long h = next++;
		objects.put(h, what);
		return h;
	}

	/** What the handle stands for, or null for an unknown (or released) handle. */
	public static synchronized Object get(long handle) {
		return objects.get(handle);
	}

	public static synchronized void release(long handle) {
		objects.remove(handle);
	}
}
