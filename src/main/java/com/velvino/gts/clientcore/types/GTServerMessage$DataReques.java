/*
 * Request with no payload beyond its command code; GTServerMessage.create pairs it with
 * GTServerMessage$DataRequesResMsg.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$DataReques extends ServerRequestMessage
{
  public GTServerMessage$DataReques(int cmd)
  {
    super(cmd);
  }
}
