/*
 * Callback taking one int, which BasePopWindow.setUp stores as itemClickListener.
 */
package com.velvino.gts.pages.dialog;

public abstract interface BasePopWindow$PopItemClick
{
  public abstract void onItemClick(int paramInt);
}
