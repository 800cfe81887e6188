/*
 * Request bound to GT_CMD_MODIFY_ORDER_STEPBY that carries a username and two pending-order
 * records.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$ModifyOrderStepMsg extends ServerRequestMessage
{
  public GTSPendingOrderInfo order1;
  public GTSPendingOrderInfo order2;
  public String username;

  public GTServerMessage$ModifyOrderStepMsg()
  {
    super(GTCommand.GT_CMD_MODIFY_ORDER_STEPBY);
  }
}
