/*
 * Holds the logged-in user's account details and balances, caching one shared instance in
 * mUserInfo. getInstance loads it lazily from GTManager. refresh reloads it and copies userStatus
 * into mUserStatus. clear drops the cached object so the next getInstance fetches again.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.clientcore.GTManager;

public class GTSUserInfo {

	public String name;// 账号id
	public int userType;// 帐户类型
	public int userStatus;// 用户状态
	public int proxy;// 客户代理商id
	public String moneyType;// 货币类型
	public long prevLoginTime;// 上次登陆时间
	public String prevLoginIp;// 上次登陆ip
	public double remainMoney;// 剩余金额
	public double lockMoney;// 锁定金额
	public double cashBack;// 返水
	public float minRatio;// 平仓比率
	public float warnRatio;// 平仓预警比例
	public double totalRetainedWin;// 当期管理费(点差收) 又叫管理费
	public double retainedMoney;// 可转出金额
	public double useableMoney;// 可用资金
	public float orderLimit;// 报单限制
	public int goldiniMargin;// 伦金保证金要求
	public int silveriniMargin;// 伦银保证金要求
	public int bSelf;//是否允许获取自己的行情
	public int classId;//级别
	public static GTSUserInfo mUserInfo = null;
	/**
	 * Keeps the last non-null status. Neither clear nor a refresh that returns null resets it, so
	 * it can outlive the cached user object.
	 */
	public static int mUserStatus = 0;
	
	
	public static void refresh () {
		mUserInfo = GTManager.getInstance().getGTSUserInfo();
		if (mUserInfo != null)
			mUserStatus = mUserInfo.userStatus;
		
	}
	
	public static void clear () {
		if (mUserInfo != null)
			mUserInfo = null;
	}
	
	/**
	 * Returns null when GTManager supplies no user info, and each such call retries the fetch.
	 */
	public static GTSUserInfo getInstance() {
		if (mUserInfo == null) {
			refresh ();
		}
		
		return mUserInfo;
	}
	
	@Override
	public String toString() {
		// The string ends with GTManager's current server time, so it reflects the moment of the
		// call as well as this object's fields.
		return "name = " + name + 
				", userStatus =" + userStatus + 
				", proxy =" + proxy + 
				", moneyType =" + moneyType + 
				", prevLoginTime =" + prevLoginTime + 
				", prevLoginIp = " + prevLoginIp + 
				", remainMoney = "	+ remainMoney + 
				", lockMoney = " + lockMoney + 
				", cashBack = " + cashBack + 
				", minRatio = " + minRatio + 
				", warnRatio = " + warnRatio + 
				", totalRetainedWin =" + totalRetainedWin + 
				", retainedMoney = "+ retainedMoney +
				", useableMoney = " + useableMoney +
				", orderLimit = " + orderLimit +
				", goldiniMargin = " + goldiniMargin + 
				", silveriniMargin = " + silveriniMargin +
				", bSelf = " + bSelf + 
				", printftoservertime = " + GTManager.getInstance().getServerTime();
				
	}
}
