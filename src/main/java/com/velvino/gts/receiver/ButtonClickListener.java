package com.velvino.gts.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;

/**
 * Only the OK (share) button acts: it opens MessageReceiver.shareUrl with a VIEW intent. Any failure is swallowed,
 * including when no activity is current.
 */
class ButtonClickListener extends BaseDialog$DialogBtnClickListener {
	final MessageHandler outerHandler;
	ButtonClickListener(MessageHandler handler){
		this.outerHandler = handler;
	}
	@Override
	public void onButtonClick(View view, int id) {
		
		if (id == R.id.basedialog_ok) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			
			Uri content_url = Uri.parse(MessageReceiver.shareUrl);
			intent.setData(content_url);
			try {
				Activity currentActivity = AppActivities.getInstance().getCurrentActivity();
				currentActivity.startActivity(intent);
			}catch (Exception e){
				
			}
		}
	}
}
