/*
 * Closes the open-type window when the backdrop frame is tapped. It then turns off the popup's
 * focus and applies that change with update().
 */
package com.velvino.gts.pages.trade;

import android.view.View;

class TradeOpenTypePopWindow$BackdropClickListener
  implements View.OnClickListener
{
  final TradeOpenTypePopWindow popWindow;

  TradeOpenTypePopWindow$BackdropClickListener(TradeOpenTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public void onClick(View view)
  {
    this.popWindow.hide();
    this.popWindow.popupWindow.setFocusable(false);
    this.popWindow.popupWindow.update();
  }
}
