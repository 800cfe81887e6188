/*
 * Caches the holiday periods fetched from GTManager in a static list and reports whether the trade
 * server's current time falls inside any of them. The list loads lazily on first read, and
 * clearHolidayList drops it so the next read fetches again.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.clientcore.GTManager;

import java.util.ArrayList;
import java.util.Iterator;

public class GTSHoliday
{
	private static ArrayList mGTSHolidayList = null;
	
	public static ArrayList getHolidayList2()
	{
		if (null == mGTSHolidayList) 
		{
			mGTSHolidayList = GTManager.getInstance().getHolidayList();
		}
		return mGTSHolidayList;
	}
	
	
	public static void clearHolidayList() {
		if (mGTSHolidayList != null) {
			mGTSHolidayList.clear();
			mGTSHolidayList = null;
		}
	}
	
	public static void loadHolidayList() {
		mGTSHolidayList = GTManager.getInstance().getHolidayList();
		
	}
	
	public static boolean isInHoliday() {
		if (getHolidayList2() != null) {
			for (Iterator iterator = getHolidayList2().iterator(); iterator.hasNext();) {
				GTSHoliday holiday = (GTSHoliday) iterator.next();
				if (holiday != null) {
					// Both bounds are inclusive, so a server time equal to beginTime or endTime
					// counts as a holiday.
					if (GTManager.getInstance().getTradeServerTime() >= holiday.beginTime
							&& GTManager.getInstance().getTradeServerTime() <= holiday.endTime) {
						return true;
					}					
				}
			}
		}
		return false;
	}
	
	/** 假期ID
	 */
	public String id;
	
	/** 开始时间
	 */
	public long beginTime;
	
	/** 结束时间
	 */
	public long endTime;
	
	@Override
	public String toString() {
		return "id:" + id + "beginTime:" + beginTime + "endTime:" + endTime;
	}
}
