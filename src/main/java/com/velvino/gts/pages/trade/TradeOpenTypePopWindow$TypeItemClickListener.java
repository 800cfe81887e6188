/*
 * Handles a tap on a type row: it hides the window, turns off focus, and then forwards the
 * position to the caller's listener.
 */
package com.velvino.gts.pages.trade;

import android.view.View;
import android.widget.AdapterView;

class TradeOpenTypePopWindow$TypeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TradeOpenTypePopWindow popWindow;

  TradeOpenTypePopWindow$TypeItemClickListener(TradeOpenTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Hiding comes first, so the callback runs with the window already closed; with three items,
    // only positions 0 and 1 are forwarded.
    this.popWindow.hide();
    this.popWindow.popupWindow.setFocusable(false);
    this.popWindow.popupWindow.update();
    // the last entry only closes the window
    if ((this.popWindow.itemClickListener != null) && (position < this.popWindow.items.length - 1))
      this.popWindow.itemClickListener.onItemClick(position);
  }
}
