/*
 * Request that carries an open-side order and a close-side order in one message. The open side
 * uses openOrderId, openOrderType, openTradeDir, limitPrice and stopPrice, and the close side uses
 * the close-prefixed fields. GTServerMessage.create builds it for the post and modify step-order
 * commands.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.app.AppUtil;

public class GTServerMessage$PostOrderStepMsg extends ServerRequestMessage
{
  public double charge;
  public double closeLimitPrice;
  public String closeOrderId;
  public int closeOrderType;
  public double closeStopPrice;
  public int closeTradeDir;
  public long consignTime;
  public double limitPrice;
  public double lot;
  public double margin;
  public String openOrderId;
  public int openOrderType;
  public int openTradeDir;
  public int prdId;
  public double stopPrice;
  public String targetOrderId;
  public double tradeunit;
  public int validTime;

  public GTServerMessage$PostOrderStepMsg(int cmd)
  {
    super(cmd);
  }

  /**
   * Maps prdId 0 to "022" and 1 to "023"; any other id gives an empty string.
   */
  public String getProductCode()
  {
    if (this.prdId == 0)
      return "022";
    if (this.prdId == 1)
      return "023";
    return "";
  }

  public void printString()
  {
    // Uses the error log level for this output.
    AppUtil.logError("android PostOrderStepMsg::", toString());
  }

  @Override
  public String toString()
  {
    // Leaves out prdId, margin, charge, consignTime, tradeunit, validTime and targetOrderId, so
    // these must be checked separately when debugging.
    return "PostOrderStepMsg:openOrderId = " + this.openOrderId + " , closeOrderId = " + this.closeOrderId + ", openOrderType =" + this.openOrderType + ", lot =" + this.lot + ", openTradeDir = " + this.openTradeDir + ", limitPrice = " + this.limitPrice + ", stopPrice = " + this.stopPrice + ", closeOrderType = " + this.closeOrderType + ", closeTradeDir = " + this.closeTradeDir + ", closeLimitPrice = " + this.closeLimitPrice + ", closeStopPrice = " + this.closeStopPrice;
  }
}
