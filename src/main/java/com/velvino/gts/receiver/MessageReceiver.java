package com.velvino.gts.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BasePopWindow;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.pages.main.MenuFragment.MsgReceiver;
import com.velvino.gts.pages.main.NotifiTempActivity;
import com.velvino.gts.pages.menu.bulletin.BulletinListActivity;
import com.velvino.gts.pages.news.NewsDetailsActivity;
import com.velvino.gts.pages.news.NewsTypeFragment;
import com.velvino.gts.util.NetworkMonitor;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * XG push receiver. It shows text messages as a notification or dialog, counts bulletin messages
 * per subtype, and routes notification taps to the news detail screen.
 */
public class MessageReceiver extends XGPushBaseReceiver {

	private boolean openOnClick = false;
	/**
	 * Static fields set by onTextMessage and read later by createNotifiIntent and MessageHandler.
	 * A newer message overwrites them before an earlier dialog is shown.
	 */
	public static String title = "";
	public static String content = "";

	static Context appContext = null;
	static String shareUrl = "";
	static PopupDoubleBtnDialog popupDialog;
	public static Handler messageHandler = new MessageHandler();
	/**
	 * Sent after every shown notification, and for counted bulletin text messages while an
	 * activity is open.
	 */
	private Intent msgReceiverIntent = new Intent("com.velvino.gts.pages.main.menuFragment.UPDATE_LISTVIEW");
	
