/*
 * Describes one tradable product's trading parameters and caches the product list from GTManager
 * in a static field. getProductList loads the list lazily and getProductByCode searches it.
 * updateProduct swaps one entry for a fresh copy, and clearProductList drops the list so the next
 * read reloads it. getDefaultProductList builds a separate fixed list that never enters the cache.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.clientcore.GTManager;

import java.util.ArrayList;

public class GTSProduct
{
	/**
	 * Null until getProductList runs; none of the static methods that use it is synchronized.
	 */
	private static ArrayList mProductList = null;
	
	/**
	 * 产品ID
	 */
	public int productId;
	
	/**
	 * 产品名称
	 */
	public String productName;
	
	/**
	 * 产品分类
	 */
	public int classId;
	
	/**
	 * 产品代码
	 */
	public String prdCode;
	
	/**
	 * 计价币种
	 */
	public String currency;
	
	/**
	 * 交易状态
	 */
	public int tradeStatus;
	
	/**
	 * 交易单位
	 */
	public int tradeUnit;
	
	/**
	 * 交易费率
	 */
	public float chargeRatio;
	
	/**
	 * 买入点差
	 */
	public float buySpread;
	
	/**
	 * 卖出点差
	 */
	public float sellSpread;
	
	/**
	 * 新仓点差
	 */
	public float newSpread;
	
	/**
	 * 触发点差
	 */
	public float triggerSpread;
	
	/**
	 * 限价预留点差
	 */
	public float limitSpread;
	
	/**
	 * 委托预留点差
	 */
	public float orderSpread;
	
	/**
	 * 浮动范围
	 */
	public float maxRange;
	
	/**
	 * 默认点差
	 */
	public float defmprange;
	
	/**
	 * 最大点差
	 */
	public float maxmprange;
	
	/**
	 * 最大交易量
	 */
	public float maxLot;
	
	/**
	 * 最小交易量
	 */
	public float minLot;
	
	/**
	 * 交易倍数
	 */
	public float unitLot;
	
	/**
	 * 买入利息
	 */
	public float buyInterest;
	
	/**
	 * 卖出利息
	 */
	public float sellInterest;
	
	/**
	 * 初始保证金
	 */
	public float iniMargin;
	
	/**
	 * 周末(不持仓)保证金
	 */
	public float weekendMargin;
	
	/**
	 * 节假日保证金
	 */
	public float holidayMargin;
	
	/**
	 * 跳空保证金(LimitMargin)
	 */
	public float lotLimit;
	
	/**
	 * 单根K线最大长度
	 */
	public int liSize;
	
	public float[] handlist;

	/**
	 * Searches the cache without loading it, so before getProductList runs it returns null for
	 * every code.
	 */
	public static GTSProduct getProductByCode(String prdCode) {
		GTSProduct info = null;
		if (mProductList != null && mProductList.size() > 0) {
			for (int i = 0; i < mProductList.size(); i++) {
				if (mProductList.get(i) != null
						&& ((GTSProduct) mProductList.get(i)).prdCode.equals(prdCode)) {
					info = (GTSProduct) mProductList.get(i);
					break;
				}
			}
		}
		return info;

	}

	/**
	 * Stores whatever GTManager returns, even null, in which case the next call asks again.
	 */
	public static ArrayList getProductList() {
		if (mProductList == null) {
			mProductList = GTManager.getInstance().getGTSProductList();
		}
		return mProductList;
	}

	/**
	 * Each call builds a new list of four products with only prdCode and productId set: codes 022,
	 * 023, 050 and 00E with ids 0 to 3. Every other field keeps its Java default.
	 */
	public static ArrayList getDefaultProductList() {
		ArrayList list = new ArrayList();
		GTSProduct product = new GTSProduct();
		product.prdCode = "022";
		product.productId = 0;
		list.add(product);

		GTSProduct product2 = new GTSProduct();
		product2.prdCode = "023";
		product2.productId = 1;
		list.add(product2);

		GTSProduct product3 = new GTSProduct();
		product3.prdCode = "050";
		product3.productId = 2;
		list.add(product3);

		GTSProduct product4 = new GTSProduct();
		product4.prdCode = "00E";
		product4.productId = 3;
		list.add(product4);

		return list;
	}
	
	/**
	 * Replaces the cached entry having the same prdCode with the object GTManager returns. A code
	 * that is not cached, or a null product, leaves the list unchanged.
	 */
	public static void updateProduct(String prdCode) {
		GTSProduct product = GTManager.getInstance().getGTSProduct(prdCode);
		if (product != null && mProductList != null
				&& mProductList.size() > 0) {
			for (int i = 0; i < mProductList.size(); i++) {
				if (mProductList.get(i) != null
						&& ((GTSProduct) mProductList.get(i)).prdCode.equals(prdCode)) {
					mProductList.set(i, product);
					break;
				}
			}
		}
	}
	
	/**
	 * Clears the list before nulling the field, so any caller still holding the old reference also
	 * sees it empty.
	 */
	public static void clearProductList() {
		if (mProductList != null) {
			mProductList.clear();
			mProductList = null;
		}
	}
	
	
	/**
	 * Code 022 gives 2 decimal places; any other code, including null, gives 3.
	 */
	public int getDecimalPlaces() {
		if ("022".equals(prdCode)) {
			return 2;
		} else {
			return 3;
		}
	}

	@Override
	public String toString() {
		return "productId = " + productId 
				+", productName =" + productName 
				+", classId =" + classId 
				+", prdCode =" + prdCode 
				+", currency =" + currency 
				+", tradeStatus = " + tradeStatus 
				+", tradeUnit = " + tradeUnit 
				+", chargeRatio = " + chargeRatio 
				+", buySpread = " + buySpread 
				+", sellSpread = " + sellSpread 
				+", newSpread = " + newSpread 
				+", triggerSpread = " + triggerSpread 
				+", limitSpread = " + limitSpread
				+",orderSpread = " + orderSpread 
				+", maxRange = " + maxRange 
				+", defmprange = " + defmprange 
				+", maxmprange = " + maxmprange 
				+", maxLot = " + maxLot 
				+", minLot = " + minLot 
				+", unitLot = " + unitLot 
				+", buyInterest = " + buyInterest 
				+", sellInterest = " + sellInterest 
				+", iniMargin = " + iniMargin 
				+", weekendMargin = " + weekendMargin 
				+", holidayMargin = " + holidayMargin 
				+", lotLimit = " + lotLimit 
				+", liSize = " + liSize;
	}
}
