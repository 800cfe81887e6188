/*
 * Cooperates with the touch interceptor through the window's shared scrolling flag. A touch clears
 * the flag and makes the popup focusable, and any onScroll call sets the flag. Focus is removed
 * again once the list becomes idle.
 */
package com.velvino.gts.pages.trade;

import android.widget.AbsListView;

class TradeTypePopWindow$ScrollFocusListener
  implements AbsListView.OnScrollListener
{
  final TradeTypePopWindow popWindow;

  TradeTypePopWindow$ScrollFocusListener(TradeTypePopWindow popWindow)
  {
    this.popWindow = popWindow;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.popWindow.scrolling = true;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    case 0:
      this.popWindow.popupWindow.setFocusable(false);
      this.popWindow.popupWindow.update();
      break;
    // While flinging, focus is dropped only if no onScroll call has arrived since the last touch.
    case 2:
      if (!this.popWindow.scrolling)
      {
        this.popWindow.popupWindow.setFocusable(false);
        this.popWindow.popupWindow.update();
      }
      break;
    default:
      break;
    }
  }
}
