/*
 * Drives one download notification from message codes: 0 shows it at 0%, 1 moves the bar to arg1,
 * 2 shows an error, and 3 shows completion and starts the install. Every notify uses id 291, so
 * each one replaces the same notification.
 */
package com.velvino.gts.upgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;

class UpgradeTool$DownloadNotificationHandler extends Handler
{
	final UpgradeTool tool;

	UpgradeTool$DownloadNotificationHandler(UpgradeTool tool)
	{
		this.tool = tool;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// 开始接收数据
			tool.showNotification();
			// The bar's maximum is 100, so arg1 in code 1 must be a percent from 0 to 100.
			tool.notification.contentView.setProgressBar(R.id.LinearLayout_notification_progress, 100, 0, false);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_appname, tool.appTitle);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_percent, 0 + AppMain.getInstance().getString(R.string.percent));
			// While the download runs, the notification cannot be cleared by the user.
			tool.notification.flags |= Notification.FLAG_NO_CLEAR;
			// Tapping it during the download fires an empty Intent; the request code is the
			// notification's hash.
			tool.notification.contentIntent = PendingIntent.getActivity(AppMain.getInstance(), tool.notification.hashCode(),
					new Intent(), 291);
			tool.notificationManager.notify(291, tool.notification);
			break;
		case 1:
			// 正在接收数据
			tool.notification.contentView.setProgressBar(R.id.LinearLayout_notification_progress, 100, msg.arg1, false);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_percent, msg.arg1 + AppMain.getInstance().getString(R.string.percent));
			tool.notification.flags |= Notification.FLAG_NO_CLEAR;
			tool.notification.contentIntent = PendingIntent.getActivity(AppMain.getInstance(), tool.notification.hashCode(),
					new Intent(), 291);
			tool.notificationManager.notify(291, tool.notification);
			break;
		case 2:
			// 出现错误
			AppUpgradeService.downloading = false;
			tool.resetNotification();
			tool.notification.contentView.setViewVisibility(R.id.LinearLayout_notification_progress, View.GONE);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_appname, tool.appTitle);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_percent,
					AppMain.getInstance().getString(R.string.upgradeException));
			tool.notification.contentIntent = PendingIntent.getActivity(AppMain.getInstance(), tool.notification.hashCode(),
					new Intent(), 291);
			tool.notificationManager.notify(291, tool.notification);
			break;
		case 3:
			// 接收数据完毕
			tool.notification.contentView.setViewVisibility(R.id.LinearLayout_notification_progress, View.GONE);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_appname, tool.appTitle);
			tool.notification.contentView.setTextViewText(R.id.TextView_notification_percent, AppMain.getInstance().getString(R.string.downloadok));
			// Flags are only OR-ed, so NO_CLEAR from earlier codes stays set beside AUTO_CANCEL.
			tool.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Tapping the finished notification opens the install intent.
			PendingIntent contentIntent = PendingIntent.getActivity(AppMain.getInstance(), tool.notification.hashCode(),
					UpgradeTool.createInstallIntent(), 0);
			tool.notification.contentIntent = contentIntent;
			tool.notificationManager.notify(291, tool.notification);
			// The install starts at once, without waiting for the tap.
			tool.installApk();
			break;
		default:
			break;
		}
	}
}
