/*
 * Builds a two-button popup with OK and cancel. Static factories resolve resource ids to strings
 * and store the title, message, text gravity and listener. They centre a 280 dp wide dialog with
 * side padding and record it in the shared static currentDialog. Ready-made factories wire fixed
 * messages to actions: exiting the app, retrying, and sending the user back to login. configure
 * shows both buttons, and bindViews copies the stored fields into the views and registers the
 * dialog as click listener for both buttons.
 */
package com.velvino.gts.pages.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.menu.warning.WarningNotifyManager;
import com.velvino.gts.upgrade.AppUpgradeService;
import com.umeng.analytics.MobclickAgent;

public class PopupDoubleBtnDialog extends BaseDialog {

	public PopupDoubleBtnDialog(Context context) {
		super(context);
	}
	
	/**
	 * Stay null unless a factory receives non-empty text; a null title hides the title view.
	 */
	private String title, message;
	
	/*
	 * 所有属性都从0开始，如果为0就不显示
	 */
	public static PopupDoubleBtnDialog createFromResIdsWithListener(Activity activity 
			, int titleTextResId
			, int messageResId
			, int okText
			, BaseDialog$DialogBtnClickListener listener) {
		// Zero ids become empty strings, which createWithGravity skips.
		String titleText = (titleTextResId != 0 ? activity.getString(titleTextResId) : "");
		String messageText = (messageResId != 0 ? activity.getString(messageResId) : "");
		String okTextStr = (okText != 0 ? activity.getString(okText) : "");
		return createWithGravity(activity, titleText, messageText, okTextStr, Gravity.CENTER, listener);
	}
	
	public static PopupDoubleBtnDialog createFromResIdAndListener(Activity activity 
			, int messageResId
			, BaseDialog$DialogBtnClickListener listener) {
		String messageText = (messageResId != 0 ? activity.getString(messageResId) : "");
		return createWithMessage(activity, messageText, listener);
	}
	
	/**
	 * Shows the o3g4lWarnning message with the caller's listener.
	 */
	public static PopupDoubleBtnDialog createWithDefaultMessage(Activity activity 
			, BaseDialog$DialogBtnClickListener listener) {
		PopupDoubleBtnDialog dialog = createFromResIdAndListener(activity, R.string.o3g4lWarnning, listener);
		currentDialog = dialog;
		return dialog;
	}
	
	public static PopupDoubleBtnDialog createWithMessage(Activity activity
			, String message
			, BaseDialog$DialogBtnClickListener listener) {
		// Empty OK and cancel texts leave both buttons with whatever labels BaseDialog gives them,
		// and no title is set.
		return createWithThreeTextsAndListener(activity, message, "", "", listener);
	}
	
	public static PopupDoubleBtnDialog createWithGravity(Activity activity, 
			String title, String message, String okText, 
			int textGravity, BaseDialog$DialogBtnClickListener listener) {
		PopupDoubleBtnDialog dialog = new PopupDoubleBtnDialog(activity);
		dialog.setBtnClickListener(listener);
		if (title != null && !title.equals("")) {
			dialog.title = title;
		}
		if (okText != null && !"".equals(okText)) {
			dialog.setOkButton(okText, true);
		}
		// Gravity is only stored together with a non-empty message; otherwise the centre default
		// stays.
		if (message != null && !message.equals("")) {
			dialog.message = message;
			dialog.gravity = textGravity;
		}
		
		// A 720 px screen at density 2.0 gives a 560 px dialog and 80 px padding on each side.
		int screenWidth = DeviceUtil.getScreenWidth();
		int dialogWidth = (int)(280 * DeviceUtil.getScreenDensity());
		int horizonPadding = (screenWidth - dialogWidth) / 2;
		dialog.setPadding(horizonPadding, 0, horizonPadding, 0);
		currentDialog = dialog;
		return dialog;
	}
	