	// Intent opened when the message notification is tapped
	private Intent createNotifiIntent() {
		Intent intent = new Intent(appContext, NotifiTempActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void onDeleteTagResult(Context context, int arg1, String arg2) {
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		System.out.println("\u4f7f\u7528\u6d88\u606f\u901a\u77e5\u680f\uff01\uff01\uff01\uff01");
		appContext = context.getApplicationContext();
		
		// Any other action type leaves openOnClick unchanged.
		if (message.getActionType() == 0) {
			openOnClick = true;
		} else if (message.getActionType() == 2) {
			openOnClick = false;
		}
		if (openOnClick) {
			String customContent = message.getCustomContent();
			if (customContent == null || customContent.length() == 0) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(customContent);
				Activity currentActivity = AppActivities.getInstance().getCurrentActivity();
				String lang = "zh";
				// Without "lang" the value stays "zh". The global language changes only when no
				// activity or the login screen is current: "tw" gives 3, anything else gives 2.
				if (!obj.isNull("lang")) {
					lang = obj.getString("lang");
					if (currentActivity == null
							|| currentActivity instanceof LoginActivity) {
						if ("tw".equals(lang))
							GTConfig.languageId = 3;
						else
							GTConfig.languageId = 2;
					}
				}
				String id = "";
				if (!obj.isNull("dataid")) {
					id = obj.getString("dataid");
				}
				// Stays "4" unless type has the form "4#sub".
				String contenttype2 = "4";
				if (!obj.isNull("type")) {
					String type = obj.getString("type");
					// "4#7" lowers the saved count under "sys_notifi_count7", undoing the
					// increment made when the message was shown or received.
					String arr[] = type.split("#");
					if (arr.length > 1) {
						if (arr[0].equals("4")) {
							contenttype2 = arr[1];
							int count = GTConfig.getInstance().getSavedInt(
									"sys_notifi_count" + contenttype2);
							--count;
							GTConfig.getInstance().saveInt(
									"sys_notifi_count" + contenttype2, count);
							AppActivities.noticeActivity("sysIconVisibility",
									false, new Class[] {}, new Object[] {});

							BulletinListActivity blActivity = BulletinListActivity
									.getInstance();
							if (blActivity != null) {
								BulletinListActivity.getInstance()
										.refreshBadges();
							}
						}
					}
				}

				// Dialogs and popups are cleared only while the main tab screen is alive and not
				// finishing.
				MainTabActivity mainActivity = MainTabActivity.getInstance();
				if (mainActivity != null && !mainActivity.isFinishing()) {
					if (LoadingDialog.getCurrent() != null) {
						LoadingDialog.getCurrent().dismiss();
					}
					if (BaseDialog.getCurrentDialog() != null) {
						BaseDialog.getCurrentDialog().dismiss();
					}
					if (BasePopWindow.getCurrentPopWindow() != null) {
						BasePopWindow.getCurrentPopWindow().hide();
					}
				}

				Intent newsintent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("newsID", id);
				bundle.putString("contenttype1", "4");
				bundle.putString("contenttype2", contenttype2);
				bundle.putString("lang", lang);
				// The "type" extra depends on the entry point: 22 from login or with no activity,
				// 24 from the bulletin list, 23 from any other screen.
				if (currentActivity != null
						&& currentActivity instanceof LoginActivity) {
					if (NetworkMonitor.isNetworkAvailable()) {
						bundle.putInt("type", 22);
						newsintent.putExtras(bundle);
						newsintent.setClass(currentActivity,
								NewsDetailsActivity.class);
						currentActivity.startActivity(newsintent);
					} else {
						LoginActivity.launch(currentActivity);
						Toast.makeText(currentActivity,
								R.string.network_unavailable,
								Toast.LENGTH_LONG).show();
					}
					// The login screen is finished in both branches, so it is not left under the
					// next screen.
					currentActivity.finish();
				} else {
					if (currentActivity != null
							&& currentActivity instanceof BulletinListActivity) {
						bundle.putInt("type", 24);
						newsintent.putExtras(bundle);
						newsintent.setClass(currentActivity,
								NewsDetailsActivity.class);
						currentActivity.startActivity(newsintent);
					} else {
						if (currentActivity != null) {
							bundle.putInt("type", 23);
							newsintent.putExtras(bundle);
							newsintent.setClass(currentActivity,
									NewsDetailsActivity.class);
							currentActivity.startActivity(newsintent);
							// A detail screen in front is finished after the new one starts, so
							// detail screens do not stack.
							if (currentActivity instanceof NewsDetailsActivity) {
								currentActivity.finish();

							}
						} else {
							// App is not running: start from the application context
							if (NetworkMonitor.isNetworkAvailable()) {
								bundle.putInt("type", 22);
								newsintent.putExtras(bundle);
								newsintent.setClass(appContext,
										NewsDetailsActivity.class);
							} else {
								newsintent.setClass(appContext,
										LoginActivity.class);
								Toast.makeText(context.getApplicationContext(),
										R.string.network_unavailable,
										Toast.LENGTH_LONG).show();
							}
							newsintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.getApplicationContext().startActivity(
									newsintent);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts shown bulletin notifications per subtype. The broadcast at the end is sent even when
	 * customContent is empty or not valid JSON.
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedResult) {
		if (context == null || notifiShowedResult == null) {
			return;
		}
		String customContent = notifiShowedResult.getCustomContent();
		System.out.println("customContent::" + customContent);
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("type")) {
					String type = obj.getString("type");
					String arr[] = type.split("#");
					if (arr.length > 1) {
						if (arr[0].equals("4")) {
							String contenttype2 = arr[1];
							int count = GTConfig.getInstance().getSavedInt(
									"sys_notifi_count" + contenttype2);
							count++;
							GTConfig.getInstance().saveInt("sys_notifi_count" + contenttype2,
									count);
							Activity currentActivity = AppActivities.getInstance().getCurrentActivity();
							AppActivities.noticeActivity("sysIconVisibility",
									false, new Class[] {}, new Object[] {});

							BulletinListActivity blActivity = BulletinListActivity
									.getInstance();
							if (blActivity != null) {
								BulletinListActivity.getInstance()
										.refreshBadges();
								if (currentActivity != null
										&& currentActivity instanceof BulletinListActivity) {
									String currentId = BulletinListActivity
											.getInstance().initPendingTasks();
									PushMsgTabFragment tab = BulletinListActivity
											.getInstance().runPendingTasks();
									// Only the visible tab whose id equals the subtype is
									// refreshed. The cast requires that tab to be a
									// NewsTypeFragment.
									if (tab != null) {
										if (contenttype2.equals(currentId)) {
											((NewsTypeFragment) tab).onRefresh();
										}
									}

								}
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		context.sendBroadcast(msgReceiverIntent);
	}

	@Override
	public void onRegisterResult(Context arg0, int arg1,
			XGPushRegisterResult arg2) {
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
	}

	/**
	 * With no custom content the message is always displayed. With custom content, "4#sub" and
	 * showway 0 only updates counts, and other messages are displayed only when dataid is 0 or
	 * absent.
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		if (context == null) {
			return;
		}
		Activity currentActivity = AppActivities.getInstance().getCurrentActivity();
		System.out.println("\u4f7f\u7528\u6d88\u606f\u547d\u4ee4\uff01\uff01\uff01\uff01"
				+ AppUtil.isAppInBackground());
		appContext = context.getApplicationContext();
		content = message.getContent();
		title = message.getTitle();
		int showway = 0;
		int dataId = 0;

		String customContent = message.getCustomContent();
		System.out.println("customContent:" + customContent);
		if (customContent == null || customContent.length() == 0) {
			// In the background: system notification; in the foreground: dialog
			if (currentActivity == null || AppUtil.isAppInBackground()) {
				NotificationManager notificationManager = (NotificationManager) AppMain
						.getInstance().getSystemService(
								Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.icon, content,
						System.currentTimeMillis());
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_SOUND;

				// The same hashCode is used as request code and notification id, so each
				// notification keeps its own PendingIntent and does not replace earlier ones.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context.getApplicationContext(),
						notification.hashCode(), createNotifiIntent(),
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context
						.getApplicationContext().getResources()
						.getString(R.string.app_name)).setContentText(content).setContentIntent(contentIntent).build();

				notificationManager.notify(notification.hashCode(),
						notification);

			} else {
				// The handler builds the dialog from the static title and content.
				messageHandler.sendEmptyMessage(0);
			}
			return;
		}
		try {
			JSONObject obj = new JSONObject(customContent);
			if (!obj.isNull("showway")) {
				showway = obj.getInt("showway");
			}
			if (!obj.isNull("dataid")) {
				// A non-numeric dataid throws JSONException and the whole message is dropped.
				dataId = obj.getInt("dataid");
			}
			String type = obj.isNull("type") ? "" : obj.getString("type");
			String arr[] = type.split("#");
			// Bulletins with a nonzero showway fall through to the display branch.
			if (arr.length > 1 && arr[0].equals("4") && showway == 0) {
				String contenttype2 = arr[1];
				int count = GTConfig.getInstance().getSavedInt(
						"sys_notifi_count" + contenttype2);
				count++;
				GTConfig.getInstance().saveInt("sys_notifi_count" + contenttype2,
						count);

				if (currentActivity != null) {
					context.sendBroadcast(msgReceiverIntent);
				}
				AppActivities.noticeActivity("sysIconVisibility",
						false, new Class[] {}, new Object[] {});

				BulletinListActivity blActivity = BulletinListActivity
						.getInstance();
				if (blActivity != null) {
					BulletinListActivity.getInstance()
							.refreshBadges();
				}
			} else {
				if (dataId == 0) {
					if (currentActivity == null
							|| AppUtil.isAppInBackground()) {
						NotificationManager notificationManager = (NotificationManager) AppMain
								.getInstance().getSystemService(
										Context.NOTIFICATION_SERVICE);
						Notification notification = new Notification(
								R.drawable.icon, content,
								System.currentTimeMillis());
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.defaults = Notification.DEFAULT_SOUND;

						PendingIntent contentIntent = PendingIntent
								.getActivity(
										context.getApplicationContext(),
										notification.hashCode(),
										createNotifiIntent(),
										PendingIntent.FLAG_UPDATE_CURRENT);
						notification = Notification.Builder.recoverBuilder(
								context, notification).setContentTitle(
								context.getApplicationContext()
										.getResources()
										.getString(R.string.app_name)).setContentText(
								content).setContentIntent(contentIntent).build();

						notificationManager.notify(
								notification.hashCode(), notification);

					} else {
						messageHandler.sendEmptyMessage(0);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {		
	}
}
