/*
 * Five-second countdown started by CourseStart; when it finishes, it hides the activity's course
 * banner.
 */
package com.velvino.gts.pages.trade;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 直播提示倒计时，结束后隐藏提示栏
 */
class MyCount extends CountDownTimer 
{
	/**
	 * Kept so onFinish can reach the activity's package-private courseLayout.
	 */
	final MarketOrderActivity activity;
	
	
	public MyCount(MarketOrderActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		this.activity.courseLayout .setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		   
	}

	

}
