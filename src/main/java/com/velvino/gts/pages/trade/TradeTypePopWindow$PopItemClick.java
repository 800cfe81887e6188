/*
 * Callback contract for the trade-type popup: row selection with its position, and dismissal.
 */
package com.velvino.gts.pages.trade;

public abstract interface TradeTypePopWindow$PopItemClick
{
  public abstract void onDismiss();

  public abstract void onItemClick(TradeTypePopWindow popWindow, int position);
}
