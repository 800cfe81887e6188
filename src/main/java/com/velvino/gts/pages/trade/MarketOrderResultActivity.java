/*
 * Shows the result of a market order built by MarketOrderActivity, and sends that order to the
 * server, first cancelling existing pending orders if asked. launch stores the request in
 * ObjectSessionStore and passes its key in the intent with the command, title, cancel flag and
 * source page; handleIntent reads them back. runPendingTasks starts the timeout, collects pending
 * orders for the order's intent id and calls requestNextOrder. Each cancel reply in onReply
 * triggers the next cancel until the list is used up, and then the order itself is sent. A failed
 * reply shows a warning chosen by status code, and any other reply fills the result rows and saves
 * the lot and range.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.ObjectSessionStore;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTReqServerTask$RequestTaskConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSCloseOrderInfo;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostMarketOrderReqMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.pages.main.MainTradeFragment;
import com.velvino.gts.pages.menu.hist.HistoryActivity;
import com.velvino.gts.pages.symbols.QuoteItemView;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;

/**
 * 市价点差类型下单结果页面
 */
public class MarketOrderResultActivity extends OrderResultActivity {

	
	/**
	 * 向下传递的数据对象
     */
	private GTServerMessage$PostMarketOrderReqMsg marketOrder;
	
	/**
	 * Fill or close price taken from onPositionUpdate, shown when details are rebuilt after the
	 * reply.
	 */
	private double donePrice = 0;
	
	/**
	 * Read from the intent and cleared once the last cancel reply arrives, just before the order
	 * is sent.
	 */
	private boolean cancelPending;
	
	/**
	 * Index of the next pending order to cancel. It advances after each cancel request is sent.
	 */
	private int pendingIndex = 0;
	
	/**
	 * Filled in runPendingTasks and read by both requestNextOrder and onReply.
	 */
	ArrayList pendingOrders = null;		
	
	/**
	 * 启动下单结果页面
	 * @param mTitle 页面标题
	 */
	public static void launch(Activity activity,String mTitle,int cmd,GTServerMessage$PostMarketOrderReqMsg ordermsg,boolean isCancel,int intFromType) {
		Intent marketOrder = new Intent(activity, MarketOrderResultActivity.class);
		// Brings an existing instance forward instead of stacking a second one.
		marketOrder.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		marketOrder.putExtra("cmd", cmd);
		marketOrder.putExtra("mTitle", mTitle);
		// Only the store key travels in the intent; handleIntent fetches the request object with
		// it.
		marketOrder.putExtra("orderMsg", ObjectSessionStore.saveObject(ordermsg)) ;
		marketOrder.putExtra("isCancelExistingOrders", isCancel);
		marketOrder.putExtra("fromType", intFromType);
		activity.startActivity(marketOrder);
		// Finishes the order form, so back does not return to the submitted form.
		activity.finish();
	}	
	
    /**
     * 发送挂单请求
     * @param pendReq
     * @param cmd
     */
    private void sendRequest(final GTServerMessage$PostPendingOrderReqMsg pendReq,final int cmd) {
	    // The cancel request shows no dialog and no error; retry is left at the createDefault
	    // setting.
	    GTServerMessage gtServerRequest = GTServerMessage.create(cmd);
	    gtServerRequest.request = pendReq;
	    GTReqServerTask$RequestTaskConfig conf = GTReqServerTask$RequestTaskConfig.createDefault();
	    conf.showDialog = false;
	    conf.setShowError(false);
		GTManager.getInstance().sendRequest(this, this, gtServerRequest,conf);	        
    }
	
	/**
	 * Without cancellation, or with no pending orders, the order is sent at once and not retried.
	 * With cancellation, one cancel request (65563) is sent per call and the index advances. Once
	 * the index reaches the list size, this sends nothing and onReply sends the order.
	 */
	private void requestNextOrder()
	{
		if(!cancelPending || pendingOrders.isEmpty()){
			GTServerMessage gtServerRequest = GTServerMessage.create(requestType);
		    gtServerRequest.request = marketOrder;
		    GTReqServerTask$RequestTaskConfig conf = GTReqServerTask$RequestTaskConfig.createDefault();
		    conf.showDialog = false;
		    conf.setRetry(false);
		    conf.setShowError(false);
			GTManager.getInstance().sendRequest(this, this, gtServerRequest,conf);													
		}
	    else if (pendingIndex < pendingOrders.size()) {
	        GTSPendingOrderInfo pending = (GTSPendingOrderInfo)pendingOrders.get(pendingIndex);
	        GTServerMessage$PostPendingOrderReqMsg pendReq = toPendingRequest(pending, GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT);
	        sendRequest(pendReq, GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT);
	        pendingIndex++;
	    }
	}
	
