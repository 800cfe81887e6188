/*
 * Builds a single-button confirmation popup. Static factories turn resource ids or strings into a
 * title, a message, optional OK text, text gravity and a listener. Each factory centres a 280 dp
 * wide dialog and records it in the shared static currentDialog before returning it. The configure
 * and bindViews overrides pick the bottom layout with only OK shown and copy the stored fields
 * into the inflated views. A message containing the angel_eyes string is swapped for a fixed
 * description with a red clickable range that opens a URL.
 */
package com.velvino.gts.pages.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.util.GeneralUtils;

public class PopupConfirmDialog extends BaseDialog {

	public PopupConfirmDialog(Context context) {
		super(context);
	}
	
	/**
	 * Null until a factory stores non-empty text; bindViews hides the title view when it is null
	 * or empty.
	 */
	private String title, message;
	/**
	 * Applied to the message view; only createWithGravityAndListener changes it, and only when a
	 * message is given.
	 */
	private int gravity = Gravity.CENTER;
	/**
	 * Shows the R.id.icon view when true; only showMessage sets it, after construction, while
	 * configure resets it to false.
	 */
	private boolean iconVisible = false;
	
	/*
	 * 所有属性都从0开始，如果为0就不显示
	 */
	public static PopupConfirmDialog createFromResIds(Activity activity 
			, int titleTextResId, int messageResId) {
		return createFromResIdTriple(activity, titleTextResId, messageResId, 0);
	}
	
	/**
	 * Each id of 0 becomes an empty string, which createWithThreeTexts then skips, so okText 0
	 * leaves the OK button as BaseDialog sets it up.
	 */
	public static PopupConfirmDialog createFromResIdTriple(Activity activity 
			, int titleTextResId, int messageResId, int okText) {
		String titleText = (titleTextResId != 0 ? activity.getString(titleTextResId) : "");
		String messageText = (messageResId != 0 ? activity.getString(messageResId) : "");
		String okTextStr = (okText != 0 ? activity.getString(okText) : "");
		return createWithThreeTexts(activity, titleText, messageText, okTextStr);
	}
	
	/**
	 * Passes an empty title, so bindViews hides the title view.
	 */
	public static PopupConfirmDialog createWithListener(Activity activity, 
			String message, BaseDialog$DialogBtnClickListener listener) {
		return createWithTitleMessageListener(activity, "", message, listener);
	}
	
	public static PopupConfirmDialog createWithTitleAndMessage(Activity activity 
			, String title, String message) {
		return createWithThreeTexts(activity, title, message, "");
	}
	
