package com.velvino.gts.upgrade;

import com.velvino.gts.clientcore.types.DataItemDetail;

public interface AppVersionCheck$UpgradeAction
{
	/**
	 * @param s 升级状态，可以判断是否有可升级的版本
	 * @param versionUrl 升级包地址
	 * @param versionInfo 服务器返回的版本信息
	 */
	public void onVersionChecked(AppVersionCheck$VERSION_CHECK_STATUS s, String versionUrl, DataItemDetail versionInfo);
}
