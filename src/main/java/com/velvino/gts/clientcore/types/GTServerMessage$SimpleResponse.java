/*
 * Response with no payload beyond the command code given to the constructor.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$SimpleResponse extends ServerResponseMessage
{
  public GTServerMessage$SimpleResponse(int cmd)
  {
    super(cmd);
  }
}
