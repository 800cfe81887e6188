package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): registration with the push
 * service, the account and the tags the device is reached by. It also plays the push service:
 * pushTextMessage / showNotification / clickNotification send the broadcasts the app's receiver
 * (a XGPushBaseReceiver declared in the manifest for ACTION_PUSH_MESSAGE and ACTION_FEEDBACK)
 * gets from the real service. Runs and tests call those three.
 */
public class XGPushManager {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	/** Action types of a clicked result: the notification was opened, or dismissed. */
	public static final int ACTION_CLICKED = 0;
	public static final int ACTION_DELETED = 2;

	static final String EXTRA_TITLE = "title";
	static final String EXTRA_CONTENT = "content";
	static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	static final String EXTRA_KIND = "feedback_kind";
	static final String EXTRA_ACTION_TYPE = "action_type";
	static final String KIND_SHOWED = "showed";
	static final String KIND_CLICKED = "clicked";

	private static String token = null;
	private static String account = null;
	private static final Set tags = new LinkedHashSet();

	/** Registers the device and binds it to an account, so pushes to that account reach it. */
	public static synchronized void registerPush(Context context, String accountName) {
		obtainToken(context);
		account = accountName;
	}

	/** Registers the device only; the callback gets the device token on the main thread. */
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String deviceToken = obtainToken(context);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(deviceToken, 0);
				}
			});
		}
	}

	public static synchronized void setTag(Context context, String tagName) {
		tags.add(tagName);
	}

	public static synchronized void deleteTag(Context context, String tagName) {
		tags.remove(tagName);
	}

	public static synchronized String getAccount() {
		return account;
	}

	public static synchronized List getTags() {
		return new ArrayList(tags);
	}

	/** Delivers a pass-through message: the receiver's onTextMessage. */
	public static void pushTextMessage(Context context, String title, String content, String customContent) {
		Intent intent = newIntent(context, ACTION_PUSH_MESSAGE, title, content, customContent);
		context.sendBroadcast(intent);
	}

	/** Reports a notification as shown: the receiver's onNotifactionShowedResult. */
	public static void showNotification(Context context, String title, String content, String customContent) {
		Intent intent = newIntent(context, ACTION_FEEDBACK, title, content, customContent);
		intent.putExtra(EXTRA_KIND, KIND_SHOWED);
		context.sendBroadcast(intent);
	}

	/** Reports what the user did with a notification (ACTION_CLICKED / ACTION_DELETED). */
	public static void clickNotification(Context context, String title, String content, String customContent, int actionType) {
		Intent intent = newIntent(context, ACTION_FEEDBACK, title, content, customContent);
		intent.putExtra(EXTRA_KIND, KIND_CLICKED);
		intent.putExtra(EXTRA_ACTION_TYPE, actionType);
		context.sendBroadcast(intent);
	}

	private static Intent newIntent(Context context, String action, String title, String content, String customContent) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}

	private static synchronized String obtainToken(Context context) {
		if (token == null) {
			String pkg = context.getPackageName();
			token = String.format("%08x%08x", pkg.hashCode(), pkg.length());
		}
		return token;
	}
}
