/*
 * Holds the user's trade-class settings and caches one shared instance in mTradeConfig.
 * getInstance loads it lazily from GTManager on first use, refresh reloads it unconditionally, and
 * clear drops it so the next getInstance fetches again.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.clientcore.GTManager;

public class GTSTradeConfig {

	public String username;
	public int classid;// 用户级别id
	public int customerizable;// 是否可以高级定制
	public String classname;// 用户级别名字
	public float warnratio;// 警示比例
	public float minratio;// 平仓比例
	public float lockratio;// 锁仓比例
	
	public static GTSTradeConfig mTradeConfig = null;

	public static void refresh() {
		mTradeConfig = GTManager.getInstance()
		.getGTSTradeConfig();
	}
	
	/**
	 * Returns null if GTManager supplies no config, and because the cache stays null, every later
	 * call fetches again.
	 */
	public static GTSTradeConfig getInstance(){
		if (mTradeConfig == null) {
			refresh();
		}
		
		return mTradeConfig;
	}
	
	public static void clear() {
		if (!(mTradeConfig == null)) {
			mTradeConfig = null;
		}
	}
	
	@Override
	public String toString() {
		return "username = " + username + 
				", classid = " +classid + 
				", classid = "	+ classid + 
				", customerizable = "+ customerizable + 
				", classname = " + classname + 
				", warnratio = " + warnratio +
				", minratio = " + minratio + 
				", lockratio = " + lockratio + ", ";
	}


}