	public static PopupDoubleBtnDialog createWithThreeTextsAndListener(Activity activity 
			, String messageText
			, String okText
			, String cancelText
			, BaseDialog$DialogBtnClickListener listener) {
		PopupDoubleBtnDialog dialog = new PopupDoubleBtnDialog(activity);
		// Only this factory sets the cancel label and assigns the bottom layout directly; it has
		// no title parameter, so the title view is hidden.
		dialog.bottomLayoutRes = R.layout.dialog_bottom_buttons;
		dialog.setBtnClickListener(listener);
		if (messageText != null && !"".equals(messageText)) {
			dialog.message = messageText;
		}
		if (okText != null && !"".equals(okText)) {
			dialog.setOkButton(okText, true);
		}
		if (cancelText != null && !"".equals(cancelText)) {
			dialog.setCancelButton(cancelText, true);
		}
		
		int screenWidth = DeviceUtil.getScreenWidth();
		int dialogWidth = (int)(280 * DeviceUtil.getScreenDensity());
		int horizonPadding = (screenWidth - dialogWidth) / 2;
		dialog.setPadding(horizonPadding, 0, horizonPadding, 0);
		currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * Exit confirmation: OK resets client state on a background thread, clears the
	 * remembered-password flag and closes every activity.
	 */
	public static PopupDoubleBtnDialog createDefault(final Activity activity) {
		PopupDoubleBtnDialog dialog = createFromResIdAndListener(activity
				, R.string.telnet_exit, new BaseDialog$DialogBtnClickListener() {
			
			@Override
			public void onButtonClick(View dialog, int buttonRes) {
				if (buttonRes == R.id.basedialog_ok) {
					// resetAll runs off the calling thread, so the button callback returns without
					// waiting for it.
					Thread thread = new Thread() {

						@Override
						public void run() {
							GTManager.getInstance().resetAll();
						}
						
					};
					thread.start();
					GTConfig.getInstance().rememberPwd = false;
					if (AppUpgradeService.downloading){
						//正在下载升级包时不结束进程
						AppActivities.reset();
						AppActivities.getInstance().finishAll(null);
					}else {
						if (AppUpgradeService.running) {
							Intent intent = new Intent(AppMain.getInstance(), AppUpgradeService.class);
							AppMain.getInstance().stopService(intent);
						}
						AppActivities.getInstance().finishAll(null);
						WarningNotifyManager.getInstance().release();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
				// Placed after the OK branch, so it runs for every button, including cancel.
				MobclickAgent.onKillProcess(activity);
			}
		});
		currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * Title, message and OK label come from loginForgetPassword, loadDataFail and ok; OK
	 * relaunches login from the given activity.
	 */
	public static PopupDoubleBtnDialog createRetry(final Activity activity) {
		PopupDoubleBtnDialog dialog = createFromResIdsWithListener(activity
				, R.string.loginForgetPassword, R.string.loadDataFail, R.string.ok
				, new BaseDialog$DialogBtnClickListener() {
			
			@Override
			public void onButtonClick(View dialog, int buttonRes) {
				if (buttonRes == R.id.basedialog_ok) {
					LoginActivity.resetAndLaunch(activity);
				}
			}
		});
		currentDialog = dialog;
		return dialog;
	}
	
	public static PopupDoubleBtnDialog createRelogin(final Activity activity) {
		PopupDoubleBtnDialog dialog = createFromResIdAndListener(activity
				, R.string.loginOtherMobile2, new BaseDialog$DialogBtnClickListener() {
			
			@Override
			public void onButtonClick(View dialog, int buttonRes) {
				// Unlike createDefault, the kill is reported to MobclickAgent only when OK is
				// pressed.
				if (buttonRes == R.id.basedialog_ok) {
					LoginActivity.resetAndLaunch(activity);
					MobclickAgent.onKillProcess(activity);
				}
			}
		});
		currentDialog = dialog;
		return dialog;
	}
	
	@Override
	public void configure() {
		// Both buttons are shown, so bindViews relies on okButton and cancelButton both existing.
		bottomLayoutRes = R.layout.dialog_bottom_buttons;
		showOkButton = true;
		showCancelButton = true;
	}
	
	@Override
	public void bindViews(View contentView) {
		TextView messageView = (TextView)contentView.findViewById(R.id.dialog_message);
		TextView titleView = (TextView)contentView.findViewById(R.id.dialog_title);
		// Unlike PopupConfirmDialog, there is no icon handling and no link rewriting of the
		// message.
		if (messageView != null) {
			messageView.setText(message);
			messageView.setGravity(gravity);
		}
		if (titleView != null) {
			if (title == null || title.length() <= 0) {
				titleView.setVisibility(View.GONE);
			}
			else {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
		}
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Centre alignment by default; only createWithGravity changes it, and only when a message is
	 * given.
	 */
	private int gravity = Gravity.CENTER;
}
