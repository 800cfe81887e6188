/*
 * Coordinates version checks and the start of the upgrade download. Both check entry points set
 * the static checking flag, store the callback statically and start a worker thread.
 * requestVersion fetches the upgrade info and posts message 0 to resultHandler. dispatchResult
 * clears checking and hands the static status, URL and info to the stored callback. downloadApk
 * makes sure the cache directory exists, then starts AppUpgradeService with the URL and a
 * session-store key for the caller's Handler.
 */
package com.velvino.gts.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.ObjectSessionStore;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.util.HttpUtils;

import java.io.File;

public class AppVersionCheck
{
	static Activity currentActivity;
	/**
	 * Resolved when the class is first loaded, so AppMain's instance must already exist by then.
	 */
	public final static String upgradeTitle = AppMain.getInstance().getString(R.string.APP_NAME);
	// 安装程序文件名称
	public final static String apkFileName = AppMain.getInstance().getString(R.string.LOCAL_APK_FILE_NAME);
	/**
	 * 是否正在检查版本
	 */
	static boolean checking = false;
	private static AppVersionCheck$UpgradeAction upgradeCallback;
	// 是否升级
	private static boolean upgradeFlag = false;

	static void setUpgradeFlag(boolean flag)
	{
		upgradeFlag = flag;
	}

	// 升级状态
	public static AppVersionCheck$VERSION_CHECK_STATUS status = AppVersionCheck$VERSION_CHECK_STATUS.FORCEUP_UPGRADE;

	private static AppVersionCheck instance = null;

	public static AppVersionCheck getInstance()
	{
		if (instance == null)
		{
			instance = new AppVersionCheck();
		}
		// Refreshed on every call, not only when the singleton is created.
		currentActivity = AppActivities.getInstance().getCurrentActivity();
		return instance;
	}

	boolean manualCheck = false;
	String serverResponse = "";
	public boolean upToDate = true;

	/**
	 * get the upgrade info from the server
	 */
	public void checkUpgrade(AppVersionCheck$UpgradeAction callback)
	{
		// A manual check during another check only shows a toast; the silent variant below does
		// nothing at all.
		if (checking)
		{
			ServerConnnectUtil.getInstance().showToast(R.string.checkingVersion);
		}
		else
		{
			checking = true;
			this.manualCheck = true;
			AppVersionCheck.upgradeCallback = callback;
			new AppVersionCheck$ManualCheckThread(this).start();
		}
	}

	/**
	 * 静默的检查更新
	 */
	public void checkUpgradeSilently(AppVersionCheck$UpgradeAction callback)
	{
		if (!checking)
		{
			checking = true;
			this.manualCheck = false;
			AppVersionCheck.upgradeCallback = callback;
			new AppVersionCheck$SilentCheckThread(this).start();
		}
	}

	public static void downloadApk(String url, Handler updateHandler)
	{
		try
		{
			String path = GTConfig.getCacheDirectory();
			File fd = new File(path);
			if (!fd.exists())
			{
				fd.mkdirs();
			}
			startUpgradeService(url, updateHandler);
		}
		catch (Exception e)
		{
			AppUtil.printException(e);
			// Even if preparing the directory throws, the service is still started.
			startUpgradeService(url, updateHandler);
		}
	}

	private Handler resultHandler = new AppVersionCheck$VersionResultHandler(this);

	public static void dispatchResult(String url, DataItemDetail versionInfo)
	{
		checking = false;
		// Reports whatever status holds, FORCEUP_UPGRADE unless it has been reassigned; the
		// callback is the one stored by the most recent check.
		upgradeCallback.onVersionChecked(status, url, versionInfo);
	}

	private static void startUpgradeService(String downloadurl, Handler updateHandler)
	{
		Intent intent = new Intent();
		Bundle mbundle = new Bundle();
		mbundle.putString("url", downloadurl);
		// A Handler cannot go into a Bundle, so it is saved in the session store and its key is
		// passed; the service looks it up under the same "upgradeHandler" name.
		mbundle.putString("upgradeHandler", ObjectSessionStore.saveObject(updateHandler));
		intent.putExtras(mbundle);
		intent.setClass(AppActivities.getInstance().getCurrentActivity(), AppUpgradeService.class);
		AppActivities.getInstance().getCurrentActivity().startService(intent);
	}

	/**
	 * 调用http请求服务器端升级版本信息
	 */
	final void requestVersion()
	{
		checking = true;
		String url = AppMain.getInstance().getString(R.string.CLIENT_UPGRADE);
		// Blocks until the GET completes; the empty message then moves result handling onto the
		// thread of resultHandler.
		serverResponse = HttpUtils.httpGet(url, null);
		resultHandler.sendEmptyMessage(0);
	}
}
