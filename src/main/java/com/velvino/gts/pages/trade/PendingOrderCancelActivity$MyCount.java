/*
 * Countdown timer that hides the cancel page's live-notice banner when it runs out. Ticks do
 * nothing, so only the finish callback has any effect.
 */
package com.velvino.gts.pages.trade;

import android.os.CountDownTimer;
import android.view.View;

class PendingOrderCancelActivity$MyCount extends CountDownTimer{
	
	private final PendingOrderCancelActivity activity;
	
	public PendingOrderCancelActivity$MyCount(PendingOrderCancelActivity act,long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		activity = act;
	}
	
	@Override
	public void onFinish() {
		activity.countdownLayout.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}
	
}
