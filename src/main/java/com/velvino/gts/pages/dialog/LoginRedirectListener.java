/*
 * Handles a dialog button press: on OK it restarts the login flow through
 * LoginActivity.resetAndLaunch, falling back to the foreground activity from AppActivities when
 * none is stored.
 */
package com.velvino.gts.pages.dialog;

import android.app.Activity;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.pages.account.LoginActivity;

class LoginRedirectListener extends BaseDialog$DialogBtnClickListener {
		private Activity activity;
		
		@Override
		public void onButtonClick(View dialog, int buttonRes) {
			if (buttonRes == R.id.basedialog_ok) {
				// Filled lazily on the first OK press and reused on later presses.
				if (activity == null) {
					activity = AppActivities.getInstance().getCurrentActivity();
				}
				LoginActivity.resetAndLaunch(activity);
			}
		}
	}
