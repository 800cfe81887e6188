/*
 * Public-field record of one closed order. It holds the opening and closing prices and times, the
 * lot size, the opening order it closes, and the money fields for profit, margin, charge, interest
 * and cash back.
 */
package com.velvino.gts.clientcore.types;

public class GTSCloseOrderInfo {
    public long   closedTime;
    public double closedPrice;        // 平仓价
    public String orderId;                                            // 订单号
    public String targetOrderId;                                      //对应的建仓单订单号
    /**
     * The product is carried twice, as the numeric prdId and as the productId string.
     */
    public int    prdId;                                              // 产品id
    public String productId;                                          // 产品号
    public int    tradeDir;
    public double lot;
    public double openedPrice;
    public long   openedTime;
    public double profit;
    public double margin;
    public double charge;
    public double interest;
    public int       tradeUnit;
    public double cashBack;                                          // 返现

    /**
     * Prints all sixteen fields, each with its name.
     */
    @Override
    public String toString() {
        return "orderId = " + orderId
                + ", targetOrderId =" + targetOrderId
                + ", prdId =" + prdId
                + ", productId =" + productId
                + ", tradeDir =" + tradeDir
                + ", lot =" + lot
                + ", openedPrice = " + openedPrice
                + ", openedTime = " + openedTime
                + ", closedprice = " + closedPrice
                + ", closedTime = " + closedTime
                + ", profit = " + profit
                + ", margin = " + margin
                + ", charge = " + charge
                + ", interest = " + interest
                + ", tradeUnit = " + tradeUnit
                + ",cashBack = " + cashBack;
    }
}
