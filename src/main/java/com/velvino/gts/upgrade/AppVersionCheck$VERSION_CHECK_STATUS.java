/*
 * Outcomes a version check reports: forced, normal or no upgrade.
 */
package com.velvino.gts.upgrade;

public enum AppVersionCheck$VERSION_CHECK_STATUS
{
	// 强制升级
	FORCEUP_UPGRADE,
	// 常规升级
	NORMAL_UPGRADE,
	// 没有添加新版本
	NO_VERSION_UPGRADE,
}
