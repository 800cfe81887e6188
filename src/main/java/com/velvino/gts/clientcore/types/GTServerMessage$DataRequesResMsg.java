/*
 * Response with no fields of its own, carrying only the command code it is built with.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$DataRequesResMsg extends ServerResponseMessage
{
  public GTServerMessage$DataRequesResMsg(int cmd)
  {
    super(cmd);
  }
}
