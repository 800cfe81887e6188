/*
 * Result page for cancelling a pending order. It receives the order chosen on the cancel page,
 * fills result rows with its details, sends the cancel request and shows success or a warning from
 * the reply. handleIntent reads the order, sets precision and builds the title; for an OCO order
 * that also finds primaryOrder and secondaryOrder in the global pending-order list.
 * initPendingTasks reads those fields, picks the command from the position direction, and builds
 * and sends the request; onReply renders the outcome.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTReqServerTask$RequestTaskConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderResMsg;
import com.velvino.gts.pages.menu.hist.HistoryActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;

public class PendingOrderCancelResultActivity extends OrderResultActivity{
	
	private String logTag = PendingOrderCancelActivity.class.getSimpleName();
	
	private String titleText = "";
	
	// 当前选择的挂单
	private GTSPendingOrderInfo orderInfo;// 默认为普通挂单
	/**
	 * Set only for OCO orders, by updateTitle; either may be null when its partner is missing from
	 * the pending list.
	 */
	private GTSPendingOrderInfo primaryOrder;
	private GTSPendingOrderInfo secondaryOrder;
	/**
	 * 根据订单号和订单类型查找挂单
	 * 
	 * @param key 订单号
	 * @param pkType 查找类型(0=订单号,1=反向订单号)
	 * @return 返回挂单或者空
	 */
	private GTSPendingOrderInfo findPendingOrder(String key, int pkType) {
		// Returns the first match of a linear scan: pkType 0 compares orderId, any other value
		// compares roId, and no match gives null.
		ArrayList<GTSPendingOrderInfo> pendingOrders = GTSPendingOrderInfo.getPendingOrders();
		for (int i = 0; i < pendingOrders.size(); i++) {
			if (pkType == 0) {
				// 主键查找
				if (key.equals(pendingOrders.get(i).orderId))
					return pendingOrders.get(i);
			} else {
				// 反向订单号查找
				if (key.equals(pendingOrders.get(i).roId))
					return pendingOrders.get(i);
			}
		}
		return null;
	}
	
	/**
	 * 启动Activity
	 * @param orderInfo	当前合约订单的选择(默认为普通挂单)
	 */
	public static void start(Activity context, GTSPendingOrderInfo orderInfo) {
		Intent intent = new Intent(context, PendingOrderCancelResultActivity.class);
		// With FLAG_ACTIVITY_REORDER_TO_FRONT, an instance already in the task is moved to the
		// front instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putSerializable("orderInfo", orderInfo);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	/**
	 * 发送撤销报文
	 * 
	 * @param reqMsg
	 *            挂单明细
	 */
	private void sendCancelRequest(GTServerMessage$PostPendingOrderReqMsg reqMsg) {

		// The timeout state is set before sending; onReply clears timeoutEnabled and renders the
		// result only while timeoutPending is true.
		timeoutEnabled = true;
		timeoutPending = true;
		scheduleTimeout();
		// requestType must already be chosen, as initPendingTasks does before calling here.
		GTServerMessage serverMessage = GTServerMessage.create(requestType);
		serverMessage.request = reqMsg;
		GTReqServerTask$RequestTaskConfig config = GTReqServerTask$RequestTaskConfig.createDefault();
		// The request shows no progress dialog and is marked not cancelable.
		config.showDialog = false;
		config.setCancelable(false);
		GTManager.getInstance().sendRequest(this, this, serverMessage, config);
	}
	
	/**
	 * 更新当前页面标题
	 */
	private void updateTitle() {
		int swapValue;
		// Plain orders are titled by opType. OCO orders use pending_title_btsub and find their
		// pair by the same roId rules as the cancel page, with no fallback when a half is missing.
		if (orderInfo.validFlag == 0) {
			swapValue = opTypeTitleRes();
		} else {
			swapValue = R.string.pending_title_btsub;
					if (orderInfo.positionDir == 0) {
						// 仓位为买
						primaryOrder = orderInfo;
						secondaryOrder = findPendingOrder(primaryOrder.roId, 0);

					} else {
						// 仓位为卖
						secondaryOrder = orderInfo;
						primaryOrder = findPendingOrder(secondaryOrder.orderId, 1);

					}

		}

		if (swapValue != 0) {
			titleText = getString(swapValue);
		}
		// positionDir 0 adds pending_position_prefix; any other value adds
		// pending_position_subfix.
		if (orderInfo.positionDir == 0) {
			titleText += getString(R.string.pending_position_prefix); 
		} else {
			titleText += getString(R.string.pending_position_subfix);
		}

		// The suffix follows the selected order's tradeDir, not the primary's; values other than 0
		// and 1 add none.
		switch (orderInfo.tradeDir) {
		case 0:
			titleText += " - " + getString(R.string.ui_quoteitem_bid_subfix);
			break;
		case 1:
			titleText += " - " + getString(R.string.ui_quoteitem_ask_prefix);
			break;
		default:
			break;
		}
		titleText = getString(R.string.ui_transtitle_header) + titleText;
		titleBar.setAppTitle(titleText);
	}
	
	/**
	 * Maps opType 1, 2 and 3 to a title string id; other values give 0, which leaves the title's
	 * kind text empty.
	 */
	private int opTypeTitleRes() {
		if (orderInfo.opType == 1) {
			return R.string.pending_title_btbuy;
		} else if (orderInfo.opType == 2) {
			return R.string.pending_title_btpend;
		} else if (orderInfo.opType == 3) {
			// 双子挂单
			return R.string.pending_title_opoco;
		}
		return 0;
	}
	
	public GTServerMessage$PostPendingOrderReqMsg buildRequest(GTSPendingOrderInfo order) {
		// Copies every order field into the request unchanged; requestType is passed to the
		// constructor, so it must be set first.
		GTServerMessage$PostPendingOrderReqMsg req = new GTServerMessage$PostPendingOrderReqMsg(requestType);
		req.orderId = order.orderId;
		req.targetOrderId = order.targetOrderId;
		req.roId = order.roId;
		req.productId = order.productId;
		req.prdId = order.prdId;
		req.opType = order.opType;
		req.tradeDir = order.tradeDir;
		req.positionDir = order.positionDir;
		req.tradeStatus = order.tradeStatus;
		req.validType = order.validType;
		req.validFlag = order.validFlag;
		req.lot = order.lot;
		req.time = order.time;
		req.stopPrice = order.stopPrice;
		req.limitPrice = order.limitPrice;
		req.range = order.range;
		return req;
	}
	
	/**
	 * 处理意图
	 */
	@Override
	public void handleIntent(Intent intent){
		// Reads the order under the same "orderInfo" key that start writes.
		orderInfo = (GTSPendingOrderInfo) intent.getSerializableExtra("orderInfo");
		if (orderInfo == null) {
			AppUtil.logError("Error", "Product not ready:" + orderInfo);
			finish();
		} else {
			// 精度
			precision = ProductPrecision.findByCode(orderInfo.productId);
			if (precision == null)
				precision = new ProductPrecision();
			// 标题
			updateTitle();
		}
	}
	
	@Override
	public void onReply(boolean isSuccess, GTServerMessage response) {
		timeoutEnabled = false;
		resultDisplayed = true;
		if (pendingFinish) finish();
		// Rendering happens only while timeoutPending is still true, the flag sendCancelRequest
		// set.
		if (timeoutPending) {
			GTServerMessage$PostPendingOrderResMsg resMsg = (GTServerMessage$PostPendingOrderResMsg) response.response;
			AppUtil.logError(logTag, "Order Reply = " + resMsg.status);
			int errCode = response.response.status;
			// On failure the server status is turned into text through GTSErrorCode; on success
			// the result list is refreshed and a success view is shown.
			if (!isSuccess) {
				showWarning("", GTSErrorCode.getInstance().getErrorDescription(getResources(), errCode), 2);
			} else {
				// 状态刷新
				resultAdapter.notifyDataSetChanged(); 
				// 撤销成功
				showSuccess("", "");
			}
		}
	}
	
	@Override
	public void initPendingTasks() {
		// Relies on orderInfo from handleIntent and, for OCO orders, on the pair that updateTitle
		// found.
		if (precision == null) precision = new ProductPrecision(); // 精度类初始化
		titleBar.setLeftResource(R.string.title_back);
		
		// 状态初始化
		if (orderInfo.validFlag == 0) {
			// Plain order rows: opType 1 adds the lot and limit price, 2 adds the lot and stop
			// price, and 3 adds the lot and both prices; other values add only the product name.
			addResultRow(labelOrderPrice, GTSQuote.getProductName(orderInfo.productId));
			
			if (orderInfo.opType == 1) {
				// 批次
				addResultRow(labelTrigger, StringFormatter.formatFixed2(orderInfo.lot));
				addResultRow(labelOrderStatus, precision.format(orderInfo.limitPrice));
			} else if (orderInfo.opType == 2) {
				// 批次
				addResultRow(labelTrigger, StringFormatter.formatFixed2(orderInfo.lot));
				// 止损
				addResultRow(labelOrderType, precision.format(orderInfo.stopPrice) );
			
			} else if (orderInfo.opType == 3) {
				// 批次
				addResultRow(labelTrigger, StringFormatter.formatFixed2(orderInfo.lot));
				
				addResultRow(labelOrderStatus, precision.format(orderInfo.limitPrice));
				// 止损
				addResultRow(labelOrderType, precision.format(orderInfo.stopPrice));
			
			}
			showSubmitStatus(orderInfo.validType);
			// The result message is the last six characters of the order id, so the id must be at
			// least six long; for example "ORD0012345678" gives "345678".
			addResultMessage(orderInfo.orderId.substring(
					(orderInfo.orderId.length()-6), orderInfo.orderId.length())); // 文字设置
		} else {
			// With a primary, the rows start from it and add its limit price for type 1 or its
			// stop price otherwise; without one, the secondary supplies the name and lot.
			if (primaryOrder != null) {
				// 合约信息
				addResultRow(labelOrderPrice, GTSQuote.getProductName(primaryOrder.productId));
				// 标题中文字显示
				showStatusByType(orderInfo.opType);
				// 批次
				addResultRow(labelTrigger, StringFormatter.formatFixed2(primaryOrder.lot));
				if (1 == primaryOrder.opType) {
					addResultRow(labelOrderStatus, precision.format(primaryOrder.limitPrice));
				} else {
					addResultRow(labelOrderType, precision.format(primaryOrder.stopPrice));
				}
				showStatusByCode(primaryOrder.opType);
			} else {
				addResultRow(labelOrderPrice, GTSQuote.getProductName(secondaryOrder.productId));
				showStatusByType(secondaryOrder.opType);
				// 批次
				addResultRow(labelTrigger, StringFormatter.formatFixed2(secondaryOrder.lot));
				
			}
			// The secondary adds its limit price for type 1, its stop price for type 2 and both
			// for any other value, plus its validity type.
			if (secondaryOrder != null) {
				// 双子的另一头
				if (1 == secondaryOrder.opType) {
					addResultRow(labelOrderStatus, precision.format(secondaryOrder.limitPrice));
				} else if (2 == secondaryOrder.opType) {
					addResultRow(labelOrderType, precision.format(secondaryOrder.stopPrice));
				} else {
					addResultRow(labelOrderStatus, precision.format(secondaryOrder.limitPrice));
					addResultRow(labelOrderType, precision.format(secondaryOrder.stopPrice));
				}
				// 有效期
				showSubmitStatus(secondaryOrder.validType);
			}
			// The message names the primary when it exists, otherwise the secondary.
			if (primaryOrder != null) {
				addResultMessage(primaryOrder.orderId.substring(
						(primaryOrder.orderId.length()-6), primaryOrder.orderId.length()));
			} else {
				addResultMessage(secondaryOrder.orderId.substring(
						(secondaryOrder.orderId.length()-6), secondaryOrder.orderId.length()));
			}
		}
		mainLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		
		// 按仓位方向选择请求协议号
		if(orderInfo.positionDir == 0){
			// Chosen before the request is built, since buildRequest and sendCancelRequest both
			// read requestType; only the selected order is sent, even for an OCO pair.
			requestType = GTCommand.GT_CMD_CANCEL_PENDING_ORDER_INDENT;
		}else{
			requestType = GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT;
		}

		// 取消挂单请求到服务器
		sendCancelRequest(buildRequest(orderInfo));
	
	}
	
	@Override
	public void runPendingTasks() {

	}
	
	@Override
	public void onAllPositionUpdate(int positionCount) {
		//no op
	}

	@Override
	public void onClick(View v) {
		// btn_action opens the order history before closing; the ok button only closes the page.
		if (!CommonUtils.isDoubleClick()) {
			switch (v.getId()) {
			// 返回
			case R.id.order_result_ok_button:
				finish();
				break;
			// 查单
			case R.id.btn_action:
				HistoryActivity.launch(this,"order");
				finish();
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	public void onPendingUpdate(int msgType, String msgId) {
		// no op
	}

	@Override
	public void onPositionUpdate(String accId) {
		// no op
		
	}

	@Override
	public void onPriceUpdate(String prdUid) {
		// no op
		
	}

	@Override
	public void onProductUpdate(String productId) {
		// no op
		
	}

	@Override
	public void onUserInfoUpdate() {
		// no op 
		
	}
}
