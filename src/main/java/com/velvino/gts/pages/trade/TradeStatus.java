/*
 * Static checks of trading state read from shared client-core data: the user's status code,
 * whether a product is inside its trading window by server time, and holiday status.
 */
package com.velvino.gts.pages.trade;

import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSHoliday;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.ProductTime;

public class TradeStatus
{
  public static boolean isUserActive()
  {
    return GTSUserInfo.mUserStatus == 4;
  }

  public static boolean isInTradeTime(int productId)
  {
    ProductTime productTime = ProductTime.findByProductId(productId);
    // False when the product has no time record or its status is not 1; both the begin and end
    // bounds are inclusive.
    return (productTime != null) && (productTime.status == 1) && (GTManager.getInstance().getTradeServerTime() >= productTime.begintime) && (GTManager.getInstance().getTradeServerTime() <= productTime.endtime);
  }

  public static boolean isHoliday()
  {
    return GTSHoliday.isInHoliday();
  }
}
