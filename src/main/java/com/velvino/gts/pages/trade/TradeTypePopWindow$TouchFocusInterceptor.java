/*
 * Runs on every touch dispatched to the popup: it clears the scrolling flag and makes the popup
 * focusable. Returning false lets the list still handle the touch normally.
 */
package com.velvino.gts.pages.trade;

import android.view.MotionEvent;
import android.view.View;

class TradeTypePopWindow$TouchFocusInterceptor
  implements View.OnTouchListener
{
  final TradeTypePopWindow popWindow;

  TradeTypePopWindow$TouchFocusInterceptor(TradeTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    this.popWindow.scrolling = false;
    this.popWindow.popupWindow.setFocusable(true);
    this.popWindow.popupWindow.update();
    return false;
  }
}
