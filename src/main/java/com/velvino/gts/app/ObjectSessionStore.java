/*
 * Keeps objects in a static map under string keys, so code can pass a key instead of the object
 * itself. saveObject makes a random UUID key, putObject stores under a given key, and getObject
 * returns the stored object or null.
 */
package com.velvino.gts.app;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * 临时对象存储器
 * </p>
 */
public class ObjectSessionStore {

	/**
	 * The map is created on the first put, so getObject before any put returns null. Entries are
	 * only added or overwritten; nothing in this class removes them.
	 */
	private static Map store = null;
    public static final String sessionKeyPrefix = "$ObjectSessionStore."+ UUID.randomUUID().toString()+"$";

    /**
     * 根据key获取对象
     * @param key
     * @return
     */
	public static Object getObject(String key) {

		Object rv = null;
		if (store != null && key != null) {
			if (store.containsKey(key)) {
				rv = store.get(key);
			}
		}

		return rv;
	}

    /**
     * 保存临时对象，并返回存储key
     * @param obj
     * @return
     */
	public static String saveObject(Object obj) {

		// A null object stores nothing and returns an empty key.
		String uuid = "";
		if (obj != null) {
			uuid = UUID.randomUUID().toString();
			putObject(uuid, obj);
		}
		return uuid;
	}

    /**
     * 保存临时对象
     * @param key
     * @param obj
     */
	public static void putObject(String key, Object obj) {

		if (key == null || obj == null) {
			return;
		}

		if (store == null) {
			store = new HashMap<>();
		}

		store.put(key, obj);
	}

}
