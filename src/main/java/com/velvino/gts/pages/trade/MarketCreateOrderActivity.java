/*
 * Market-open order form. start passes product id and code, direction, lot and source page as
 * extras. parseIntent reads them and resolves the product and starting lot. runPendingTasks sets
 * the command, request, display name and precision. bindDetails bounds the lot and range editors
 * from the product, initData sets the titles, and closeActivity returns to the tab the user came
 * from.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage$PostMarketOrderReqMsg;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.StringFormatter;

/**
 * 
 *   市价开仓
 * 
 */
public class MarketCreateOrderActivity extends MarketOrderActivity {

	/**
	 * @param context
	 *            上下文
	 * @param productCode
	 *            产品代码
	 * @param productId
	 *            产品id
	 * @param curTrade
	 *            交易方向
	 * @param curLot
	 *            当前手数
	 */
	public static void start(Activity context, String productCode, int productId, int curTrade, double curLot, int fromType) {
		Intent intent = new Intent(context, MarketCreateOrderActivity.class);
		intent.putExtra("prdID", productId);
		intent.putExtra("prdCode", productCode);
		intent.putExtra("orderDir", curTrade);
		intent.putExtra("lot", curLot);
		intent.putExtra("fromType", fromType);
		context.startActivity(intent);
	}

	@Override
	public void parseIntent(Intent intent) {
		if (intent != null) {
			productId = intent.getIntExtra("prdID", 0);
			symbolCode = intent.getStringExtra("prdCode");
			tradeDir = intent.getIntExtra("orderDir", 0);
			product = GTSProduct.getProductByCode(symbolCode);
			initialLot = intent.getDoubleExtra("lot", 0);
			fromType=intent.getIntExtra("fromType", 0);
			// A zero lot falls back to the lot remembered for the symbol. Its default is the first
			// handlist entry, or 0 when the product is unknown or the list is empty.
			if (DoubleConverter.isZero(initialLot)) {
				float defaultLot = (product != null && product.handlist.length > 0 ? product.handlist[0] : 0);
				initialLot = GTConfig.getInstance().getCurLot(symbolCode, defaultLot);
			}
		}
	}

	@Override
	public void bindDetails(boolean reloadDefaults) {
		if (product == null)
			return;
		Log.i("MarketCreateOrderActivity", "mProduct.minLot" + product.minLot + "   mProduct.maxLot" + product.maxLot);
		// Shows the allowed lot range with two decimals, e.g. min 0.01 and max 50 read
		// "(0.01-50.00)".
		String lotRange = String.format("(%1$.2f-%2$.2f)", product.minLot, product.maxLot);
		Log.i("MarketCreateOrderActivity", "========lotRange=======" + lotRange);
		chargeText.setText(lotRange);
		lotEdit.setMax(product.maxLot);
		lotEdit.setMin(product.minLot);
		lotEdit.setMinSteps(product.unitLot);
		rangeEdit.setMin(0);
		rangeEdit.setMax(product.maxmprange);
		// Product "023" uses three-decimal range steps and label; other products use two decimals.
		if ("023".equals(symbolCode)) {
			rangeEdit.setMinSteps(0.001d);
			String marginString = String.format("(%1$.3f-%2$.3f)", 0.00f, product.maxmprange);
			marginText.setText(marginString);
		} else {
			String marginString = String.format("(%1$.2f-%2$.2f)", 0.00f, product.maxmprange);
			marginText.setText(marginString);
		}
		if (reloadDefaults) {
			rangeEdit.setText(precision.format(GTConfig.getInstance().getCurRange(symbolCode, product.defmprange).doubleValue()));
			// initialLot is the lot from the Intent, or the remembered/default lot chosen in
			// parseIntent.
			lotEdit.setText(StringFormatter.formatFixed2(initialLot));
		}
	}

	@Override
	public boolean initPendingTasks() {
		// Returns false when the product code did not match a known product.
		return product != null;
	}

	@Override
	public void runPendingTasks() {
		orderCmd = GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT;
		orderRequest = new GTServerMessage$PostMarketOrderReqMsg(orderCmd);
		displayName = GTSQuote.getProductName(symbolCode);
		precision = ProductPrecision.findByCode(symbolCode);
		if (precision == null)
			precision = new ProductPrecision();
		rangeEdit.setDecimalDigits(precision.decimals);
	}

	@Override
	public void initData() {
		infoText.setText(displayName);
		// fromType 0 means the quote list and 1 means the chart; any other value uses a third
		// label.
		if(fromType==0)
			titleBar.setLeftResource(R.string.heyue_ad);
		else if(fromType==1)
			titleBar.setLeftResource(R.string.chart_ad);
		else
			titleBar.setLeftResource(R.string.chicang_sijiakaicang);
		orderTitle = getString(R.string.title_activity_sijiakaicang);
		switch (tradeDir) {
		case 0:
			orderTitle += " - " + getString(R.string.trade_duo);
			break;
		case 1:
			orderTitle += " - " + getString(R.string.trade_kong);
			break;
		}
		titleBar.setAppTitle(orderTitle);
	}
	
	@Override
	protected void closeActivity() {
		// Sources 0 and 1 switch the main tab back to "quote" or "chart" before closing; any other
		// source just finishes.
		if(fromType==0){
			MainTabActivity.getInstance().switchTab("quote");
		}else if(fromType==1){
			MainTabActivity.getInstance().switchTab("chart");
		}
		finish();
	}
}
