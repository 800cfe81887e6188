/*
 * Keeps the saved price alerts as one DataItemResult in the AppCoreInfo cache under the
 * "cache_warning" group and a fixed key. Each mutating method reads that list, builds or edits it,
 * and saves the whole list back; all methods are static synchronized, so calls through this class
 * run one at a time. Two alerts count as the same when product code, price string and condition
 * type match, and added or replaced alerts are placed at the front.
 */
package com.velvino.gts.pages.menu.warning;

import com.velvino.gts.app.db.AppCoreInfo;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;

/**
 * Warning data manager for cached
 */
public class WarningDataManager {

	/**
	 * 提醒列表
	 * 
	 * @param code
	 *            产品代码
	 */
	public static synchronized DataItemResult queryByProduct(String code) {
		// Returns a new result holding only entries whose "mProcode" equals code, in stored order;
		// it is empty, not null, when nothing is cached.
		DataItemResult originResult = AppCoreInfo.getInstance().getCacheResult("cache_warning", getCacheKey());
		DataItemResult warningResult = new DataItemResult();
		if (originResult != null && originResult.maxCount > 0) {
			for (int i = 0; i < originResult.maxCount; i++) {
				if (originResult.getItem(i).getString("mProcode").equals(code)) {
					warningResult.addItem(originResult.getItem(i));
				}
			}
		}
		return warningResult;
	}

	/**
	 * The same key for every call, so all alerts share one cache entry.
	 */
	public static String getCacheKey() {
		return "cache_warning_key";
	}

	/**
	 * Add detail
	 * 
	 * @param detail
	 *            添加详情
	 */
	public static synchronized void addDetail(DataItemDetail detail) {
		// A missing cache starts an empty list. The new detail goes first, followed by stored
		// items that are not the same warning, so adding an existing product, price and condition
		// replaces it; stored [A, B] with B same as new N becomes [N, A].
		DataItemResult originalResult = AppCoreInfo.getInstance().getCacheResult("cache_warning", getCacheKey());
		if (originalResult == null) {
			originalResult = new DataItemResult();
		}
		DataItemResult resultRecord = new DataItemResult();
		resultRecord.addItem(detail);
		if (originalResult.maxCount > 0) {
			for (int i = 0; i < originalResult.maxCount; i++) {
				DataItemDetail item = originalResult.getItem(i);
				if (!isSameWarning(detail, item)) {
					resultRecord.addItem(item);
				}
			}
		}
		AppCoreInfo.getInstance().saveCacheResult("cache_warning", getCacheKey(), resultRecord);
	}

	/**
	 * Replace detail
	 * 
	 * @param oldDetail
	 *            原详情
	 * @param newDetail
	 *            新详情
	 */
	public static synchronized void replaceDetail(DataItemDetail oldDetail, DataItemDetail newDetail) {
		// Removes the first stored item matching oldDetail, then appends the rest after newDetail;
		// with nothing cached the saved list holds only newDetail.
		DataItemResult originalResult = AppCoreInfo.getInstance().getCacheResult("cache_warning", getCacheKey());
		DataItemResult resultRecord = new DataItemResult();
		resultRecord.addItem(newDetail);
		if (originalResult != null && originalResult.maxCount > 0) {
			for (int i = 0; i < originalResult.maxCount; i++) {
				DataItemDetail item = originalResult.getItem(i);
				if (isSameWarning(oldDetail, item)) {
					originalResult.removeItem(item);
					break;
				}
			}
			resultRecord.addAll(originalResult);
		}
		AppCoreInfo.getInstance().saveCacheResult("cache_warning", getCacheKey(), resultRecord);
	}

	/**
	 * Get all
	 */
	public static synchronized DataItemResult getAll() {
		// May return null when nothing has been cached.
		return AppCoreInfo.getInstance().getCacheResult("cache_warning", getCacheKey());
	}

	/**
	 * Update detail
	 */
	public static synchronized void updateDetail(DataItemDetail detail) {
		// Overwrites the first matching entry in place, keeping its position; with no match the
		// list is saved unchanged.
		DataItemResult warningResult = AppCoreInfo.getInstance().getCacheResult("cache_warning", getCacheKey());
		if (warningResult == null) {
			warningResult = new DataItemResult();
		}
		if (warningResult.maxCount > 0) {
			for (int i = 0; i < warningResult.maxCount; i++) {
				DataItemDetail curItem = warningResult.getItem(i);
				// 判断提醒项是否相同
				if (isSameWarning(detail, curItem)) {
					warningResult.setItem(i, detail);
					break;
				}
			}
		}
		AppCoreInfo.getInstance().saveCacheResult("cache_warning", getCacheKey(), warningResult);
	}

	/**
	 * 提醒项是否相同
	 * 
	 * @return 返回结果
	 */
	public static synchronized boolean isSameWarning(DataItemDetail item1, DataItemDetail item2) {
		// Price is compared as a string, so "10.5" and "10.50" count as different warnings.
		return (item1.getString("mProcode").equals(item2.getString("mProcode"))
				&& item1.getString("mPrice").equals(item2.getString("mPrice")) && item1.getInt("mConditionType") == item2
				.getInt("mConditionType"));
	}

	/**
	 * Remove specified detail and return the warning list
	 * 
	 * @param detail
	 *            详情
	 */
	public static synchronized DataItemResult removeDetail(DataItemDetail detail) {
		// Removal goes through DataItemResult.removeItem and is saved only when the list is
		// non-empty; the returned list is read again from the cache and can be null.
		DataItemResult originResult = AppCoreInfo.getInstance().getCacheResult("cache_warning", getCacheKey());
		if (originResult != null && originResult.maxCount > 0) {
			originResult.removeItem(detail);
			AppCoreInfo.getInstance().saveCacheResult("cache_warning", getCacheKey(), originResult);
		}
		return getAll();
	}
}
