/*
 * Response paired with GetQuoteMsg, holding only the command code passed in.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$GetQuoteResp extends ServerResponseMessage
{
  public GTServerMessage$GetQuoteResp(int cmd)
  {
    super(cmd);
  }
}
