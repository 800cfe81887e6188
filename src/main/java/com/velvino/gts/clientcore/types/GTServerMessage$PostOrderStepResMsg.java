/*
 * Reply for the step-order commands, carrying only its command code.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$PostOrderStepResMsg extends ServerResponseMessage
{
  public GTServerMessage$PostOrderStepResMsg(int cmd)
  {
    super(cmd);
  }
}
