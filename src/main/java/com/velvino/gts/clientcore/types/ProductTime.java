/*
 * Caches product time records fetched from GTManager in one static list shared by all callers and
 * looks records up by product id. getProductTimeList fetches the list on first use.
 * clearProductTimeList empties and drops it, so the next access fetches again. reloadProductTimes
 * fetches unconditionally and logs each record through toString.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTManager;

import java.util.ArrayList;

public class ProductTime {
	private static ArrayList mProductTimeList = null;
	
	public String furute;
	public int productid;
	public long begintime;
	public long endtime;
	public int status;
	
	/**
	 * Scans the cached list in order and returns the first record whose productid matches,
	 * skipping null entries; returns null when the list is null, empty or has no match.
	 */
	public static ProductTime findByProductId(int productId) {
		ArrayList arrayList = ProductTime.getProductTimeList();
		if (arrayList != null && arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				ProductTime productTime = (ProductTime) arrayList.get(i);
				if (productTime != null && productTime.productid == productId) {
					return productTime;
				}
			}
		}
		
		
		return null;
	}
	
	public static ArrayList getProductTimeList() {
		if (mProductTimeList == null) {
			mProductTimeList = GTManager.getInstance().getProductTimes();
		}
		return mProductTimeList;
	}
	
	public static void clearProductTimeList() {
		if (mProductTimeList != null) {
			mProductTimeList.clear();
			// Setting the field to null makes the next getProductTimeList call fetch a fresh list.
			mProductTimeList = null;
		}
	}
	
	public static void reloadProductTimes() {
		mProductTimeList = GTManager.getInstance().getProductTimes();
		
		for (int i = 0; i < mProductTimeList.size(); ++i) {
			ProductTime productTime = (ProductTime) mProductTimeList.get(i);
			productTime.logProductTime();
		}
	}
	
	public void logProductTime() {
		AppUtil.logError("android ProductTime::", this.toString());
	}
	
	@Override
	public String toString() {
		return "furute = " + furute + ", productid = " + productid + ", begintime = "
				+ begintime + ", endtime =" + endtime + ", status = " + status;
	}
}
