/*
 * Static input checks for the order screens, each returning a localized error message, or an empty
 * string when the input passes. Lot checks parse the typed text, reject input that starts with a
 * dot, and compare values in hundredths of a lot against product or position bounds and the step
 * size. Price checks ask an OrderPriceRangeConverter whether a price lies beyond one of its
 * bounds, and print the product spread at the product's precision. Limit checks add up cached
 * positions and pending orders, getPendingOrdersByTarget finds the orders linked to a given order,
 * and checkTradeAllowed gates trading on connection, session state and trading hours.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.ProductTime;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringParser;

import java.util.ArrayList;

public class TradeCheck {

	/**
	 * Checks a lot to close against the position's lot.
	 * Leading-dot input gets the range message: ".5" splits to ["", "5"] and "." to an empty
	 * array. "1." splits to ["1"] and is parsed like a plain number. Zero gets the step message,
	 * and values below 0 or above positionLot get the range message. lotStr must not be null.
	 */
	public static String checkCloseLot(double positionLot, String lotStr) {
		// An empty result means the lot passed; at most one message is returned.
		String message = "";
		// Empty input gets the step message showing 0.01.
		if(lotStr.isEmpty()){
			message = AppMain.getInstance().getString(R.string.gts_err_msg_10104,0.01d);
		}else if(lotStr.indexOf(".") != -1){
			String[] pArray = lotStr.split("\\.");
			if(pArray == null || pArray.length == 0 || "".equals(pArray[0])){
				message = AppMain.getInstance().getString(R.string.gts_err_msg_10117, 0.0d, positionLot);
			}else{
				double lot = StringParser.toDouble(lotStr);
				if (DoubleConverter.isEqualAtPrecision(lot, 0.0d, 2)) {
					message = AppMain.getInstance().getString(R.string.gts_err_msg_10104,0.01d);
				} else {
					// Rounding lot*100 to two decimals and taking % 1 exposes a third decimal:
					// 1.25 gives 125.0 % 1 = 0, while 1.255 gives 125.5 % 1 = 0.5, so it gets the
					// step message once it is in range.
					double fraction = DoubleConverter.roundToPrecision(2, lot * 100) % 1;
					// The range test comes before the step test, so an out-of-range value with
					// three decimals gets the range message.
					if (DoubleConverter.isLessAtPrecision(lot,
							0.0d, 2)
							|| DoubleConverter.isGreaterAtPrecision(lot, positionLot, 2)) {
						message = AppMain.getInstance().getString(R.string.gts_err_msg_10117, 0.0d, positionLot);
					} else if (!DoubleConverter.isEqualAtPrecision(fraction, 0.0d, 2)) {
						message = AppMain.getInstance().getString(R.string.gts_err_msg_10104,0.01d);
					}
				}
			}
		}else{
			// Input without a dot goes through the same zero, range and step checks as the dotted
			// branch.
			double lot = StringParser.toDouble(lotStr);
			if (DoubleConverter.isEqualAtPrecision(lot, 0.0d, 2)) {
				message = AppMain.getInstance().getString(R.string.gts_err_msg_10104,0.01d);
			} else {
				double fraction = DoubleConverter.roundToPrecision(2, lot * 100) % 1;
				if (DoubleConverter.isLessAtPrecision(lot,
						0.0d, 2)
						|| DoubleConverter.isGreaterAtPrecision(lot, positionLot, 2)) {
					message = AppMain.getInstance().getString(R.string.gts_err_msg_10117, 0.0d, positionLot);
				} else if (!DoubleConverter.isEqualAtPrecision(fraction, 0.0d, 2)) {
					message = AppMain.getInstance().getString(R.string.gts_err_msg_10104,0.01d);
				}
			}
		}
		return message;
	}

	// 限价区间的判断
	public static String checkPriceSpread(GTSProduct product, OrderPriceRangeConverter priceRangeConverter,
			String orderPrice, int direction) {
		String message = "";
		// The precision is looked up by product code, with a default when none is found; it sets
		// both the bound test and the decimals in the message.
		ProductPrecision precision = ProductPrecision.findByCode(product.prdCode);
		if(precision==null){
			precision = new ProductPrecision();
		}
		if (direction == 0) {
			// Direction 0 tests the upper order bound and then the lower limit bound; any other
			// direction tests them the other way round. Both tests run, so when both fail the
			// later maxRange message overwrites the spread message.
			if (priceRangeConverter.upperOrderRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10106);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.limitSpread);
			}
			if (priceRangeConverter.lowerLimitRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10112);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		} else {
			if (priceRangeConverter.lowerLimitRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10107);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.limitSpread);
			}

			if (priceRangeConverter.upperOrderRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10112);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		}
		return message;
	}

	// 停损区间的判断
	public static String checkTriggerPriceSpread(GTSProduct product, OrderPriceRangeConverter priceRangeConverter,
			String orderPrice, String triggerPrice, int direction) {
		String message = "";
		ProductPrecision precision = ProductPrecision.findByCode(product.prdCode);
		if(precision==null){
			precision = new ProductPrecision();
		}
		if (direction == 0) {
			// Fails when either the order price or the trigger price is beyond its bound; the
			// message takes limitSpread and triggerSpread in that order.
			if (priceRangeConverter.upperOrderRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)
					|| priceRangeConverter.upperTriggerRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10110);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.limitSpread, product.triggerSpread);
			}
			// This runs after the spread test, so a maxRange breach replaces the spread message.
			if (priceRangeConverter.lowerLimitRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)
					|| priceRangeConverter.lowerOrderRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10112);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		} else {
			if (priceRangeConverter.lowerLimitRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)
					|| priceRangeConverter.lowerOrderRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10111);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.limitSpread, product.triggerSpread);
			}
			if (priceRangeConverter.upperOrderRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)
					|| priceRangeConverter.upperTriggerRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10112);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		}
		return message;
	}

	// 当期缓存中的持仓和停损单中的总合乘以100与输入的手数*100的值加起来与能缓存持仓点的乘以100着两个值谁大的判断
	public static String checkPositionLimit(GTSProduct product, String orderLot) {
		String message = "";
		// Returns "" at once when there are no cached positions and no pending orders.
		if (GTSPositionInfo.getPositionCount() >= 1 || GTSPendingOrderInfo.getPendingOrderCount() >= 1) {
			// Sums are kept as ints in hundredths of a lot, so 1.5 lots adds 150. Each += rounds
			// its product to the nearest int.
			int lots = 0;
			int totalLot = 0;
			if (GTSPositionInfo.getPositionCount() <= 0) {
				lots = 0;
				totalLot = 0;
			} else {
				ArrayList positions = GTSPositionInfo.getPositions();
				for (int i = 0; i < positions.size(); i++) {
					GTSPositionInfo position = (GTSPositionInfo) positions.get(i);
					if (position != null) {
						// lots sums only this product's entries, matched by prdId against
						// productId, while totalLot sums every entry.
						if (position.prdId == product.productId) {
							lots += Math.round(position.lot * 100.0);

						}
						totalLot += Math.round(position.lot * 100.0);
					}
				}
			}
			if (GTSPendingOrderInfo.getPendingOrderCount() > 0) {
				ArrayList positions = GTSPendingOrderInfo.getPendingOrders();
				for (int i = 0; i < positions.size(); i++) {
					GTSPendingOrderInfo position = (GTSPendingOrderInfo) GTSPendingOrderInfo.getPendingOrders().get(i);
					// Pending orders count in both sums only when positionDir is 0.
					if (position != null && position.positionDir == 0) {
						if (position.prdId == product.productId) {
							lots += Math.round(position.lot * 100.0);

						}
						totalLot += Math.round(position.lot * 100.0);
					}
				}
			}
			double prdLot = product.lotLimit;
			double allPrdLot = GTSUserInfo.getInstance().orderLimit;
			// The product limit is tested first. With lotLimit 5, a cached 350 and an order of 2,
			// 350 + 200 = 550 > 500 gives the message showing 5.0. Only when that passes is the
			// account total compared with orderLimit; a sum equal to the limit passes.
			if (lots + StringParser.toDouble(orderLot) * 100 > prdLot * 100) {
				message = AppMain.getInstance().getString(R.string.gts_err_msg_13, prdLot);
			} else if (totalLot + StringParser.toDouble(orderLot) * 100 > allPrdLot * 100) {
				message = AppMain.getInstance().getString(R.string.gts_err_msg_13, allPrdLot);
			}
		}
		return message;
	}

	/**
	 * Returns, in cache order, every pending order whose targetOrderId equals orderId; a null or
	 * empty orderId gives an empty list.
	 */
	public static ArrayList getPendingOrdersByTarget(String orderId) {
		ArrayList targetOrders = new ArrayList();
		for (int i = 0; i < GTSPendingOrderInfo.getPendingOrderCount(); i++) {
			if (orderId != null && !"".equals(orderId) && orderId.equals(((GTSPendingOrderInfo) GTSPendingOrderInfo.getPendingOrders().get(i)).targetOrderId)) {
				targetOrders.add(GTSPendingOrderInfo.getPendingOrders().get(i));
			}
		}
		return targetOrders;
	}
	
	public static boolean checkTradeAllowed(Activity activity, FragmentManager fragmentManager, int prdId,
			boolean strictCheck) {
		String errorMsg = null;
		// Without a connection the result is false and no dialog is shown.
		if (NetworkMonitor.isConnected()) {
			// The tests run in order and the first match wins: a strict check with an active user,
			// no trading-time entry for prdId, then outside trading time or on a holiday.
			if (strictCheck && TradeStatus.isUserActive()) {
				errorMsg = activity.getString(R.string.gts_err_msg_10120);
			} else if (ProductTime.findByProductId(prdId) == null) {
				errorMsg = activity.getString(R.string.gts_err_msg_connect);
				Log.i("", errorMsg);
			} else if (!TradeStatus.isInTradeTime(prdId) || TradeStatus.isHoliday()) {
				errorMsg = activity.getString(R.string.gts_err_msg_10113);
			} else if (OrderResultActivity.restoreActivity(activity)) {
				return false;
			}
			if (errorMsg != null) {
				// Any error is shown in a confirm dialog and the trade is refused.
				PopupConfirmDialog.createWithTitleAndMessage(activity, "", errorMsg).show();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Adds the pending lots in hundredths, rounding each, to existingLot*100 and returns true only
	 * when the sum is strictly above lotLimit*100. With 1.5 and 2.0 pending, existing 1 and a
	 * limit of 4: 150 + 200 + 100 = 450 > 400, so true. An empty list returns false whatever
	 * existingLot is.
	 */
	public static boolean exceedsLotLimit(ArrayList pendingOrders, double existingLot, double lotLimit) {
		if (pendingOrders.size() >= 1) {
			int totalLots = 0;
			for (int i = 0; i < pendingOrders.size(); i++) {
				totalLots += Math.round(((GTSPendingOrderInfo) pendingOrders.get(i)).lot * 100.0);
			}
			return totalLots + existingLot * 100 > lotLimit * 100;
		}
		return false;
	}
	
	/**
	 * Tests a trigger price on its own. Direction 0 tests the upper trigger bound first, any other
	 * direction the lower order bound first, and then the opposite bound with the maxRange
	 * message, which overwrites the spread message when both fail.
	 */
	public static String checkTriggerPriceRange(GTSProduct product, OrderPriceRangeConverter priceRangeConverter,String triggerPrice, int direction) {	
		String message = "";
		ProductPrecision precision = ProductPrecision.findByCode(product.prdCode);
		if(precision==null){
			precision = new ProductPrecision();
		}
		if (direction == 0) {
			if (priceRangeConverter.upperTriggerRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10108);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.triggerSpread);
			}
			if (priceRangeConverter.lowerOrderRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10112);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		} else {
			if (priceRangeConverter.lowerOrderRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10109);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.triggerSpread);
			}
			if (priceRangeConverter.upperTriggerRange.isBeyondBound(StringParser.toDouble(triggerPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10112);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		}
		return message;	
	}
	
	public static String checkLotSize(GTSProduct product, String orderLot) {
		String message = "";
		// A lot equal to minLot or maxLot at two decimals returns "" with no further checks.
		if (!DoubleConverter.isEqualAtPrecision(StringParser.toDouble(orderLot), product.minLot,
				2)
				&& !DoubleConverter.isEqualAtPrecision(StringParser.toDouble(orderLot),
						product.maxLot, 2)) {
			// Empty input splits to [""] and so gets the range message, as does input that starts
			// with a dot.
			if(orderLot.isEmpty() || orderLot.indexOf(".") != -1){
				String[] ArrayList = orderLot.split("\\.");
				if(ArrayList == null || ArrayList.length == 0 || "".equals(ArrayList[0])){
					message = AppMain.getInstance().getString(R.string.gts_err_msg_10119, product.minLot, product.maxLot);
				}else{
					double dbOrderLot = StringParser.toDouble(orderLot);
					// Zero, a value below minLot or a value above maxLot gets the range message
					// showing both bounds.
					if(DoubleConverter.isEqualAtPrecision(dbOrderLot, 0.0d, 2)
							|| DoubleConverter.isLessAtPrecision(StringParser.toDouble(orderLot), product.minLot,2)
							|| DoubleConverter.isGreaterAtPrecision(StringParser.toDouble(orderLot), product.maxLot,2)){
						message = AppMain.getInstance().getString(R.string.gts_err_msg_10119, product.minLot, product.maxLot);
					}else{
						// The step is tested in hundredths. With unitLot 0.1 the divisor is 10, so
						// 1.20 gives 120 % 10 = 0 and passes, while 1.25 gives 125 % 10 = 5 and
						// gets the step message showing unitLot.
						double remainder = (DoubleConverter.roundToPrecision(2, dbOrderLot * 100)
								% DoubleConverter.roundToPrecision(2, product.unitLot * 100));
						if (!DoubleConverter.isEqualAtPrecision(remainder, 0.0d, 2)) {
							message = AppMain.getInstance().getString(R.string.gts_err_msg_10104, product.unitLot);
						}
					}
				}
			}else{
				// Input without a dot goes through the same range and step checks.
				double dbOrderLot = StringParser.toDouble(orderLot);
				if(DoubleConverter.isEqualAtPrecision(dbOrderLot, 0.0d, 2)
						|| DoubleConverter.isLessAtPrecision(StringParser.toDouble(orderLot), product.minLot,2)
						|| DoubleConverter.isGreaterAtPrecision(StringParser.toDouble(orderLot), product.maxLot,2)){
					message = AppMain.getInstance().getString(R.string.gts_err_msg_10119, product.minLot, product.maxLot);
				}else{
					double remainder = (DoubleConverter.roundToPrecision(2, dbOrderLot * 100)
							% DoubleConverter.roundToPrecision(2, product.unitLot * 100));
					if (!DoubleConverter.isEqualAtPrecision(remainder, 0.0d, 2)) {
						message = AppMain.getInstance().getString(R.string.gts_err_msg_10104, product.unitLot);
					}
				}
			}
		}
		return message;
	}

	public static String checkOrderSpread(GTSProduct product, OrderPriceRangeConverter priceRangeConverter, String orderPrice,
			int direction) {
		String message = "";
		ProductPrecision precision = ProductPrecision.findByCode(product.prdCode);
		if(precision==null){
			precision = new ProductPrecision();
		}
		if (direction == 0) {
			// Tests the upper limit and upper stop bounds, and direction swaps which message each
			// breach shows. For direction 0 the limit bound gives the orderSpread message and the
			// stop bound the maxRange one; otherwise it is the reverse. When both fail, the second
			// test's message wins.
			if (priceRangeConverter.upperLimitRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10122);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.orderSpread);
			}
			if (priceRangeConverter.upperStopRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10123);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		} else {
			if (priceRangeConverter.upperLimitRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10123);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}

			if (priceRangeConverter.upperStopRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10122);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.orderSpread);
			}
		}
		return message;
	}

	// 市价范围
	public static String checkMarketRange(GTSProduct product, String orderPrice) {
		String message = "";
		ProductPrecision precision = ProductPrecision.findByCode(product.prdCode);
		if(precision==null){
			precision = new ProductPrecision();
		}
		if(orderPrice!=null && !"".equals(orderPrice)) 
		{
			// Input that starts with a dot returns the market-range message at once, filled with 0
			// and maxmprange.
			if(orderPrice.indexOf(".") != -1){
				String[] pArray = orderPrice.split("\\.");
				if(pArray == null || pArray.length == 0 || "".equals(pArray[0])){
					String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10105);
					String result = ret
						.replaceAll(".2f", "."+precision.getDecimals()+"f");
					return message = String.format(result, 0.0f,
							product.maxmprange);
				}
			}
		}
		// A null price returns ""; an empty price, or one above maxmprange at two decimals, gets
		// the same market-range message, and anything else returns "".
		return (orderPrice != null && (orderPrice.isEmpty() || DoubleConverter.isGreaterAtPrecision(
				StringParser.toDouble(orderPrice), product.maxmprange, 2)))
				? String.format(AppMain.getInstance().getString(R.string.gts_err_msg_10105).replaceAll(".2f", "."+precision.getDecimals()+"f"), 0.0f,
						product.maxmprange)
				: message;
	}
	
	//挂单区间
	public static String checkSpreadLimits(GTSProduct product, OrderPriceRangeConverter priceRangeConverter,String orderPrice, int direction) {
		String message = "";
		ProductPrecision precision = ProductPrecision.findByCode(product.prdCode);
		if(precision==null){
			precision = new ProductPrecision();
		}
		if (direction == 0) {
			// Same scheme as checkOrderSpread, but on the lower trigger and lower stop bounds. For
			// direction 0 the trigger bound gives the maxRange message and the stop bound the
			// orderSpread one, swapped for other directions, with the later test overwriting the
			// earlier.
			if (priceRangeConverter.lowerTriggerRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10123);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
			if (priceRangeConverter.lowerStopRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10122);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.orderSpread);
			}
		} else {
			if (priceRangeConverter.lowerTriggerRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10122);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.orderSpread);
			}
			if (priceRangeConverter.lowerStopRange.isBeyondBound(StringParser.toDouble(orderPrice), precision)) {
				String ret = AppMain.getInstance().getString(R.string.gts_err_msg_10123);
				String result = ret
					.replaceAll(".2f", "."+precision.getDecimals()+"f");
				message = String.format(result, product.maxRange);
			}
		}
		return message;
	}
}
