/*
 * Holds the price bounds that an order form checks entered prices against. updateRangesFromPrices
 * sets the limit and trigger prices and four ranges from the current buy or sell price.
 * updateRangesFromOrder sets the other four ranges from an order's open price. Each PriceRange
 * then answers isBeyondBound for a candidate price. The two methods write disjoint fields, so
 * either can run alone, and a range keeps a zero bound until its method runs.
 */
package com.velvino.gts.pages.trade;

import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;

/**
 * 计算订单可以填的价格范围。
 * <p>
 * 不同的订单类型都有各自的价格范围判定方式。简而言之，就是在市场价格的上下各一个范围内。
 * 边界由最大范围、限价点差、触发点差和下单点差计算得出。
 * </p>
 */
public class OrderPriceRangeConverter {

	/**
	 * One bound plus its direction: greaterThanBound decides whether prices above or below price
	 * count as out of range.
	 */
	public static class PriceRange {
		public boolean greaterThanBound = false;
		public double price = 0;

		public void setBound(double price, boolean gtb) {
			this.price = price;
			this.greaterThanBound = gtb;
		}

		/**
		 * greaterThanBound 为 true 时比较价格是否大于边界，否则比较边界是否大于价格。
		 */
		public boolean isBeyondBound(double p, ProductPrecision precision) {
			// With the flag set, a price is out of range when it is greater than the bound,
			// otherwise when the bound is greater than it, compared at the precision's decimal
			// count.
			return greaterThanBound ? DoubleConverter.isGreaterAtPrecision(p, price, precision.getDecimals())
				: DoubleConverter.isGreaterAtPrecision(price, p, precision.getDecimals());
		}
	}


	public double lowerLimitPrice = 0;
	public double upperTriggerPrice = 0;
	public double upperLimitPrice = 0;
	public double lowerTriggerPrice = 0;

	public PriceRange lowerLimitRange = new PriceRange();
	public PriceRange upperTriggerRange = new PriceRange();
	public PriceRange upperLimitRange = new PriceRange();
	public PriceRange lowerTriggerRange = new PriceRange();
	public PriceRange upperOrderRange = new PriceRange();
	public PriceRange lowerOrderRange = new PriceRange();
	public PriceRange upperStopRange = new PriceRange();
	public PriceRange lowerStopRange = new PriceRange();

	/**
	 * 根据买价和卖价计算限价、触发价及其边界。
	 * direction 为 0 时以卖价计算，否则以买价计算。
	 */
	public void updateRangesFromPrices(final GTSProduct product, double buyPrice, double sellPrice, int direction) {
		// The product's spreads are floats and widen to double in the arithmetic below.
		float max = product.maxRange;
		float limit = product.limitSpread;
		float trigger = product.triggerSpread;
		// Example for direction 0 with sell 100, limit 0.5, trigger 0.3 and max 5: lowerLimitPrice
		// is 99.5 and upperTriggerPrice is 100.3. Prices below 95 or 100.3 fail the first two
		// ranges, and prices above 99.5 or 105 fail the order ranges.
		if (direction == 0) {
			lowerLimitPrice = sellPrice - limit;
			upperTriggerPrice = sellPrice + trigger;
			lowerLimitRange.setBound(sellPrice - max, false);
			upperTriggerRange.setBound(upperTriggerPrice, false);
			upperOrderRange.setBound(lowerLimitPrice, true);
			lowerOrderRange.setBound(sellPrice + max, true);
		} else {
			lowerLimitPrice = buyPrice + limit;
			upperTriggerPrice = buyPrice - trigger;
			lowerLimitRange.setBound(lowerLimitPrice, false);
			upperTriggerRange.setBound(buyPrice - max, false);
			upperOrderRange.setBound(buyPrice + max, true);
			lowerOrderRange.setBound(upperTriggerPrice, true);
		}
	}

	/**
	 * 根据下单价格计算边界。
	 * 下单价格 -/+ 最大范围＝最大/最小限制，下单价格 -/+ 下单点差＝限价，触发
	 *
	 * @param orderDirection 订单方向，0 与其他值的计算方向相反
	 */
	public void updateRangesFromOrder(final GTSProduct product, double openPrice, int orderDirection) {

		float max = product.maxRange;
		float spread = product.orderSpread;
		// Example for direction 0 with open 100, spread 1 and max 5: upperLimitPrice is 101 and
		// lowerTriggerPrice is 99. Prices below 101 or 95, or above 105 or 99, are out of range;
		// any other direction mirrors the spreads.
		if (orderDirection == 0) {
			upperLimitPrice = openPrice + spread;
			lowerTriggerPrice = openPrice - spread;
			upperLimitRange.setBound(upperLimitPrice, false);
			lowerTriggerRange.setBound(openPrice - max, false);
			upperStopRange.setBound(openPrice + max, true);
			lowerStopRange.setBound(lowerTriggerPrice, true);
		} else {
			upperLimitPrice = openPrice - spread;
			lowerTriggerPrice = openPrice + spread;
			upperLimitRange.setBound(openPrice - max, false);
			lowerTriggerRange.setBound(lowerTriggerPrice, false);
			upperStopRange.setBound(upperLimitPrice, true);
			lowerStopRange.setBound(openPrice + max, true);
		}
	}
}
