/*
 * Holds one product's quote and keeps a shared static list with the latest quote for each product
 * id. updateQuoteList first fills in the display name and the directions that compare open,
 * market, high and low prices with lastPrice. It then swaps any list entry with the same productId
 * for the new quote, after setting buy, sale and market directions against that old entry, or
 * appends the quote if there is no match. findQuote looks an entry up by productId and recomputes
 * its lastPrice-based directions before returning it. Every comparison goes through
 * DoubleConverter with a precision argument of 4.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.PoolObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GTSQuote 行情对象
 *
 */

public class GTSQuote extends PoolObject {

	public int month;
	public String productName;
	public String productId;
	public long priceTime;
	/** 开盘价格 */
	public double openPrice = 0;
	public double lastPrice = 0;
	public double highPrice = 0;
	public double lowPrice = 0;
	/** 最新行情价格 */
	public double marketPrice = 0;
	/** 当前买入价 */
	public double buyPrice = 0;
	/** 当前卖出价 */
	public double salePrice = 0;	
	public double changePrice = 0;
	public float currentTurnOver = 0;//现手
	public double totalTurnOver = 0;//总成交量


	public double spreadPrice = 0;//点差值
	/**
	 * The seven direction fields each hold PRICE_INCREASE, PRICE_DECREASE or PRICE_UNCHANGE. Open,
	 * new (from marketPrice), high and low are compared with lastPrice of the same quote. Buy,
	 * sale and market are compared with the previously stored quote for the product.
	 */
	public int openChangeDirection = 0;
	public int marketChangeDirection = 0;
	public int newChangeDirection = 0;
	public int buyChangeDirection = 0;
	public int saleChangeDirection = 0;
	public int highChangeDirection = 0;
	public int lowChangeDirection = 0;
	public double range = 0;
	public static final int PRICE_UNCHANGE = 0;
	public static final int PRICE_INCREASE = 1;
	public static final int PRICE_DECREASE = -1;
    
    /**
     * The list is shared by all callers and may hold null slots, which lookups skip. When it is
     * filled only through updateQuoteList, it holds one entry per productId, because a match is
     * replaced rather than appended.
     */
    public static List quoteList = new ArrayList(); 

    /**
     * updateQuoteList turns these codes into display names through getProductName; the request
     * messages' getProductCode returns the first two of them.
     */
    public static final String PRODUCE_CODE_LLG = "022";//伦敦金
    public static final String PRODUCE_CODE_LLS = "023";//伦敦银
    public static final String PRODUCE_CODE_DOLLAR_INDEX = "050";//美元指数
    public static final String PRODUCE_CODE_CL = "00E";//纽约原油

	/**
	 * The stored object is replaced by q itself rather than merged, and the shared list is
	 * returned rather than a copy. Example: if the stored buyPrice is 1200.50 and q has 1200.70, q
	 * is stored with buyChangeDirection PRICE_INCREASE.
	 */
	public static List updateQuoteList (GTSQuote q)
	{
		boolean flag = false;
		// Setting the name before storing means each list entry carries its display name; codes
		// other than the four known ones get "---".
		q.productName = getProductName(q.productId);
    	q = GTSQuote.updateLastPriceDirections(q);
    	
    	if (quoteList.size() > 0) {
    		// 首先判断是不是已经存在对象
			for (int i=0;i<quoteList.size();++i) {
				if (quoteList.get(i) == null) continue;
				GTSQuote product = (GTSQuote) quoteList.get(i);
				if(product.productId.equals(q.productId)) {
					// The comparison must happen before set() overwrites the old entry, since the
					// old prices are the baseline.
					product = GTSQuote.updatePriceDirections(q,product);					
					quoteList.set(i, product);
					
					flag = true;
					break;
				}
			}
			// 如果不存在就直接加入列表
			if (flag == false) {
				quoteList.add(q);
			}
		} else {
			// If the list is empty, the first quote is stored without any buy, sale or market
			// comparison, so those directions keep whatever q already had.
			quoteList.add(q);
		}
    	
    	return quoteList;
	}
	
	/**
	 * Only newQuote's buy, sale and market direction fields are written, each by comparing
	 * newQuote's price with oldQuote's. oldQuote is not changed, and newQuote is returned so the
	 * caller can store it in place of the old entry.
	 */
	public static GTSQuote updatePriceDirections (GTSQuote newQuote, GTSQuote oldQuote)
	{
		if (ProductPrecision.findByCode(newQuote.productId) == null) {
			new ProductPrecision();
		}
		
		// The same precision is passed for every product.
		int precision = 4;
		if (DoubleConverter.isGreaterAtPrecision(newQuote.buyPrice, oldQuote.buyPrice, precision))
			newQuote.buyChangeDirection = GTSQuote.PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(newQuote.buyPrice, oldQuote.buyPrice, precision))
			newQuote.buyChangeDirection = GTSQuote.PRICE_DECREASE;
		else 
			newQuote.buyChangeDirection = GTSQuote.PRICE_UNCHANGE;
		
