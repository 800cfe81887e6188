/*
 * Android service that starts one download thread per start command when the intent carries extras
 * and no download is running. The caller's Handler arrives as a session-store key, not as an
 * extra. The static running and downloading flags are readable by other classes; the download task
 * sets and clears downloading.
 */
package com.velvino.gts.upgrade;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.ObjectSessionStore;

public class AppUpgradeService extends Service
{

	public static boolean running = false;
	public static boolean downloading = false;
	String downloadUrl = null;
	Handler updateHandler = null;
	/**
	 * Shared with the download task; its counters live as long as the service and are cleared by
	 * each start call.
	 */
	DataHttpConnectionListener progressListener = new AppUpgradeService$DownloadProgressListener(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (updateHandler != null)
		{
			updateHandler = null;
		}
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int cmd = super.onStartCommand(intent, flags, startId);
		running = true;
		try
		{
			// While downloading is true, later start commands are ignored, so only one download
			// thread runs at a time.
			if (!downloading && intent != null && intent.getExtras() != null)
			{
				Bundle bundle = intent.getExtras();
				downloadUrl = bundle.getString("url");
				// 调用方的Handler通过会话存储以key的形式传入
				updateHandler = (Handler) ObjectSessionStore.getObject(bundle.getString("upgradeHandler"));
				new AppUpgradeService$DownloadAndInstallTask(this).start();
			}
		}
		catch (Exception ex)
		{
			AppUtil.printException(ex);
		}
		return cmd;
	}

	@Override
	public ComponentName startService(Intent intent)
	{
		running = true;
		return super.startService(intent);
	}

}
