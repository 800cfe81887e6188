/*
 * UI side of the upgrade: a singleton holding the download notification, a handler for status
 * messages from the download, and dialogs offering a forced or optional upgrade. Each dialog hands
 * the URL to a download listener. Installation points the package installer at the cached APK, the
 * same path the download task writes to. showNotification posts notification id 291, and
 * cancelNotification removes that id and drops both references, so the next showNotification
 * builds them again.
 */
package com.velvino.gts.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;

import java.io.File;

public class UpgradeTool
{
	private static UpgradeTool instance;

	public static UpgradeTool getInstance()
	{
		if (instance == null)
		{
			instance = new UpgradeTool();
		}
		return instance;
	}

	NotificationManager notificationManager;
	Notification notification;
	/**
	 * Reading this static loads AppVersionCheck, which itself needs AppMain's instance.
	 */
	String appTitle = AppVersionCheck.upgradeTitle;
	/**
	 * 接受service下载数据状态更新通知
	 */
	Handler handler = new UpgradeTool$DownloadNotificationHandler(this);

	/**
	 * 生成一个安装APK的Intent
	 */
	public static Intent createInstallIntent()
	{
		String path = GTConfig.getCacheDirectory() + "/" + AppVersionCheck.apkFileName;
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// When the file is missing, the result is a bare ACTION_VIEW intent with no data and no
		// NEW_TASK flag.
		if (file.exists())
		{
			try
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			} catch (Exception e)
			{
				AppUtil.printException(e);
			}
		}
		return intent;
	}

	final void showNotification()
	{
		notificationManager = (NotificationManager) AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.status_droid, AppMain.getInstance().getString(R.string.startDownload), System.currentTimeMillis());
		notification.contentView = new RemoteViews(AppMain.getInstance().getPackageName(), R.layout.notificationitem);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// An empty Intent, so tapping the notification opens nothing specific.
		notification.contentIntent = PendingIntent.getActivity(AppMain.getInstance(), notification.hashCode(), new Intent(), 291);
		notificationManager.notify(291, notification);
	}

	/**
	 * Builds a fresh notification without posting it and without a content intent;
	 * notificationManager is left as it was.
	 */
	final void resetNotification()
	{
		if (notificationManager != null)
		{
			notification = null;
		}
		notification = new Notification(R.drawable.status_droid, AppMain.getInstance().getString(R.string.startDownload),
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(AppMain.getInstance().getPackageName(), R.layout.notificationitem);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	}

	private void cancelNotification()
	{
		if (notificationManager != null)
		{
			notificationManager.cancel(291);
			notificationManager = null;
		}
		if (notification != null)
		{
			notification = null;
		}
	}

	public void showConfirmDialog(final String url, DataItemDetail versionInfo)
	{
		Activity parent = AppActivities.getInstance().getCurrentActivity();
		// versionInfo must carry "versionName" and "remarks" for the title and body.
		PopupConfirmDialog dialog = PopupConfirmDialog.createWithGravityAndListener(parent,
				AppMain.getInstance().getString(R.string.versionInfo, "(V-" + versionInfo.getString("versionName") + ")"),
				versionInfo.getString("remarks"), AppMain.getInstance().getString(R.string.downloadInstall), Gravity.LEFT,
				new UpgradeTool$ForcedUpgradeDownloadListener(this, url));
		// Forced upgrade: the dialog stays open after the button is pressed, and the back key
		// cannot close it.
		dialog.autoDismiss = false;
		dialog.setCancelable(false);
		dialog.show();
	}

	public void installApk()
	{
		String path = GTConfig.getCacheDirectory() + "/" + AppVersionCheck.apkFileName;
		File file = new File(path);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		Activity parent = AppActivities.getInstance().getCurrentActivity();
		// With no live current activity, nothing happens and the notification is left in place.
		if (parent != null && !parent.isFinishing())
		{
			cancelNotification();
			parent.startActivity(intent);
		}
	}

	/**
	 * Optional upgrade dialog with the dialog's default dismiss and cancel behaviour.
	 */
	public void showDoubleButtonDialog(final String url, DataItemDetail versionInfo)
	{
		Activity parent = AppActivities.getInstance().getCurrentActivity();
		PopupDoubleBtnDialog dialog = PopupDoubleBtnDialog.createWithGravity(parent,
				AppMain.getInstance().getString(R.string.versionInfo, "(V-" + versionInfo.getString("versionName") + ")"),
				versionInfo.getString("remarks"), AppMain.getInstance().getString(R.string.downloadInstall), Gravity.LEFT,
				new UpgradeTool$OptionalUpgradeDownloadListener(this, url));
		dialog.show();
	}
}