		if (DoubleConverter.isGreaterAtPrecision(newQuote.salePrice, oldQuote.salePrice, precision))
			newQuote.saleChangeDirection = GTSQuote.PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(newQuote.salePrice, oldQuote.salePrice, precision))
			newQuote.saleChangeDirection = GTSQuote.PRICE_DECREASE;
		else 
			newQuote.saleChangeDirection = GTSQuote.PRICE_UNCHANGE;
		
		if (DoubleConverter.isGreaterAtPrecision(newQuote.marketPrice, oldQuote.marketPrice, precision))
			newQuote.marketChangeDirection = GTSQuote.PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(newQuote.marketPrice, oldQuote.marketPrice, precision))
			newQuote.marketChangeDirection = GTSQuote.PRICE_DECREASE;
		else 
			newQuote.marketChangeDirection = GTSQuote.PRICE_UNCHANGE;
		
		return newQuote;
	}
	
	
	/**
	 * Returns the stored object itself, not a copy, after rewriting its open, new, high and low
	 * directions from its own prices. Returns null when the list is empty or no productId matches.
	 */
	public static GTSQuote findQuote(String productId) {
		if (quoteList.size() > 0){
			for (int i=0;i<quoteList.size();++i) {
				if (quoteList.get(i) == null) continue;
				GTSQuote product = (GTSQuote) quoteList.get(i);
				if (product.productId.equals(productId)) {
					product = updateLastPriceDirections(product);
					return product;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Changes q in place and returns it. Each of the open, market, high and low prices is compared
	 * with lastPrice; for example, highPrice 1210.0 against lastPrice 1205.0 gives
	 * highChangeDirection PRICE_INCREASE. The market result is stored in newChangeDirection.
	 */
	public static GTSQuote updateLastPriceDirections (GTSQuote q) {
		if (ProductPrecision.findByCode(q.productId) == null) {
			new ProductPrecision();
		}
		
		int precision = 4;
		//开盘价相比最后一笔报价
		if (DoubleConverter.isGreaterAtPrecision(q.openPrice, q.lastPrice, precision))
			q.openChangeDirection = PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(q.openPrice, q.lastPrice, precision))
			q.openChangeDirection = PRICE_DECREASE;
		else 
			q.openChangeDirection = PRICE_UNCHANGE;
		
		if (DoubleConverter.isGreaterAtPrecision(q.marketPrice, q.lastPrice, precision))
			q.newChangeDirection = PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(q.marketPrice, q.lastPrice, precision))
			q.newChangeDirection = PRICE_DECREASE;
		else 
			q.newChangeDirection = PRICE_UNCHANGE;
		
		if (DoubleConverter.isGreaterAtPrecision(q.highPrice, q.lastPrice, precision))
			q.highChangeDirection = PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(q.highPrice, q.lastPrice, precision))
			q.highChangeDirection = PRICE_DECREASE;
		else 
			q.highChangeDirection = PRICE_UNCHANGE;
		
		if (DoubleConverter.isGreaterAtPrecision(q.lowPrice, q.lastPrice, precision))
			q.lowChangeDirection = PRICE_INCREASE;
		else if (DoubleConverter.isLessAtPrecision(q.lowPrice, q.lastPrice, precision))
			q.lowChangeDirection = PRICE_DECREASE;
		else 
			q.lowChangeDirection = PRICE_UNCHANGE;
		
		return q;
	}
	
	/**
	 * Reads localized strings from the app's resources, so AppMain must already be initialised.
	 * Any other code, including null, yields "---".
	 */
	public static String getProductName(String productCode) {
		String productName = "---";
    	
		if (PRODUCE_CODE_LLG.equals(productCode))
			productName = AppMain.getInstance().getString(R.string.prd_info_product_name_LLG);
		else if (PRODUCE_CODE_LLS.equals(productCode))
			productName = AppMain.getInstance().getString(R.string.prd_info_product_name_LLS);
		else if (PRODUCE_CODE_DOLLAR_INDEX.equals(productCode))
			productName = AppMain.getInstance().getString(R.string.prd_info_product_name_USDX);
		else if (PRODUCE_CODE_CL.equals(productCode))
			productName = AppMain.getInstance().getString(R.string.prd_info_product_name_CLWTL);			

		return productName;
	}
	
	/**
	 * Maps PRICE_UNCHANGE and PRICE_INCREASE to the resource strings below. Every other value,
	 * PRICE_DECREASE included, gets "---".
	 */
	public static String getDirectionName(int pricedrction)
	{
		if (PRICE_UNCHANGE == pricedrction)
			return AppMain.getInstance().getString(R.string.prd_info_product_name_LLG);
		else if (PRICE_INCREASE == pricedrction)
			return AppMain.getInstance().getString(R.string.prd_info_product_name_LLS);
		else
			return "---";
	}

	/**
	 * No per-instance setup or reset happens here on acquire or recycle.
	 */
	@Override
	public void onAcquire() {
	}
	@Override
	public void onRecycle() {
	}

	@Override
	public String toString () {
		// The output includes the buy, sale, high and low directions but not the open, market or
		// new ones.
		return  "productId = " + productId + 
				", openPrice =" + openPrice + 
				", marketPrice =" + marketPrice + 
				", buyPrice =" + buyPrice + 
				", salePrice =" + salePrice + 
				", changePrice = " + changePrice +
				", highPrice = " + highPrice +
				", lowPrice = " + lowPrice +
				", totalTurnOver = " + totalTurnOver +
				", priceTime = " + priceTime +
				", currentTurnOver = " + currentTurnOver +
				"month = " + month +
				"spreadPrice = " + spreadPrice +
				"buyChangeDirection = " + buyChangeDirection +
				"saleChangeDirection = " + saleChangeDirection +
				"highChangeDirection = " + highChangeDirection + 
				"lowChangeDirection = " + lowChangeDirection;
	}

}
