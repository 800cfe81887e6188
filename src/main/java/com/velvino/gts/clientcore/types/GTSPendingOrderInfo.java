/*
 * Describes one pending order, including the fields of its attached close order, and keeps a
 * static snapshot of all pending orders shared across the app. getPendingOrderList2 refills that
 * snapshot from GTManager and sorts it newest first. getPendingOrders, getPendingOrderListByType
 * and getPendingOrderCount then read the same list, and the filter also writes buy and sell lot
 * totals into the static mValue map. Instance methods turn the numeric direction, type and status
 * codes into display text and icons, and copy the quote price the order tracks.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GTSPendingOrderInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the "buyValue" and "sellValue" Double totals left by the last
	 * getPendingOrderListByType call, so readers must call that method first.
	 */
	public static HashMap mValue = new HashMap();
	/**
	 * Shared snapshot that is refilled in place, never replaced, so callers holding the returned
	 * reference see later refreshes.
	 */
	private static ArrayList mPendingOrderInfoList = new ArrayList();
	
	/** 委托单据编号(本地):用于唯一标识，方便本地程序内部调用
	 */
	public String orderId;
	
	/** 委托单据编号(LP提供):用于唯一标识一个订单
	 */
	public String targetOrderId;
	
	/** 委托编号(ro-id)
	 */
	public String roId;
	
	/** 产品ID
	 */
	public int prdId;

	/** 交易币种
	 */
	public String productId;
	
	/** 交易方向
	 */
	public int tradeDir;
	
	/** 操作方式
	 */
	public int opType;
	
	/** 持仓方向
	 */
	public int positionDir;
	
	/** 交易状态
	 *          0-gtJW_None - 无效   1-gtJW_Sys - 系统    2-gtJW_Use - 用户操作
	 */
	public int tradeStatus;
	
	/** 有效类型
	 *          0-gtVT_GFD 当日有效    1-gtVT_GTC 永久有效
	 */
	public int validType;
	
	/** 是否可用
	 *          0-不可用    1-可用
			*/
	public int validFlag;
	
	/** 交易数量
	 */
	public double lot;
	
	/** 委托时间
	 */
	public long time;
	
	/** 目标价格
	 */
	public double stopPrice;
	
	/** 反向价格
	 */
	public double limitPrice;
	
	/** 浮动范围
	 */
	public double range;
	
	/** 交易单位
	 */
	public int tradeUnit;
	
	/** 委托波动(建仓单)
	 */
	public double newPrice;
	
	/** 委托波动方向(建仓单)
	 */
	public int newChangeDirection;
	
	/** 平仓单主对象编号
	 */
	public String close_targetOrderId;
	
	/** 平仓单据编号(本地)
	 */
	public String close_orderId;
	
	/** 平仓单相关委托编号
	 */
	public String close_roId;
	
	/** 平仓类型
	 *          0-gtCT_None - 无平仓    1-gtCT_Part - 部分平仓    2-gtCT_All - 整单平仓
	 */
	public int close_opType;
	
	/** 平仓单 - 交易方向
	 *          0-gtTD_Buy - 买仓    1-gtTD_Sale - 卖仓
	 */
	public int close_tradeDir;
	
	/** 平仓单 - 持仓方向
	 *          0-gtPD_Open - 开仓    1-gtPD_Close - 平仓    2-gtPD_Force - 强平
	 */
	public int close_positionDir;
	
	/** 平仓单 - 交易状态
	 *          0-gtJW_None - 无效   1-gtJW_Sys - 系统    2-gtJW_Use - 用户操作
	 */
	public int close_tradeStatus;
	
	/** 平仓单 - 有效类型
	 *          0-gtVT_GFD 当日有效    1-gtVT_GTC 永久有效  
	 */
	public int close_validType;
	
	/** 平仓单 - 是否可用
	 *          0-不可用    1-可用 
	 */
	public int close_validFlag;
	
	/** 平仓单 - 反向价格
	 */
	public double close_limitPrice;
	
	/** 平仓单 - 单笔平仓价格
	 */
	public double close_price;
	
	/** 平仓单 - 交易单位
	 */
	public int close_tradeUnit;
	
	public synchronized static ArrayList getPendingOrderList2()
	{
		ArrayList tmpList = GTManager.getInstance().getPendingOrderList();
		
		// A null result from GTManager leaves the previous snapshot untouched instead of emptying
		// it.
		if (tmpList != null) {
			mPendingOrderInfoList.clear();
			mPendingOrderInfoList.addAll(tmpList);
			if (mPendingOrderInfoList.size() > 0) {
				// 按委托时间倒序
				Collections.sort(mPendingOrderInfoList, new Comparator<GTSPendingOrderInfo>() {
				
					
					@Override
					public int compare(GTSPendingOrderInfo arg0,
							GTSPendingOrderInfo arg1) {
						// Sorts descending by time: orders at 200 and 100 come out as 200, then
						// 100.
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
		return mPendingOrderInfoList;
	}
	
	public synchronized static ArrayList getPendingOrderListByType(int type)
	{
		// Cleared first so totals from a previous type never linger.
		mValue.clear();
		ArrayList list =  new ArrayList();
		double buyValue = 0;
		double sellValue = 0;
		
		// Filters the current snapshot without refreshing it, so getPendingOrderList2 or
		// getPendingOrders must run first for fresh data.
		for (int i = 0; i < mPendingOrderInfoList.size(); i++) {
			GTSPendingOrderInfo info = (GTSPendingOrderInfo) mPendingOrderInfoList.get(i);
			switch (type) {
				case 1:
					if("022".equals(info.productId)) {
						list.add(info);
					} else {
						// continue skips the totals below, so only orders that made it into the
						// result are summed.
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
			
			// tradeDir 0 counts as buy and any other value as sell. Example: type 1 with a 022 buy
			// of 1.0 lot, a 022 sell of 0.5 and a 023 buy of 2.0 gives buyValue 1.0 and sellValue
			// 0.5.
			if(info.tradeDir == 0) {
				buyValue += info.lot;
			} else {
				sellValue += info.lot;
			}
		}
		
		mValue.put("buyValue", buyValue);
		mValue.put("sellValue", sellValue);
		
		return list;
	}

	public synchronized static ArrayList getPendingOrders()
	{
		// Fetches only when the snapshot is empty, so an empty result from GTManager means a fresh
		// fetch on every call.
		if (mPendingOrderInfoList.size() < 1) {
			getPendingOrderList2();
		}
		return mPendingOrderInfoList;
	}
	
	public static void clearPendingOrders() {
		if (mPendingOrderInfoList != null) {
			mPendingOrderInfoList.clear();			
		}
	}
	
	public static int getPendingOrderCount() {
		return getPendingOrders().size();
	}
	
	/**
	 * Buy orders follow the quote's buy price and direction; all others follow the sale side.
	 */
	public void updatePrice(GTSQuote quote) {

		if (tradeDir == 0) {
			newPrice = quote.buyPrice;
			newChangeDirection = quote.buyChangeDirection;
		} else {
			newPrice = quote.salePrice;
			newChangeDirection = quote.saleChangeDirection;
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

	/**
	 * Returns 0, not a drawable, when opType is neither 1 nor 2.
	 */
	public int getOpTypeIcon() {
		int res = 0;
		if (tradeDir == 0) {
			switch (opType) {
			case 1:
				res = R.drawable.buy_in_icon;
				break;
			case 2:
				res = R.drawable.buy_out_icon;
				break;
			default:
				break;
			}
		} else {
			switch (opType) {
			case 1:
				res = R.drawable.sale_in_icon;
				break;
			case 2:
				res = R.drawable.sale_out_icon;
				break;
			default:
				break;
			}			
		}
		return res;
	}
	
	public String getStatusText() {
		// validFlag 1 takes priority over tradeStatus; tradeStatus 0 matters only for orders not
		// flagged valid.
		if (validFlag == 1) {
			return  AppMain.getInstance().getString(R.string.INFO_Valid);
		} else if (tradeStatus == 0) {
			return AppMain.getInstance().getString(R.string.INFO_NoTrade);
		} else {
			return AppMain.getInstance().getString(R.string.INFO_Invalid);
		}
	}
	
	public String getOpTypeText() {
		if (opType == 1) {
			return 	AppMain.getInstance().getString(R.string.TITLE_Buy);
		
		} else if(opType == 2){
			return AppMain.getInstance().getString(R.string.TITLE_Close);
		} else if(opType == 3){
			return AppMain.getInstance().getString(R.string.stop_profit);
		} else {
			// Any opType other than 2 or 3 reads the same as 1.
			return AppMain.getInstance().getString(R.string.TITLE_Buy);
		}
	}
	
	public int getPositionDirIcon() {
		if(positionDir == 0) {
			return R.drawable.open_icon;
		} else {
			return R.drawable.close_icon;
		}
	}
	
	public String getValidTypeText() {
		if (validType == 0) {
			return AppMain.getInstance().getString(R.string.pending_Order_Valid_todaay);
		} else {
			return AppMain.getInstance().getString(R.string.pending_Order_Valid_end);
		}
	}
	
	/**
	 * Leaves out newPrice, newChangeDirection and every close_ field, and prints stopPrice under
	 * the label price.
	 */
	@Override
	public String toString() {
		return "GTSWOrderInfo:"
				+ "orderId = " + orderId 
				+", targetOrderId =" + targetOrderId 
				+", roId = " + roId 
				+", prdId =" + prdId 
				+", productId =" + productId 
				+", tradeDir =" + tradeDir 
				+", opType = " + opType 
				+", positionDir = " + positionDir 
				+", tradeStatus = " + tradeStatus 
				+", validType = " + validType 
				+", validFlag = " + validFlag 
				+", lot =" + lot 
				+", time = " + time 
				+", price =" + stopPrice
				+", limitPrice =" + limitPrice 
				+", range =" + range 
				+", tradeUnit = " + tradeUnit; 
	}
}
