/*
 * Describes one open position and keeps a static, time-sorted snapshot of all positions that
 * GTManager reports. getPositionList2 refills the snapshot, and getPositionByOrderId searches it.
 * getPositionListByType filters it by product code and stores buy lots, sell lots and net profit
 * in mValue. The synchronized static methods share one class lock, and updatePrice sets the price
 * at which each position would close.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GTSPositionInfo
{
	/**
	 * Holds "buyValue", "sellValue" and "profitValue" as Doubles from the last
	 * getPositionListByType call.
	 */
	public static HashMap mValue = new HashMap();
	private static ArrayList mPositionInfoList = new ArrayList();
	/** 委托单的唯一编号: 用此标识点击事件对应的委托单
	 */
	public String orderId;

	/** 委托单据编号(LP提供):用于唯一标识一条订单记录
	 */
	public String targetOrderId;
	
	/** 产品ID
	 */
	public String productId;
	
	/** 产品ID
	 */
	public int prdId;
	
	/** 交易方向
	 */
	public int tradeDir;
	
	/** 交易数量
	 */
	public double lot;
	
	/** 交易单位
	 */
	public int tradeUnit;
	
	/** 成交价格
	 */
	public double donePrice;
	
	/** 建仓时间
	 */
	public long time;
	
	/** 保证金
	 */
	public double margin;
	
	/** 手续费
	 */
	public double charge;
	
	/** 利息
	 */
	public double interest;
	
	/** 返现
	 */
	public double cashBack;
	
	/** 清算/调整价
	 */
	public double UAPrice;
	
	/** 仓单状态
	 *          0-UA_NO - 未清算    1-UA_Done - 已经清算
	 */
	public int flag;
	
	/** 盈亏
	 */
	public double profits;
	
	/** 净盈亏
	 */
	public double netProfits;
	
	/** 实时报价信息
	 */
	public GTSQuote mQuote = null;

	/**
	 * Set by updatePrice; for settled positions closeChangeDirection keeps its previous value.
	 */
	public double closePrice;
	
	public int closeChangeDirection;
	
	/**
	 * Relies on getPositionCount, which never refreshes, so an empty snapshot yields null without
	 * asking GTManager. Otherwise returns the first position whose orderId equals the argument.
	 */
	public static synchronized GTSPositionInfo getPositionByOrderId(
			String orderId) {
		GTSPositionInfo info = null;
		if (getPositionCount() > 0) {
			for (int i = 0; i < getPositionCount(); i++) {
				if (getPositions().get(i) != null
						&& ((GTSPositionInfo) getPositions().get(i)).orderId.equals(orderId)) {
					info = (GTSPositionInfo) getPositions().get(i);
					break;
				}
			}
		}
		return info;

	}
	
	
	public synchronized static ArrayList getPositionList2()
	{
		ArrayList tmpList = GTManager.getInstance().getPositionList();
		
		if (tmpList != null) {
			mPositionInfoList.clear();
			mPositionInfoList.addAll(tmpList);
			if (mPositionInfoList != null && mPositionInfoList.size() > 0) {
				// 按建仓时间倒序
				Collections.sort(mPositionInfoList, new Comparator<GTSPositionInfo>() {
				
					
					@Override
					public int compare(GTSPositionInfo arg0,
							GTSPositionInfo arg1) {
						if(arg1.time > arg0.time) {
							return 1;
						} else if (arg1.time == arg0.time) {
							return 0;
						} else {
							return -1;
						}
					}
				});
			}
		}
		return mPositionInfoList;
	}
	
	public synchronized static ArrayList getPositionListByType(int type)
	{
		mValue.clear();
		ArrayList list =  new ArrayList();
		double buyValue = 0;
		double sellValue = 0;
		double profitValue = 0;
		
		// Like the pending-order filter, this reads the snapshot as it stands. profitValue adds
		// netProfits only for positions kept in the result; for example, type 2 with 023 positions
		// at 5.0 and -2.0 gives 3.0.
		for (int i = 0; i < mPositionInfoList.size(); i++) {
			GTSPositionInfo info = (GTSPositionInfo) mPositionInfoList.get(i);
			switch (type) {
				case 1:
					if("022".equals(info.productId)) {
						list.add(info);
					} else {
						continue;
					}
					break;
					
				case 2:
					if("023".equals(info.productId)) {
						list.add(info);
					} else {
						continue;
					}
					break;

				default:
					list.add(info);
					break;
			}
			
			if(info.tradeDir == 0) {
				buyValue += info.lot;
			} else {
				sellValue += info.lot;
			}
			
			profitValue += info.netProfits;
		}
		

		
		mValue.put("buyValue", buyValue);
		mValue.put("sellValue", sellValue);
		mValue.put("profitValue", profitValue);
		
		return list;
	}

	public synchronized static ArrayList getPositions()
	{
		// Fetches only when the snapshot is empty.
		if (mPositionInfoList.size() < 1) {
			getPositionList2();
		}
		return mPositionInfoList;
	}
	
	public static void clearPositions() {
		if (mPositionInfoList != null) {
			mPositionInfoList.clear();			
		}
	}
	
	/**
	 * Reads the size directly, unlike getPendingOrderCount, so it never triggers a fetch.
	 */
	public static int getPositionCount() {
		return mPositionInfoList.size();
	}
	
	public void updatePrice(GTSQuote quote) {

		// flag 1 marks a settled position, so the settlement price UAPrice is used instead of a
		// live quote. Otherwise a buy position closes at the quote's sale price and a sell
		// position at its buy price, the opposite side from what pending orders track.
		if (flag == 1) {
			closePrice = UAPrice;
		} else {
			if (tradeDir == 0) {
				closePrice = quote.salePrice;
				closeChangeDirection = quote.saleChangeDirection;
			} else {
				closePrice = quote.buyPrice;
				closeChangeDirection = quote.buyChangeDirection;
			}
		}
	}
	
	public String getTradeDirectionText() {
		if (tradeDir == 0) {
			return AppMain.getInstance().getString(
					R.string.position_item_buy_text);
		} else {
			return AppMain.getInstance().getString(
					R.string.position_item_sale_text);
		}
	}
	
	@Override
	public String toString() {
		return "GTSPositionInfo:" 
				+ "orderId = " + orderId 
				+", targetOrderId =" + targetOrderId
				+", productId =" + productId
				+", prdId =" + prdId
				+", tradeDir =" + tradeDir
				+", lot =" + lot 
				+", tradeUnit = " + tradeUnit 
				+", donePrice = " + donePrice 
				+", time = " + time
				+", margin = " + margin
				+", charge = " + charge 
				+", interest = " + interest 
				+", tradeUnit = " + tradeUnit
				+",cashBack = " + cashBack
				+", UAPrice = " + UAPrice
				+", flag = " + flag
				+", profits = " + profits
				+", netProfits = " + netProfits;
	}
}
