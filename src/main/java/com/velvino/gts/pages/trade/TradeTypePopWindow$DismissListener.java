/*
 * Forwards every dismissal of the popup to the caller's listener, if one was given, whether it
 * came from a row tap or an outside touch.
 */
package com.velvino.gts.pages.trade;

import android.widget.PopupWindow;

class TradeTypePopWindow$DismissListener
  implements PopupWindow.OnDismissListener
{
  final TradeTypePopWindow popWindow;

  TradeTypePopWindow$DismissListener(TradeTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public void onDismiss()
  {
    if (this.popWindow.itemClickListener != null)
      this.popWindow.itemClickListener.onDismiss();
  }
}
