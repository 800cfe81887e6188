/*
 * Swallows every touch on the panel by returning true, so taps inside it never reach the panel's
 * parents as clicks.
 */
package com.velvino.gts.pages.trade;

import android.view.MotionEvent;
import android.view.View;

class TradeOpenTypePopWindow$PanelTouchBlocker
  implements View.OnTouchListener
{
  final TradeOpenTypePopWindow popWindow;

  TradeOpenTypePopWindow$PanelTouchBlocker(TradeOpenTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
