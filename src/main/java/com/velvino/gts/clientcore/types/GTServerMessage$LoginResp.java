/*
 * Login reply bound to GT_CMD_USER_LOGIN_R, holding a numeric result code and a contest-mode
 * string.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$LoginResp extends ServerResponseMessage
{
  public int code;
  public String contestmode;

  public GTServerMessage$LoginResp()
  {
    super(GTCommand.GT_CMD_USER_LOGIN_R);
  }
}
