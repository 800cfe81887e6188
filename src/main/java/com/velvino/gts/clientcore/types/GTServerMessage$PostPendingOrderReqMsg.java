/*
 * Pending-order request that GTServerMessage.create shares across seven commands: post, modify and
 * cancel for open pending orders, the same three for close pending orders, and cancel by position.
 * The command code passed in is what tells these uses apart.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.app.AppUtil;

public class GTServerMessage$PostPendingOrderReqMsg extends ServerRequestMessage
{
  public double charge;
  public String intentId;
  public double limitPrice;
  public double lot;
  public double margin;
  public int opType;
  public String orderId;
  public int positionDir;
  public int prdId;
  public String productId;
  public double range;
  public String roId;
  public double stopPrice;
  public String targetOrderId;
  public long time;
  public int tradeDir;
  public int tradeStatus;
  public int tradeUnit;
  public int validFlag;
  public int validType;

  public GTServerMessage$PostPendingOrderReqMsg(int cmd)
  {
    super(cmd);
  }

  /**
   * Reads prdId, not the productId string field: 0 gives "022", 1 gives "023", and anything else
   * gives an empty string.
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
    AppUtil.logError("android PostPendingOrderReqMsg::", toString());
  }

  @Override
  public String toString()
  {
    // Leaves out prdId, productId, margin, charge, time and the status and validity fields.
    return "PostPendingOrderReqMsg:,orderId = " + this.orderId + ", tradeDir =" + this.tradeDir + ", lot =" + this.lot + ", opType = " + this.opType + ", positionDir = " + this.positionDir + ", limitPrice = " + this.limitPrice + ", stopPrice = " + this.stopPrice + ", range = " + this.range;
  }
}
