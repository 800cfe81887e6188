/*
 * Shows the outcome of posting, modifying or closing a pending order, and sends the requests that
 * produce that outcome. A launcher stores the request message in ObjectSessionStore and passes its
 * key and options as Intent extras. handleIntent reads them back, initPendingTasks fills the title
 * bar and result rows, and runPendingTasks starts the timeout and sends. When cancelling is asked
 * for, each pending order that targets the request's orderId is cancelled one at a time, with
 * every next send made from onReply. Only after the last cancel succeeds is the main request sent,
 * and its reply is shown either as success or as a mapped error warning.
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
import com.velvino.gts.clientcore.GTReqServerTask$RequestTaskConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.pages.symbols.QuoteItemView;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;

public class PendingOrderResultActivity extends OrderResultActivity {

	// 1:限价单、2:停损单、3:双向委托
	private int orderType = 1;
	/**
	 * When true, runPendingTasks cancels the linked pending orders before sending orderRequest; it
	 * is set false once the last cancel is acknowledged.
	 */
	private boolean cancelExistingOrders;
	/**
	 * The order built by the caller, fetched from ObjectSessionStore in handleIntent; it is sent
	 * unchanged as the main request and supplies every displayed value.
	 */
	private GTServerMessage$PostPendingOrderReqMsg orderRequest;
	/**
	 * Pending orders whose targetOrderId equals orderRequest.orderId, gathered in runPendingTasks;
	 * it stays null until then, and onReply reads its size.
	 */
	private ArrayList pendingOrders;
	/**
	 * Index of the next entry in pendingOrders to cancel, which also equals the number of cancels
	 * already sent.
	 */
	private int pendingOrderIndex = 0;

	/**
	 * @param orderType 1=limit, 2=stop, 3=limit and stop
	 */
	public static void launch(Activity context, String title, int requestType, int orderType, 
			GTServerMessage$PostPendingOrderReqMsg orderMessage) {
		Intent intent = new Intent(context, PendingOrderResultActivity.class);
		// REORDER_TO_FRONT brings a running instance of this activity forward instead of stacking
		// a new one, and the caller finishes itself right after starting it.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("cmd", requestType);
		intent.putExtra("mOrderType", orderType);
		intent.putExtra("mTitle", title);
		// Only a string key goes into the Intent; handleIntent uses it to fetch the message back.
		// No fromType extra is put, so sourcePage reads as 0.
		intent.putExtra("orderMsg", ObjectSessionStore.saveObject(orderMessage));
		intent.putExtra("isCancelExistingOrders", false);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * @param orderType 1=limit, 2=stop, 3=limit and stop
	 */
	public static void launchWithOptions(Activity context, String title, int requestType, int orderType,
			GTServerMessage$PostPendingOrderReqMsg orderMessage, boolean isCancelExisting, int fromType) {
		// Same extras as launch, plus fromType, which initPendingTasks maps to the back label (0
		// quotes, 1 chart), and an isCancelExistingOrders value chosen by the caller.
		Intent intent = new Intent(context, PendingOrderResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("cmd", requestType);
		intent.putExtra("mOrderType", orderType);
		intent.putExtra("mTitle", title);
		intent.putExtra("orderMsg", ObjectSessionStore.saveObject(orderMessage));
		intent.putExtra("isCancelExistingOrders", isCancelExisting);
		intent.putExtra("fromType", fromType);
		context.startActivity(intent);
		context.finish();
	}
	
	/**
	 * Wraps a request in a server message of type reqType and sends it with no progress dialog,
	 * not cancelable, with this activity passed as the callback.
	 */
	private void sendOrderRequest(GTServerMessage$PostPendingOrderReqMsg orderReqMsg, int reqType) {
		GTServerMessage sendMsg = GTServerMessage.create(reqType);
		sendMsg.request = orderReqMsg;
		GTReqServerTask$RequestTaskConfig reqConfig = GTReqServerTask$RequestTaskConfig.createDefault();
		reqConfig.showDialog = false;
		reqConfig.setCancelable(false);
		GTManager.getInstance().sendRequest(this, this, sendMsg, reqConfig);
	}

	/**
	 * Sends one step of the chain: the next cancel if any remain to be sent, otherwise the main
	 * request built from requestType and orderRequest.
	 */
	private void sendNextPendingOrder() {
		if (cancelExistingOrders && pendingOrderIndex < pendingOrders.size()) {
			// With an empty list the main request is sent directly by the else branch.
			// cancel the existing orders one by one before sending the new one
			GTServerMessage$PostPendingOrderReqMsg cancelMsg = buildPendingOrderRequest(
					(GTSPendingOrderInfo) pendingOrders.get(pendingOrderIndex),
					GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT);
			sendOrderRequest(cancelMsg, GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT);
			// The index is bumped after sending, so when the reply arrives it already equals the
			// number of cancels sent; onReply compares it with the list size to tell whether this
			// was the last one.
			pendingOrderIndex++;
		} else {
			GTServerMessage sendMsg = GTServerMessage.create(requestType);
			sendMsg.request = orderRequest;
			GTReqServerTask$RequestTaskConfig reqConfig = GTReqServerTask$RequestTaskConfig.createDefault();
			reqConfig.showDialog = false;
			reqConfig.setCancelable(false);
			GTManager.getInstance().sendRequest(this, this, sendMsg, reqConfig);
		}
	}
	
	
	/**
	 * Builds a request of the given command from a cached pending order by copying its id,
	 * direction, status, lot, time and price fields; intentId also takes the orderId. Here it is
	 * used to build the cancel requests.
	 */
	public GTServerMessage$PostPendingOrderReqMsg buildPendingOrderRequest(GTSPendingOrderInfo pendingOrder, int cmd) {
		GTServerMessage$PostPendingOrderReqMsg orderRequest = new GTServerMessage$PostPendingOrderReqMsg(cmd);
		orderRequest.orderId = pendingOrder.orderId;
		orderRequest.intentId = pendingOrder.orderId;
		orderRequest.targetOrderId = pendingOrder.targetOrderId;
		orderRequest.roId = pendingOrder.roId;
		orderRequest.productId = pendingOrder.productId;
		orderRequest.prdId = pendingOrder.prdId;
		orderRequest.opType = pendingOrder.opType;
		orderRequest.tradeDir = pendingOrder.tradeDir;
		orderRequest.positionDir = pendingOrder.positionDir;
		// 委托单状态
		orderRequest.tradeStatus = pendingOrder.tradeStatus;
		// 委托单有效类型
		orderRequest.validType = pendingOrder.validType;
		// 委托单有效标记
		orderRequest.validFlag = pendingOrder.validFlag;
		// 数量
		orderRequest.lot = pendingOrder.lot;
		// 有效时间
		orderRequest.time = pendingOrder.time;
		// 停损价格
		orderRequest.stopPrice = pendingOrder.stopPrice;
		// 限价
		orderRequest.limitPrice = pendingOrder.limitPrice;
		// 极限范围
		orderRequest.range = pendingOrder.range;
		return orderRequest;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Missing extras fall back to a limit order, no cancelling, sourcePage 0 and a new
		// pending-order post.
		if (intent != null) {
			orderType = intent.getIntExtra("mOrderType", 1);
			cancelExistingOrders = intent.getBooleanExtra("isCancelExistingOrders", false);
			sourcePage = intent.getIntExtra("fromType", 0);
			// An empty key skips the lookup and leaves orderRequest and precision unchanged.
			if(!"".equals(intent.getStringExtra("orderMsg")))
			{
				orderRequest = (GTServerMessage$PostPendingOrderReqMsg)ObjectSessionStore.getObject(intent.getStringExtra("orderMsg"));
				// precision stays null if no entry matches prdId; refreshOrderViews then
				// substitutes a default.
				precision = ProductPrecision.findById(orderRequest.prdId);
			}
			titleBar.setAppTitle(intent.getStringExtra("mTitle"));
			requestType = intent.getIntExtra("cmd", GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT);
		}
	}

	@Override
	public void onReply(boolean isSucc, GTServerMessage reply) {
		// pendingFinish closes the page, but the reply is still processed below.
		if (pendingFinish) {
			finish();
		}
		// Replies are handled only while timeoutPending is set, which runPendingTasks turns on;
		// otherwise the reply is dropped.
		if (!timeoutPending) {
			return;
		}
		int errorCode = reply.response.status;
		if (isSucc) {
			// A successful cancel moves the chain on. With two linked orders: runPendingTasks
			// sends cancel 0 and the index becomes 1. Its reply sees 1 < 2 and sends cancel 1,
			// making the index 2. That reply sees 2 == 2, clears the flag and sends the main
			// request, whose reply falls to the else branch.
			if (reply.response.cmd == GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT && pendingOrderIndex <= pendingOrders.size()) {
				if (pendingOrderIndex == pendingOrders.size()) {
					cancelExistingOrders = false;
					GTServerMessage sendMsg = GTServerMessage.create(requestType);
					sendMsg.request = orderRequest;
					GTReqServerTask$RequestTaskConfig reqConfig = GTReqServerTask$RequestTaskConfig.createDefault();
					reqConfig.showDialog = false;
					reqConfig.setCancelable(false);
					GTManager.getInstance().sendRequest(this, this, sendMsg, reqConfig);
				} else {
					sendNextPendingOrder();
				}
			} else {
				// A reply to the main request ends the wait, so the timeout is disabled before the
				// result is shown.
				timeoutEnabled = false;
				if(requestType == GTCommand.GT_CMD_MODIFY_CLOSE_PENDING_INDENT || requestType == GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT){
					// Modify requests hide the secondary button and add no message line here.
					secondaryButton.setVisibility(View.GONE);
				}
				else if (requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT) {
					addResultMessage(pageTitle);
				}
				else {
					// Only for new pending orders: the lot just used is saved as the product's
					// current lot, and QuoteItemView is flagged, with product code "022" on its
					// own flag and every other code on a shared one.
					GTConfig.getInstance().saveCurLot(orderRequest.getProductCode(), orderRequest.lot);
					if ("022".equals(orderRequest.getProductCode())) {
						QuoteItemView.lotUpdated022 = true;
					} else {
						QuoteItemView.lotUpdatedOthers = true;
					}
					addResultMessage(pageTitle);
				}
				resultAdapter.notifyDataSetChanged();
				showSuccess("","");
			}
		} else {
			// Any failed reply ends the chain, including a failed cancel, after which the main
			// request is never sent.
			timeoutEnabled = false;
			String message = null;
			// Code 23 fills its message with the user's orderLimit and code 13 with the product's
			// lotLimit; 36 has a fixed string, and every other code goes through GTSErrorCode.
			if (errorCode == 23) {
				message = AppMain.getInstance().getString(R.string.gts_err_msg_23, GTSUserInfo.getInstance().orderLimit);
			}else if (errorCode == 13) {
				message = AppMain.getInstance().getString(R.string.gts_err_msg_13, GTSProduct.getProductByCode(orderRequest.getProductCode()).lotLimit);
			}else if (errorCode == 36) {
				message = AppMain.getInstance().getString(R.string.gts_err_msg_36);
			} else {
				message = GTSErrorCode.getInstance().getErrorDescription(getResources(), errorCode);
			}
			showWarning("", message, 2);
		}
	}

	@Override
	public void initPendingTasks() {
		if (requestType == GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT
				|| requestType == GTCommand.GT_CMD_MODIFY_CLOSE_PENDING_INDENT){
			titleBar.setLeftResource(R.string.main_menu_item_entrust);
			// Modify requests use the orderId as the page title.
			pageTitle = orderRequest.orderId;
		}
		if(requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT)
		{
			// For new pending orders the back label follows sourcePage, 0 for quotes and 1 for
			// chart; any other value leaves it unset.
			if (sourcePage == 0) {
				titleBar.setLeftResource(R.string.main_menu_item_quote); 
			} else if (sourcePage == 1) {
				titleBar.setLeftResource(R.string.main_menu_item_chart);
			}
		}
		else if (requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT)
		{
			titleBar.setLeftResource(R.string.main_menu_item_trade);
		}	
		else
			titleBar.setLeftResource(R.string.main_menu_item_entrust);

		refreshOrderViews();
	}

	@Override
	public void runPendingTasks() {
		// The timeout flags are set before anything is sent so that onReply accepts the replies.
		timeoutEnabled = true;
		timeoutPending = true;
		this.scheduleTimeout();
		// The linked orders are gathered even when cancelling is off; in that case
		// sendNextPendingOrder ignores them and sends the main request straight away.
		pendingOrders = TradeCheck.getPendingOrdersByTarget(orderRequest.orderId);
		sendNextPendingOrder();
	}

	protected void refreshOrderViews() {
		// Falls back to a default ProductPrecision when handleIntent found none for prdId.
		if (precision == null) {
			precision = new ProductPrecision();
		}
		addResultRow(labelOrderPrice, GTSQuote.getDirectionName(orderRequest.prdId));
		// orderType picks the price rows: 1 shows the limit price, 2 the stop price and 3 both.
		// The lot is shown with two decimals in each of these cases, and any other value leaves
		// only the direction row.
		if (orderType == 1) {
			addResultRow(labelTrigger, StringFormatter.formatFixed2(orderRequest.lot));
			addResultRow(labelOrderStatus, precision.format(orderRequest.limitPrice));				
		} else if (orderType == 2) {
			addResultRow(labelTrigger, StringFormatter.formatFixed2(orderRequest.lot));
			addResultRow(labelOrderType, precision.format(orderRequest.stopPrice));
		} else if (orderType == 3) {
			addResultRow(labelTrigger, StringFormatter.formatFixed2(orderRequest.lot));
			addResultRow(labelOrderStatus, precision.format(orderRequest.limitPrice));
			addResultRow(labelOrderType, precision.format(orderRequest.stopPrice));
		}
		showSubmitStatus(orderRequest.validType);
		if(requestType == GTCommand.GT_CMD_MODIFY_CLOSE_PENDING_INDENT || requestType == GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT){
			// Modify results get the orderId here, when the rows are built; post and close-pending
			// requests add pageTitle after a successful reply.
			addResultMessage(orderRequest.orderId);
		}
	}

	@Override
	public void onAllPositionUpdate(int requestMsgType) {
	}

	@Override
	public void onPendingUpdate(int requestMsgType, String orderId) {
		// "*" is never used as a title; any other id replaces pageTitle, which a successful post
		// later adds as the result message.
		if (!"*".equals(orderId)) {
			pageTitle = orderId;
		}
	}

	@Override
	public void onPositionUpdate(String orderId) {}

	@Override
	public void onPriceUpdate(String productCode) {}

	@Override
	public void onProductUpdate(String productCode) {}

	@Override
	public void onUserInfoUpdate() {}

}
