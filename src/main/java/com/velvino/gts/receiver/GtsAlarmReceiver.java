package com.velvino.gts.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.main.MainQuoteFragment;
import com.velvino.gts.pages.main.NotifiTempActivity;

/**
 * Handles "com.gts.alarm" broadcasts. The "GtsAlarmtype" extra picks the course start or end path,
 * and any other value is ignored.
 */
public class GtsAlarmReceiver extends BroadcastReceiver {
	private Context context;
	private int notifyId;

	// Intent opened when the course notification is tapped
	private Intent createAlarmIntent() {
		Intent intent = new Intent(this.context, NotifiTempActivity.class);
		intent.putExtra("notifyType", "broadcastnotify");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field so createAlarmIntent builds its intent from the same context.
		this.context = context;
		if (intent.getAction().equals("com.gts.alarm")) {
			if (intent.getStringExtra("GtsAlarmtype").equals("startTime")) {
				Activity currentActivity = AppActivities.getInstance().getCurrentActivity();
				String course = intent.getStringExtra("Course");
				if (course != null && !"".equals(course)) {
					// A setting of 1 returns early, which also skips the in-app notice and the
					// quote page's live banner.
					if (GTConfig.getInstance().getCourseNotifySetting() == 1) {
						return;
					}
					AppActivities.noticeActivity("CourseStart", false,
							new Class[] { String.class },
							new Object[] { course });
					// A system notification is posted only when no activity is current or the app
					// is in the background.
					if (currentActivity == null || AppUtil.isAppInBackground()) {
						// Each notification gets its own id
						notifyId = GTConfig.lastCourseNotificationId + 1;
						// Written back so the next alarm takes the next id, e.g. 5 becomes id 6.
						GTConfig.lastCourseNotificationId = notifyId;

						NotificationManager notificationManager = (NotificationManager) this.context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// Every course notification uses request code 0, so they share one
						// PendingIntent. The intent holds no per-course data, so any of them opens
						// the same screen.
						PendingIntent contentIntent = PendingIntent
								.getActivity(
										this.context,
										0,
										this.createAlarmIntent(),
										PendingIntent.FLAG_UPDATE_CURRENT);

						NotificationCompat.Builder builder = new NotificationCompat.Builder(
								this.context);
						String title = AppMain.getInstance().getResources()
								.getString(R.string.app_name);
						builder.setContentTitle(title)
								.setContentText("\u76f4\u64ad\u95f4\u5f00\u64ad\u4e86\uff01\u6b63\u5728\u76f4\u64ad:" + course
										+ ",\u8001\u5e08\u6559\u4f60\u5206\u6790\u884c\u60c5\u3002")
								.setContentIntent(contentIntent)
								.setSmallIcon(R.drawable.icon)
								.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

						notificationManager.notify(notifyId, builder.build());
					}
					if (MainQuoteFragment.getInstance() != null) {
						MainQuoteFragment.getInstance().showLiveCourse(course);
					}
				}
			} else if (intent.getStringExtra("GtsAlarmtype").equals("endTime")) {
				// The end alarm clears courseLive and hides the live tip if it is showing.
				GTConfig.getInstance().courseLive = false;
				if (MainQuoteFragment.getInstance() != null) {
					if (MainQuoteFragment.getInstance().liveTipView.getVisibility() == View.VISIBLE) {
						MainQuoteFragment.getInstance().liveTipView.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
