/*
 * Splash screen: registers for push messages, shows the welcome layout and after 3000 ms routes on
 * to the guide or to login. A launch that only brings an existing task to the front finishes at
 * once, and onDestroy cancels the timer so a closed splash does not navigate.
 */
package com.velvino.gts.pages.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // When the intent merely brought an existing task forward, the activity finishes before
        // registering or starting a timer.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //直接关闭
            finish();
            return;
        }

		// Both callbacks are empty, so the registration result does not change the flow.
		XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
		    @Override
		    public void onSuccess(Object data, int flag) {
		    }
		    @Override
		    public void onFail(Object data, int errCode, String msg) {

		    }
		});

		setContentView(R.layout.a_welcome);

		timer = new Timer();
		// After 3000 ms, login opens (the user guide first, on a first run). When the extras carry a
		// non-empty login_name, this intent is passed on to login.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The inner if/else runs only when there is no non-empty login name, and the outer
				// else forwards the intent; for example, extras with login_name "a" go straight to
				// launchWithIntent.
				if(getIntent().getExtras() == null || getIntent().getExtras().getString("login_name") == null || getIntent().getExtras().getString("login_name").length() <= 0)
				if (GTConfig.getInstance().getSavedBoolean("userfirst")) {	// 首次运行先看引导页
					startActivity(new Intent(WelcomeActivity.this, UserHelpActivity.class));
					finish();
				} else
				LoginActivity.launch(WelcomeActivity.this);
				else
					LoginActivity.launchWithIntent(WelcomeActivity.this, getIntent());

			}
		}, 3000);
	}

	public static void launch(Activity parent) {
		Intent intent = new Intent(parent, WelcomeActivity.class);
		parent.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the pending navigation when the splash is destroyed before 3000 ms pass.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

}
