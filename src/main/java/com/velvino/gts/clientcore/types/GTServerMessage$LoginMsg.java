/*
 * Login request bound to GT_CMD_USER_LOGIN, carrying the account name, token, signature,
 * timestamp, version and client details.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$LoginMsg extends ServerRequestMessage
{
  public boolean hasTourist;
  public String macAddress = "";
  public String name;
  public String reserve;
  public String sign;
  public long timestamp;
  public String token;
  public long version;

  public GTServerMessage$LoginMsg()
  {
    super(GTCommand.GT_CMD_USER_LOGIN);
  }

  /**
   * Copies each payload field from msg into this object. Base request state such as syncAct is not
   * copied, and string fields are shared rather than duplicated.
   */
  public void copy(GTServerMessage$LoginMsg msg)
  {
    this.name = msg.name;
    this.version = msg.version;
    this.token = msg.token;
    this.reserve = msg.reserve;
    this.timestamp = msg.timestamp;
    this.macAddress = msg.macAddress;
    this.hasTourist = msg.hasTourist;
    this.sign = msg.sign;
  }
}
