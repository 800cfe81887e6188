/*
 * Persists two SQLite tables keyed by (group, name): one holds text values and the other holds
 * blobs serialized from DataItemDetail or DataItemResult. One helper is held statically. init
 * closes any previous helper and opens a new one on the application context, and getInstance opens
 * one lazily. All writes go through put with insert-or-replace, so saving the same group and key
 * again overwrites the row. Reads return null when no row matches.
 */
package com.velvino.gts.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;

/**
 * 本地数据库：按组存放的键值（core_value）和缓存（core_cache，新闻详情、预警列表等），
 * 重启后仍在。clearCache 只清缓存表。
 */
public class AppCoreInfo extends SQLiteOpenHelper {

	private static final String DB_NAME = "app_core_info.db";
	/**
	 * onUpgrade does nothing, so raising this version leaves the existing tables as they are.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE_VALUE = "core_value";
	private static final String TABLE_CACHE = "core_cache";

	private static AppCoreInfo instance = null;

	private AppCoreInfo(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 打开当前应用的数据库（已打开的先关闭）
	 */
	public static synchronized void init() {
		// Closing first means only one helper holds the database open at a time.
		release();
		instance = new AppCoreInfo(AppMain.getInstance());
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	public static synchronized AppCoreInfo getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * 清除缓存表（新闻详情、缓存列表），键值表不动
	 */
	public static void clearCache() {
		getInstance().getWritableDatabase().delete(TABLE_CACHE, null, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key is what lets CONFLICT_REPLACE in put overwrite an existing
		// (grp, name) row instead of adding a second one.
		db.execSQL("CREATE TABLE " + TABLE_VALUE + " (grp TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (grp, name))");
		db.execSQL("CREATE TABLE " + TABLE_CACHE + " (grp TEXT NOT NULL, name TEXT NOT NULL, data BLOB, PRIMARY KEY (grp, name))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void put(String table, String column, String group, String key, Object value) {
		ContentValues values = new ContentValues();
		values.put("grp", group);
		values.put("name", key);
		// Anything that is not a byte array is cast to String, so callers may pass only String or
		// byte[]. Any other type throws ClassCastException, and null takes the String branch and
		// stores SQL NULL.
		if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, (String) value);
		}
		getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private byte[] queryData(String group, String key) {
		Cursor cursor = getReadableDatabase().query(TABLE_CACHE, new String[] { "data" },
				"grp = ? AND name = ?", new String[] { group, key }, null, null, null);
		try {
			// The primary key allows at most one matching row; moveToFirst is false when there is
			// none, which gives null.
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void setValue(String group, String key, String value) {
		put(TABLE_VALUE, "value", group, key, value);
	}

	public void putLong(String group, String key, long value) {
		// Stored as decimal text, e.g. 42 becomes "42"; read it back with getValue and parse the
		// string.
		setValue(group, key, String.valueOf(value));
	}

	/**
	 * 没有存过时返回 null
	 */
	public String getValue(String group, String key) {
		Cursor cursor = getReadableDatabase().query(TABLE_VALUE, new String[] { "value" },
				"grp = ? AND name = ?", new String[] { group, key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void putDetail(String group, String key, DataItemDetail detail) {
		put(TABLE_CACHE, "data", group, key, detail.toBytes());
	}

	/**
	 * 没有缓存时返回 null
	 */
	public DataItemDetail queryDetail(String group, String key) {
		byte[] data = queryData(group, key);
		// The blob is decoded again on every call, since the table holds only bytes.
		return data == null ? null : DataItemDetail.fromBytes(data);
	}

	public void saveCacheResult(String group, String key, DataItemResult result) {
		put(TABLE_CACHE, "data", group, key, result.toBytes());
	}

	/**
	 * 没有缓存时返回 null
	 */
	public DataItemResult getCacheResult(String group, String key) {
		byte[] data = queryData(group, key);
		return data == null ? null : DataItemResult.fromBytes(data);
	}
}
