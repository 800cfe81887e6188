/*
 * Reply for the pending-order commands, carrying only its command code.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$PostPendingOrderResMsg extends ServerResponseMessage
{
  public GTServerMessage$PostPendingOrderResMsg(int cmd)
  {
    super(cmd);
  }
}