	/**
	 * 把挂单转变成挂单取消请求
	 * 
	 */
	public  GTServerMessage$PostPendingOrderReqMsg toPendingRequest(GTSPendingOrderInfo info, int cmd){
	    // Copies every field of the pending order into a request for the given command; intentId
	    // takes the order id, not a separate intent value.
	    GTServerMessage$PostPendingOrderReqMsg request = new GTServerMessage$PostPendingOrderReqMsg(cmd);
	    request.orderId = info.orderId;
	    request.intentId = info.orderId;
	    request.targetOrderId = info.targetOrderId;
	    request.roId = info.roId;
	    request.productId = info.productId;
	    request.prdId = info.prdId;
	    request.opType = info.opType;
	    request.tradeDir = info.tradeDir;
	    request.positionDir = info.positionDir;
	    request.tradeStatus = info.tradeStatus;
	    request.validType = info.validType;
	    request.validFlag = info.validFlag;
	    request.lot = info.lot;
	    request.time = info.time;
	    request.stopPrice = info.stopPrice;
	    request.limitPrice = info.limitPrice;
	    request.range = info.range;
	    return request;
	}	
	
	@Override
	public void handleIntent(Intent gotIntent) {
		// The order, its precision, the cancel flag and the source page are read only when the
		// "orderMsg" extra is not empty.
		if (gotIntent != null && !"".equals(gotIntent.getStringExtra("orderMsg"))) {
			this.marketOrder = (GTServerMessage$PostMarketOrderReqMsg) ObjectSessionStore.getObject(gotIntent.getStringExtra("orderMsg"));
			// precision may stay null here; bindDetails then uses a default ProductPrecision.
			this.precision = ProductPrecision.findById(marketOrder.prdId);
			this.cancelPending = gotIntent.getBooleanExtra("isCancelExistingOrders", false);
			this.sourcePage = gotIntent.getIntExtra("fromType", 0);;
		}
		if (gotIntent != null) {
			titleBar.setAppTitle(gotIntent.getStringExtra("mTitle"));
			// If no command extra is present, the open-order command is assumed.
			requestType = gotIntent.getIntExtra("cmd", GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT);
		}
	}
	
	
	
    @Override
    public void onReply(boolean isOK, GTServerMessage message) {

    	// When set, finish is requested, but the rest of the reply is still processed.
    	if(pendingFinish){
    		 finish();
		}
    	// Replies are acted on only while timeoutPending is set, which runPendingTasks turns on.
    	if(timeoutPending){
    	    int st = message.response.status;
            // Any failure, for a cancel or for the order, stops the timeout. Status 23 shows the
            // user's order limit, 13 the product's lot limit, 36 a licence message, and any other
            // status a text from the error table.
            if(isOK==false){
				timeoutEnabled = false;
				String msg = "";
                if(st  == 23){
                    msg = AppMain.getInstance().getString(R.string.fininc_risk, GTSUserInfo.getInstance().orderLimit);
                }
                else if(st  == 13){
                    msg = AppMain.getInstance().getString(R.string.exceed_max_lots,GTSProduct.getProductByCode(this.marketOrder.getProductCode()).lotLimit);
                }
                else if (st== 36){
                    msg = AppMain.getInstance().getString(R.string.order_licens_invalid);
                }
                else{
                    msg = GTSErrorCode.getInstance().getErrorDescription(this.getResources(), st);
                }
				//弹出提示框
				this.showWarning("", msg, 2);
	        }
            else if(message.response.cmd == GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT && pendingIndex <= pendingOrders.size() ){
		        if (pendingIndex == pendingOrders.size()) {
		            cancelPending = false;
		            GTServerMessage gtServerRequest = GTServerMessage.create(requestType);
		    	    gtServerRequest.request = marketOrder;
		    	    GTReqServerTask$RequestTaskConfig conf = GTReqServerTask$RequestTaskConfig.createDefault();
		    	    conf.showDialog = false;
		    	    conf.setRetry(false);
		    	    conf.setShowError(false);
		    		GTManager.getInstance().sendRequest(this, this, gtServerRequest,conf);													
		        } else {
		            requestNextOrder();
		        }
		    }
            else{
            	// Any other successful reply ends the flow: the timeout stops and the rows are
            	// rebuilt from donePrice.
            	timeoutEnabled = false;
			    this.clearResults();
			    this.bindDetails(false);
					//新增仓位
				if(this.requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT){
					 this.showStringResult(R.string.oper_fill, this.pageTitle);
					 String ProductID = this.marketOrder.getProductCode();
					 GTConfig.getInstance().saveCurLot(ProductID,	 this.marketOrder.lot);
					 GTConfig.getInstance().saveCurRange(ProductID,this.marketOrder.rangePrice);

                    // Symbol "022" sets its own flag; every other symbol shares one flag.
                    if("022".equals(this.marketOrder.getProductCode()))
                        QuoteItemView.lotUpdated022 = true;
                    else
                        QuoteItemView.lotUpdatedOthers = true;
				}
				else{
				 // Other commands save only the range.
				 showStringResult(R.string.oper_suc, this.pageTitle);
				 GTConfig.getInstance().saveCurRange(this.marketOrder.getProductCode(),	 this.marketOrder.rangePrice);
				}
				this.resultAdapter.notifyDataSetChanged();
                // Shows success with empty title and text.
                this.showSuccess("", "");
		 }		    
    	} 
    }
    
    

