package com.velvino.gts.receiver;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;

class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what 0 is handled. It shows a two-button dialog from MessageReceiver's static
		// title, content and shareUrl.
		switch (msg.what) {
			case 0:
				// If no push has set appContext, the current activity is used to load strings.
				if(MessageReceiver.appContext==null){
					MessageReceiver.appContext = AppActivities.getInstance().getCurrentActivity();
				}
				System.out.println("content:"+MessageReceiver.content);
				MessageReceiver.popupDialog = PopupDoubleBtnDialog.createWithGravity(AppActivities.getInstance().getCurrentActivity(), MessageReceiver.title, MessageReceiver.content, MessageReceiver.appContext.getResources().getString(R.string.community_share), Gravity.CENTER, new ButtonClickListener(this));
				MessageReceiver.popupDialog.setCancelButton(MessageReceiver.appContext.getResources().getString(R.string.sc_ok),true);
				// Without a link the first button is hidden
				if("".equals(MessageReceiver.shareUrl)){
					MessageReceiver.popupDialog.setOkButton("", false);
				}
				MessageReceiver.popupDialog.show();
				break;
	
			default:
				break;
		}
	}
}
