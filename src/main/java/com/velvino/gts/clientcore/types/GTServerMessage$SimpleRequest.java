/*
 * Request with no payload beyond the command code given to the constructor.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$SimpleRequest extends ServerRequestMessage
{
  public GTServerMessage$SimpleRequest(int cmd)
  {
    super(cmd);
  }
}
