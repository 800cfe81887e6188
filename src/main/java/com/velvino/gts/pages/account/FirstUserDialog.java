/*
 * A dialog that dismisses itself on any touch it receives as a touch listener and, when its
 * auto-dismiss flag is set, 3000 ms after show; cancel and dismiss both stop and drop the pending
 * timer so it cannot fire later.
 */
package com.velvino.gts.pages.account;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class FirstUserDialog extends Dialog implements View.OnTouchListener {
	private boolean autoDismiss;
	private Timer dismissTimer;

	@Override
	public void cancel() {
		super.cancel();

		if (dismissTimer != null) {
			dismissTimer.cancel();
			dismissTimer = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		if (dismissTimer != null) {
			dismissTimer.cancel();
			dismissTimer = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}

	@Override
	public void show() {
		super.show();
		if(autoDismiss){
			// A new Timer for this showing, cleared again by dismiss or cancel.
			dismissTimer = new Timer();
			dismissTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					dismiss();
				}
			}, 3000);
		}
	}

	protected FirstUserDialog(Context context) {
		super(context);
	}
}
