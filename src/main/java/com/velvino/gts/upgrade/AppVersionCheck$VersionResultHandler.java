/*
 * Handles message 0 once the version reply is in checker.serverResponse. It compares the installed
 * version code with the reply's "version" and uses "isForcedUpdate" to set upToDate, the shared
 * status and the upgrade flag, then passes the upgrade URL and the parsed detail to
 * dispatchResult.
 */
package com.velvino.gts.upgrade;

import android.os.Handler;
import android.os.Message;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.util.ParserJsonDataUtil;

class AppVersionCheck$VersionResultHandler extends Handler
{
	final AppVersionCheck checker;

	AppVersionCheck$VersionResultHandler(AppVersionCheck checker)
	{
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Every other message code is ignored.
		case 0:
			// 异步Handler dispatch回调方法
			if (checker.serverResponse == null || "".equals(checker.serverResponse))
			{
				AppVersionCheck.checking = false;
				if (!(AppVersionCheck.currentActivity instanceof LoginActivity))
				{
					// A failed request shows a toast except on the login screen.
					ServerConnnectUtil.getInstance().showToast(R.string.downloadfailed);
				}
			}
			else
			{
				DataItemDetail detail = ParserJsonDataUtil.parseDetail(checker.serverResponse);
				// If parsing fails, detail is null and the reply is handled as no upgrade. With
				// installed code 12 and server version 13 an upgrade is offered; 13 against 13 is
				// not.
				if (detail != null && AppUtil.getVersionCode() < detail.getInt("version"))
				{
					checker.upToDate = false;
					// 是强制还是可选更新
					if (detail.getInt("isForcedUpdate") == 0)
					{
						// With value 0, only a manual check offers the upgrade; a silent check
						// records it as up to date.
						if (checker.manualCheck)
						{
							// 手动检查提示更新信息
							AppVersionCheck.status = AppVersionCheck$VERSION_CHECK_STATUS.NORMAL_UPGRADE;
							AppVersionCheck.setUpgradeFlag(true);
						}
						else
						{
							// 当前版本不需要更新
							checker.upToDate = true;
							AppVersionCheck.status = AppVersionCheck$VERSION_CHECK_STATUS.NO_VERSION_UPGRADE;
							AppVersionCheck.setUpgradeFlag(false);
						}
					}
					else if (detail.getInt("isForcedUpdate") == 1)
					{
						// 可选升级
						AppVersionCheck.status = AppVersionCheck$VERSION_CHECK_STATUS.NORMAL_UPGRADE;
						AppVersionCheck.setUpgradeFlag(true);
					}
					else
					{
						// 强制升级
						AppVersionCheck.status = AppVersionCheck$VERSION_CHECK_STATUS.FORCEUP_UPGRADE;
						AppVersionCheck.setUpgradeFlag(true);
					}
				}
				else
				{
					// 当前版本不需要更新
					checker.upToDate = true;
					AppVersionCheck.status = AppVersionCheck$VERSION_CHECK_STATUS.NO_VERSION_UPGRADE;
					AppVersionCheck.setUpgradeFlag(false);
					if (checker.manualCheck)
					{
						ServerConnnectUtil.getInstance().showToast(R.string.noUpgrade);
					}
				}
				String url = AppMain.getInstance().getString(R.string.CLIENT_UPGRADE_URL);
				// Reached for every non-empty reply, even when detail is null.
				AppVersionCheck.dispatchResult(url, detail);
			}
			break;

		default:
			break;
		}
	}
}
