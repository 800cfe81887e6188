/*
 * Reports the tapped position to the caller while the popup is still showing. It then dismisses
 * the popup, which also triggers the dismiss callback, and finally turns focus off.
 */
package com.velvino.gts.pages.trade;

import android.view.View;
import android.widget.AdapterView;

class TradeTypePopWindow$ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TradeTypePopWindow popWindow;

  TradeTypePopWindow$ListItemClickListener(TradeTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.popWindow.itemClickListener != null)
      this.popWindow.itemClickListener.onItemClick(this.popWindow, position);
    this.popWindow.dismiss();
    this.popWindow.popupWindow.setFocusable(false);
    this.popWindow.popupWindow.update();
  }
}
