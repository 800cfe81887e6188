/*
 * Parameters for a quote or chart-data request. GTServerMessage.create builds it for the uptrend
 * and K-line time commands, each time paired with GetQuoteResp.
 */
package com.velvino.gts.clientcore.types;

public class GTServerMessage$GetQuoteMsg extends ServerRequestMessage
{
  public long indexOffset;
  public boolean isRefresh;
  public int nativeKLineType;
  public int num;
  public byte period_num;
  public byte period_type;
  public long seq;
  public String symbol;
  public long time;

  public GTServerMessage$GetQuoteMsg(int cmd)
  {
    super(cmd);
  }
}
