/*
 * Reply for the market open and close commands, carrying only its command code.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$PostMarketOrderResMsg extends ServerResponseMessage
{
  public GTServerMessage$PostMarketOrderResMsg(int cmd)
  {
    super(cmd);
  }
}