	public static PopupConfirmDialog createWithTitleMessageListener(Activity activity 
			, String title, String message, BaseDialog$DialogBtnClickListener listener) {
		PopupConfirmDialog dialog = new PopupConfirmDialog(activity);
		dialog.setBtnClickListener(listener);
		if (title != null && !title.equals("")) {
			dialog.title = title;
		}
		if (message != null && !message.equals("")) {
			dialog.message = message;
		}
		
		// Centres a 280 dp dialog by splitting the leftover width between both sides: a 1080 px
		// screen at density 3.0 gives 840 px of dialog and 120 px padding per side.
		int screenWidth = DeviceUtil.getScreenWidth();
		int dialogWidth = (int)(280 * DeviceUtil.getScreenDensity());
		int horizonPadding = (screenWidth - dialogWidth) / 2;
		dialog.setPadding(horizonPadding, 0, horizonPadding, 0);
		// currentDialog is static, so this overwrites whatever dialog was recorded before.
		currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * Same as createWithTitleMessageListener but with no listener; a non-empty okText relabels the
	 * OK button.
	 */
	public static PopupConfirmDialog createWithThreeTexts(Activity activity 
			, String titleText, String messageText, String okText) {
		PopupConfirmDialog dialog = new PopupConfirmDialog(activity);
		if (titleText != null && !titleText.equals("")) {
			dialog.title = titleText;
		}
		if (messageText != null && !messageText.equals("")) {
			dialog.message = messageText;
		}
		if (okText != null && okText.length() > 0) {
			dialog.setOkButton(okText, true);
		}
		
		int screenWidth = DeviceUtil.getScreenWidth();
		int dialogWidth = (int)(280 * DeviceUtil.getScreenDensity());
		int horizonPadding = (screenWidth - dialogWidth) / 2;
		dialog.setPadding(horizonPadding, 0, horizonPadding, 0);
		currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * textGravity only takes effect when a message is present; with an empty message the centre
	 * default stays.
	 */
	public static PopupConfirmDialog createWithGravityAndListener(Activity activity, 
			String title, String message, String okText, 
			int textGravity, BaseDialog$DialogBtnClickListener listener) {
		PopupConfirmDialog dialog = new PopupConfirmDialog(activity);
		dialog.setBtnClickListener(listener);
		if (title != null && !title.equals("")) {
			dialog.title = title;
		}
		if (okText != null && !"".equals(okText)) {
			dialog.setOkButton(okText, true);
		}
		if (message != null && !message.equals("")) {
			dialog.message = message;
			dialog.gravity = textGravity;
		}
		
		int screenWidth = DeviceUtil.getScreenWidth();
		int dialogWidth = (int)(280 * DeviceUtil.getScreenDensity());
		int horizonPadding = (screenWidth - dialogWidth) / 2;
		dialog.setPadding(horizonPadding, 0, horizonPadding, 0);
		currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * Builds, flags the icon and shows in one call; the OK label comes from R.string.ok.
	 */
	public static void showMessage(Activity activity, String msg) {
		PopupConfirmDialog dialog = createWithTitleAndMessage(activity, "", msg);
		dialog.setOkButton(activity.getString(R.string.ok), true);
		dialog.iconVisible = true;
		currentDialog = dialog;
		dialog.show();
	}
	
	@Override
	public void configure() {
		bottomLayoutRes = R.layout.dialog_bottom_buttons;
		showOkButton = true;
		showCancelButton = false;
		iconVisible = false;
	}
	
	@Override
	public void bindViews(View contentView) {
		// Either lookup may return null when the layout lacks that view, hence the null checks
		// below.
		TextView messageView = (TextView)contentView.findViewById(R.id.dialog_message);
		TextView titleView = (TextView)contentView.findViewById(R.id.dialog_title);
		
		if(iconVisible) {
			contentView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
		}else {
			contentView.findViewById(R.id.icon).setVisibility(View.GONE);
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
		if (messageView != null) {
			// Plain text and gravity are set first; a message containing the angel_eyes string is
			// then replaced entirely by the banner description, so the original text is not shown.
			messageView.setText(message);
			messageView.setGravity(gravity);
			if(message != null && message.contains(getContext().getResources().getString(R.string.angel_eyes))){
				messageView.setText(buildContentView());
				// LinkMovementMethod is what lets the clickable span receive taps.
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		// Registers this dialog as the OK button's click listener.
		okButton.setOnClickListener(this);
	}
	
	
	private SpannableString buildContentView(){
		String preString = getContext().getResources().getString(R.string.inapp_banner_description);
		SpannableString contentSpannableString = new SpannableString(preString);
		
		// Characters 20 to 23 (end 24 exclusive) become a link opening the url_angel_eyes string
		// via GeneralUtils.openUrl. The offsets are fixed, so the description resource must be at
		// least 24 characters long or setSpan throws.
		contentSpannableString.setSpan(new Clickable(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GeneralUtils.openUrl(getContext(), getContext().getResources().getString(R.string.url_angel_eyes));
			}
		}), 20, 24 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colours the same range red.
		contentSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 20, 24 , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return contentSpannableString;
	}
	
	@Override
	public void dismiss() {
		// Clears the shared slot before the callbacks run, even when autoDismiss keeps the dialog
		// on screen.
		currentDialog = null;
		if (preDismissListener != null)
			preDismissListener.onPreDismiss(this);
		if (autoDismiss) { //autoDismiss 为 false 时保持显示
			super.dismiss();
		}
		// The dismissed callback fires whether or not the window actually closed.
		if (dismissedListener != null)
			dismissedListener.onDismissed(this);
	}
	
	/**
	 * Public flag read by dismiss; false leaves the window shown while both callbacks still run.
	 */
	public boolean autoDismiss = true;
}
