/*
 * Market-order request that GTServerMessage.create builds for both the open and close market
 * commands, passing in the command code.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.app.AppUtil;

public class GTServerMessage$PostMarketOrderReqMsg extends ServerRequestMessage
{
  public double charge;
  public String intentId;
  public double lot;
  public double margin;
  public long orderTime;
  public int prdId;
  public double price;
  public double rangePrice;
  public String targetOrderId;
  public int tradeDir;
  public int validTime;

  public GTServerMessage$PostMarketOrderReqMsg(int cmd)
  {
    super(cmd);
  }

  /**
   * Maps prdId 0 to "022" and 1 to "023", the same codes as GTSQuote.PRODUCE_CODE_LLG and
   * PRODUCE_CODE_LLS. Any other id gives an empty string.
   */
  public String getProductCode()
  {
    if (this.prdId == 0)
      return "022";
    if (this.prdId == 1)
      return "023";
    return "";
  }

  /**
   * Writes toString through AppUtil.logError, so the line appears at error level.
   */
  public void printString()
  {
    AppUtil.logError("android PostMarketOrderReqMsg::", toString());
  }

  @Override
  public String toString()
  {
    // Only direction, lot and the two prices are shown; product, margin, charge and ids must be
    // checked separately.
    return "PostMarketOrderReqMsg:, tradeDir =" + this.tradeDir + ", lot =" + this.lot + ", price = " + this.price + ", rangePrice = " + this.rangePrice;
  }
}
