/*
 * Shows the result of submitting or modifying a stop/limit order. start saves the order message in
 * ObjectSessionStore, puts its key, title, command and source page in the Intent, and finishes the
 * caller. handleIntent restores these into the base class fields. initPendingTasks sets the back
 * label and fills the detail rows from the message. runPendingTasks arms the timeout and sends the
 * message. onReply turns the reply status into either a warning or a success view.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.ObjectSessionStore;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTReqServerTask;
import com.velvino.gts.clientcore.GTReqServerTask$RequestTaskConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostOrderStepMsg;
import com.velvino.gts.pages.symbols.QuoteItemView;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;

/**
 * 广告委托开仓结果界面
 * 
 */
public class AdPendingCreateOrderResultActivity extends OrderResultActivity {
	private GTServerMessage$PostOrderStepMsg pendingOrderMsg;

	/**
	 * REORDER_TO_FRONT brings an existing instance of this page forward rather than stacking a new
	 * one. Finishing the caller means Back does not return to the order form.
	 */
	public static void start(Activity activity, String mTitle, int cmd, GTServerMessage$PostOrderStepMsg orderMsg, int fromType) {
		Intent intent = new Intent(activity, AdPendingCreateOrderResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("mTitle", mTitle);
		intent.putExtra("cmd", cmd);
		intent.putExtra("orderMsg", ObjectSessionStore.saveObject(orderMsg));
		intent.putExtra("fromType", fromType);
		activity.startActivity(intent);
		activity.finish();

	}

	/**
	 * 接收远程传递的数据
	 * @param intent
	 */
	@Override
	public void handleIntent(Intent intent) {
		if (intent != null) {
			if (!"".equals(intent.getStringExtra("orderMsg"))) {
				pendingOrderMsg = (GTServerMessage$PostOrderStepMsg) ObjectSessionStore.getObject(intent.getStringExtra("orderMsg"));
				// The lookup can still leave precision null; bindOrderDetails then replaces it
				// with a default ProductPrecision.
				precision = ProductPrecision.findById(pendingOrderMsg.prdId);
			}
			titleBar.setAppTitle(intent.getStringExtra("mTitle"));;
			// When the extra is absent, the page treats the request as posting a new step order.
			requestType = intent.getIntExtra("cmd", GTCommand.GT_CMD_POST_ORDER_STEPBY);
			sourcePage = intent.getIntExtra("fromType", 0);
		}
	}

	/**
	 * 提交请求的返回操作
	 */
	@Override
	public void onReply(boolean success, GTServerMessage response) {
		// Both flags are set before the possible finish below, so they hold even when the page
		// closes here.
		timeoutEnabled = false;
		resultDisplayed = true;
		if (pendingFinish)
			finish();
		// runPendingTasks sets timeoutPending; a reply is rendered only while it is still true.
		if (timeoutPending) {
			int status = response.response.status;
			if (!success) {
				String errorMessage;
				// Statuses 23 and 13 build messages from local limits: the user's orderLimit and
				// the product's lotLimit. Status 36 uses a fixed text, and any other status is
				// looked up in the shared error table.
				if (status == 23)
					errorMessage = AppMain.getInstance().getString(R.string.trade_chicang_xianzhi, GTSUserInfo.getInstance().orderLimit);
				else if (status == 13)
					errorMessage = AppMain.getInstance().getString(R.string.trade_danbi_xianzhi, GTSProduct.getProductByCode(pendingOrderMsg.getProductCode()).lotLimit);
				else if (status == 36) {
					errorMessage = AppMain.getInstance().getString(R.string.trade_zijin_buzu);
				} else
					errorMessage = GTSErrorCode.getInstance().getErrorDescription(getResources(), status);
				showWarning("", errorMessage, 2);
			} else {
				resultAdapter.notifyDataSetChanged();
				showSuccess("", "");
				// On success, a modify request only hides the secondary button. A new order
				// instead stores its lot as the remembered lot for the product and sets a
				// QuoteItemView flag; product "022" has its own flag.
				if (requestType == GTCommand.GT_CMD_MODIFY_ORDER_STEPBY)
					secondaryButton.setVisibility(View.GONE);
				else {
					GTConfig.getInstance().saveCurLot(pendingOrderMsg.getProductCode(), pendingOrderMsg.lot);
					if("022".equals(pendingOrderMsg.getProductCode())){
						QuoteItemView.lotUpdated022=true;
					}else{
						QuoteItemView.lotUpdatedOthers=true;
					}
					// pageTitle holds the last non-"*" code that onPendingUpdate received.
					super.addResultMessage(pageTitle);
				}
			}
		}
	}

	@Override
	public void initPendingTasks() {
		// For new orders the label follows sourcePage: 0 means the quote list and 1 means the
		// chart. Other values leave the label unchanged.
		if (requestType == GTCommand.GT_CMD_MODIFY_ORDER_STEPBY)
			titleBar.setLeftResource(R.string.heyue_wtpc);
		else if (requestType == GTCommand.GT_CMD_POST_ORDER_STEPBY) {
			if (sourcePage == 0) // 行情-->下单
				titleBar.setLeftResource(R.string.heyue_ad);
			else if (sourcePage == 1) // 走势-->下单
				titleBar.setLeftResource(R.string.chart_ad);
		}
		bindOrderDetails();
	}

	@Override
	public void runPendingTasks() {
		timeoutEnabled = true;
		timeoutPending = true;
		scheduleTimeout();
		// The request is sent without the default dialog and as non-cancellable, and its reply is
		// handled in onReply.
		GTServerMessage msg = GTServerMessage.create(requestType);
		msg.request = pendingOrderMsg;
		GTReqServerTask$RequestTaskConfig config = GTReqServerTask$RequestTaskConfig.createDefault();
		config.showDialog = false;
		config.setCancelable(false);
		GTManager.getInstance().sendRequest(this, this, msg, config);
	}

	@Override
	public void onPriceUpdate(String code) {

	}

	// 收到全局产品属性更新事件
	@Override
	public void onProductUpdate(String code) {

	}

	@Override
	public void onPositionUpdate(String code) {

	}

	@Override
	public void onAllPositionUpdate(int mCount) {

	}

	@Override
	public void onUserInfoUpdate() {
	}

	@Override
	public void onPendingUpdate(int type, String code) {
		// The wildcard "*" is ignored, so pageTitle keeps the last concrete code.
		if (!"*".equals(code))
			pageTitle = code;
	}


	/**
	 * Rows are direction, lot with two decimals, and the open price: openOrderType 1 shows
	 * limitPrice, any other value shows stopPrice. Close prices follow closeOrderType: 1 shows
	 * limit only, 2 shows stop only, and any other value shows both. Modify requests also add the
	 * open order id as a message.
	 */
	protected void bindOrderDetails() {

		if (precision == null)
			precision = new ProductPrecision();
		addResultRow(labelOrderPrice, GTSQuote.getDirectionName(pendingOrderMsg.prdId));
		showStatusByType(pendingOrderMsg.openOrderType);

		addResultRow(labelTrigger, StringFormatter.formatFixed2(pendingOrderMsg.lot));

		if (1 == pendingOrderMsg.openOrderType) {
			addResultRow(labelOrderStatus, precision.format(pendingOrderMsg.limitPrice));
		} else {
			addResultRow(labelOrderType, precision.format(pendingOrderMsg.stopPrice));
		}

		showStatusByCode(pendingOrderMsg.closeOrderType);
		if (1 == pendingOrderMsg.closeOrderType) {
			addResultRow(labelOrderStatus, precision.format(pendingOrderMsg.closeLimitPrice));
		} else if (2 == pendingOrderMsg.closeOrderType) {
			addResultRow(labelOrderType, precision.format(pendingOrderMsg.closeStopPrice));
		} else {
			addResultRow(labelOrderStatus, precision.format(pendingOrderMsg.closeLimitPrice));
			addResultRow(labelOrderType, precision.format(pendingOrderMsg.closeStopPrice));
		}

		showSubmitStatus(pendingOrderMsg.validTime);

		if (GTCommand.GT_CMD_MODIFY_ORDER_STEPBY == requestType) {
			super.addResultMessage(pendingOrderMsg.openOrderId);
		}
	}
}