	/**
	 * The initial view adds four rows taken from the request: name, requested price, lot and
	 * range. Its labels are widened by doubling each full-width space. After the reply, three rows
	 * show the name, donePrice and lot.
	 */
	protected void bindDetails(boolean init) {
		
		// Falls back to a default precision when none was found for the product id.
		if(this.precision==null){
			precision = new ProductPrecision();
		}
		if(init){		
			addResultRow(labelOrderPrice.replace("　","　　"), GTSQuote.getProductName(marketOrder.getProductCode()));
			addResultRow(labelStopLoss.replace("　","　　"), precision.format(marketOrder.price));
			addResultRow(labelTrigger.replace("　","　　"), StringFormatter.formatFixed2(marketOrder.lot));
			addResultRow(labelLimit, precision.format(marketOrder.rangePrice));
		}else {
			addResultRow(labelOrderPrice, GTSQuote.getProductName(marketOrder.getProductCode()));
			addResultRow(labelStopLoss, precision.format(donePrice));
			addResultRow(labelTrigger, StringFormatter.formatFixed2(marketOrder.lot));				
		}			
		
		resultAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void goToTradePage() {
		// After an opening order, the main tabs open on the portfolio view; any other command goes
		// to the history page. The current page finishes either way.
		if(requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT ){
			//跳转到交易页面
			MainTradeFragment.defaultTab="Portfolio";
			MainTabActivity.currentTag= "trade";
			MainTabActivity.launch(this, 65537);	
			finish();
		}else{
			HistoryActivity.launch(this, "credit");
			finish();
		}	
		
	}
	
	@Override
	public void initPendingTasks() {				
		// For opening orders, the back label follows sourcePage: 0, 1 or any other value. Other
		// commands use a fixed label.
		if(requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT ){
			//0. 页面标题设置
			if(sourcePage == 0 ){
				this.titleBar.setLeftResource(R.string.titlebar_trade);
			}else if(sourcePage == 1 ){
				this.titleBar.setLeftResource(R.string.positionlist_text);
			}
			else{
				this.titleBar.setLeftResource(R.string.bm_font);
			}
		}
		else{
			this.titleBar.setLeftResource(R.string.change_stop_loss);
		}	
		
		bindDetails(true);
		
	}
    
    /**
     * 启动处理逻辑
     */
    @Override
    public void runPendingTasks(){
		// The timeout is armed before the first request is sent, so a missing reply is still
		// caught.
		this.timeoutEnabled = true;
		this.timeoutPending = true;
		scheduleTimeout();
		// Pending orders are looked up here even without cancellation; requestNextOrder ignores
		// them unless cancelPending is true.
		pendingOrders = TradeCheck.getPendingOrdersByTarget(this.marketOrder.intentId);
	    requestNextOrder();
    }
    
    /**
     * 更新仓位ID
     * 
     */
    @Override
    public void onPositionUpdate(String positionId) {
	   // Only the first position id is kept. It becomes pageTitle, which the success text shows,
	   // and it is used to look up donePrice: from the new position for opening orders, or from
	   // the close record otherwise.
	   if (this.pageTitle == null || "".equals(this.pageTitle)) {
	 	     this.pageTitle = positionId;
	 	     if(this.requestType == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT){
	 	    	 GTSPositionInfo pos = GTSPositionInfo.getPositionByOrderId(this.pageTitle);
	 	    	 if(pos != null){
	 	             this.donePrice = pos.donePrice;
	 	    	 }
	 	     }
	 	     else{
	 	    	GTSCloseOrderInfo close =  GTManager.getInstance().getCloseOrderInfo(this.pageTitle);
	 	    	 if(close != null){
	 	             this.donePrice = close.closedPrice;
	 	    	 }
	 	     }
	   }
    }
    
	@Override
	public void onPriceUpdate(String prdCode) {
	}
	
	@Override
	public void onPendingUpdate(int result, String intentId) {
	}
	
	@Override
	public void onProductUpdate(String prdCode) {
	}
	
	@Override
	public void onUserInfoUpdate() {
	}
	
	@Override
	public void onAllPositionUpdate(int result) {
	}
    
}
