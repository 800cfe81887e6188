/*
 * Market-close form for an existing position. start saves the position in ObjectSessionStore and
 * passes its key, and parseIntent restores it. runPendingTasks derives the command, product,
 * precision, ids and opposite direction from the position. bindDetails and initData read those
 * fields, and bindDetails returns early until both the position and the product are set.
 */
package com.velvino.gts.pages.trade;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.ObjectSessionStore;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage$PostMarketOrderReqMsg;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;

/**
 * 市价平仓界面
 * 
 */
public class MarketCloseOrderActivity extends MarketOrderActivity {
	private GTSPositionInfo positionInfo = null;

	public static void start(FragmentActivity context, GTSPositionInfo mPositionInfo) {
		Intent intent = new Intent(context, MarketCloseOrderActivity.class);
		intent.putExtra("mPositionInfo", ObjectSessionStore.saveObject(mPositionInfo));
		context.startActivity(intent);
	}

	@Override
	public void parseIntent(Intent intent) {
		if (intent != null) {
			if (!"".equals(intent.getStringExtra("mPositionInfo")))
				positionInfo = (GTSPositionInfo) ObjectSessionStore.getObject(intent.getStringExtra("mPositionInfo"));
		}
	}

	@Override
	public void bindDetails(boolean reloadDefaults) {
		if (positionInfo == null || product == null)
			return;
		chargeText.setVisibility(View.GONE);
		lotEdit.setMin(0.01);
		// Closing may be partial: the lot runs from 0.01 up to the full position lot, stepping by
		// the product's unitLot.
		lotEdit.setMax(positionInfo.lot);
		lotEdit.setMinSteps(product.unitLot);
		rangeEdit.setMin(0);
		rangeEdit.setMax(product.maxmprange);
		// Product "023" gets three-decimal steps and label; others show two decimals, so a max of
		// 0.5 reads "(0.00-0.50)".
		if ("023".equals(symbolCode)) {
			rangeEdit.setMinSteps(0.001d);
			String marginString = String.format("(%1$.3f-%2$.3f)", 0.00f, product.maxmprange);
			marginText.setText(marginString);
		} else {
			String marginString = String.format("(%1$.2f-%2$.2f)", 0.00f, product.maxmprange);
			marginText.setText(marginString);
		}
		if (reloadDefaults) {
			// The range defaults to the value remembered for this symbol, falling back to
			// defmprange. The lot defaults to the whole position.
			rangeEdit.setText(precision.format(GTConfig.getInstance().getCurRange(symbolCode, product.defmprange).doubleValue()));
			lotEdit.setText(StringFormatter.formatFixed2(positionInfo.lot));
		}
	}

	@Override
	public boolean initPendingTasks() {
		// Returns false when no position was restored from the Intent.
		return positionInfo != null;
	}

	@Override
	public void runPendingTasks() {
		orderCmd = GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT;
		orderRequest = new GTServerMessage$PostMarketOrderReqMsg(orderCmd);
		// positionLot and initialLot both carry the position's lot.
		positionLot = positionInfo.lot;
		intentId = positionInfo.orderId;
		product = GTSProduct.getProductByCode(positionInfo.productId);
		symbolCode = positionInfo.productId;
		precision = ProductPrecision.findByCode(symbolCode);
		if (precision == null)
			precision = new ProductPrecision();
		rangeEdit.setDecimalDigits(precision.decimals);
		productId = positionInfo.prdId;
		initialLot = positionInfo.lot;
		orderTime = positionInfo.time;
		// 平仓方向与持仓方向相反
		tradeDir = 0 == positionInfo.tradeDir ? 1 : 0;
		displayName = GTSQuote.getProductName(symbolCode);
		// Ids longer than six characters show only their last six, so "123456789" shows as
		// "456789".
		if (intentId.length() > 6) {
			String num = intentId.substring(intentId.length() - 6, intentId.length());
			orderIdText.setText(getString(R.string.trade_dingdanhao, num));
		} else {
			orderIdText.setText(getString(R.string.trade_dingdanhao, intentId));
		}
	}

	@Override
	public void initData() {
		infoText.setText(displayName);
		titleBar.setLeftResource(R.string.chicang_sijiapingcang);
		orderTitle = getString(R.string.title_activity_sijiapingcang);
		// A direction other than 0 or 1 leaves the title without a suffix.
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
}
