/*
 * Turns a press-and-hold into repeated clicks. ACTION_DOWN fires the listener at once.
 * holdRunnable then fires it after initialDelay and every repeatInterval after that, until
 * ACTION_UP or ACTION_CANCEL removes the pending callback. The Handler binds to the Looper of the
 * thread that creates this listener.
 */
package com.velvino.gts.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时触发的事件
 * */
public class OnTouchHoldListener implements View.OnTouchListener {
	Handler handler = new Handler();
	private Runnable holdRunnable = new Runnable() {   
	      
        @Override   
        public void run() {   
            // Reposting before the click keeps the rhythm. With the defaults, holding for 650 ms
            // gives clicks at 0, 400, 500 and 600 ms.
            handler.postDelayed(this, repeatInterval);   
            listener.onClick(touchedView);   
        }   
    };   
  
    private int initialDelay;
    final int repeatInterval;  //按下后保持触发的间隔时间，单位毫秒。1000表示一秒
    final View.OnClickListener listener;  
    View touchedView;  
    public OnTouchHoldListener(int initialDelay, int repeatInterval,
			View.OnClickListener listener) {
		if (listener == null)   
            throw new IllegalArgumentException("null runnable");   
        if (initialDelay < 0 || repeatInterval < 0)   
            throw new IllegalArgumentException("negative interval");   
		this.initialDelay = initialDelay;
		this.repeatInterval = repeatInterval; 
		this.listener = listener;
	}
    public OnTouchHoldListener(View.OnClickListener listener) {
		this(400,100,listener);
	}
	@Override   
        public boolean onTouch(View v, MotionEvent event){   
            switch (event.getAction()){   
                case MotionEvent.ACTION_DOWN: 
                	// Clears any callback still pending from an earlier press, so two repeat
                	// chains never run at once.
                	handler.removeCallbacks(holdRunnable);   
                    handler.postDelayed(holdRunnable, initialDelay);   
                    touchedView = v;     
                    listener.onClick(v);   
                    break;   
                case MotionEvent.ACTION_UP:   
                case MotionEvent.ACTION_CANCEL:
                	handler.removeCallbacks(holdRunnable);   
                    touchedView = null;
                    break;   
            }   
            // Returning true consumes every event, so the view keeps receiving the later up or
            // cancel that stops the repeats.
            return true;   
        }
}
