/*
 * Pairs an integer code with display text; toString returns the text, which the list adapter shows
 * as the row label.
 */
package com.velvino.gts.pages.trade;

public class TradeTypeItemAdapter$ComboboxItem
{
  private int code = 0;
  private String text = "";

  public TradeTypeItemAdapter$ComboboxItem(int code, String text)
  {
    this.code = code;
    this.text = text;
  }

  public int getCode()
  {
    return this.code;
  }

  public String toString()
  {
    return this.text;
  }
}
