/*
 * Reply bound to GT_CMD_MODIFY_ORDER_STEPBY_R, holding a string result code, a username and two
 * pending-order records.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$ModifyOrderStepResMsg extends ServerResponseMessage
{
  public String code;
  public GTSPendingOrderInfo order1;
  public GTSPendingOrderInfo order2;
  public String username;

  public GTServerMessage$ModifyOrderStepResMsg()
  {
    super(GTCommand.GT_CMD_MODIFY_ORDER_STEPBY_R);
  }
}
