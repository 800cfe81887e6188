/*
 * Pairs a request object with its matching response object, plus an optional task and caller
 * parameters, so one value can travel through a server call. create chooses the request and
 * response classes from the command code, and related commands share the same pair. For any code
 * not listed, create returns null, so callers must check the result. setSyncAct and isSyncAct work
 * on the request's flag.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.clientcore.GTReqServerTask;

public class GTServerMessage {

	public ServerRequestMessage request;
	public ServerResponseMessage response;
	public GTReqServerTask task;
	/**
	 * The constructor leaves task and params null; callers attach them after create.
	 */
	public Object params;
	
	public GTServerMessage(ServerRequestMessage reqMsg, ServerResponseMessage resMsg){
		request = reqMsg;
		response = resMsg;
		task = null;
		params = null;
	}
	
	/**
	 * Several commands map to one pair. For example, GT_CMD_MODIFY_ORDER_STEPBY gets the
	 * step-order pair here, not ModifyOrderStepMsg, even though that class's constructor binds the
	 * same command.
	 */
	public static final GTServerMessage create (int cmd) {
		GTServerMessage msg = null;
		switch(cmd) {
			case GTCommand.GT_REQ_UPTREND_ID:
				msg = new GTServerMessage (new GTServerMessage$GetQuoteMsg(cmd), new GTServerMessage$GetQuoteResp(cmd));
				break;
			case GTCommand.GT_QUO_REQ_KDATATIME_ID:
				msg = new GTServerMessage (new GTServerMessage$GetQuoteMsg(cmd), new GTServerMessage$GetQuoteResp(cmd));
				break;
			case GTCommand.GT_REQUES_DATA_ID:
				msg = new GTServerMessage (new GTServerMessage$DataReques(cmd), new GTServerMessage$DataRequesResMsg(cmd));
				break;
			case GTCommand.GT_CMD_USER_LOGIN:
				// The login classes set their own command codes, so cmd is not passed to them.
				msg = new GTServerMessage (new GTServerMessage$LoginMsg(), new GTServerMessage$LoginResp());
				break;
			case GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT:
			case GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT:
			case GTCommand.GT_CMD_CANCEL_PENDING_ORDER_INDENT:
			case GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT:
			case GTCommand.GT_CMD_MODIFY_CLOSE_PENDING_INDENT:
			case GTCommand.GT_CMD_CANCEL_CLOSE_PENDING_INDENT:
			case GTCommand.GT_CMD_CANCEL_PENDING_BY_POSITION_INDENT:
				msg = new GTServerMessage (new GTServerMessage$PostPendingOrderReqMsg(cmd), new GTServerMessage$PostPendingOrderResMsg(cmd));
				break;
			case GTCommand.GT_CMD_POST_ORDER_STEPBY:
			case GTCommand.GT_CMD_MODIFY_ORDER_STEPBY:
				msg = new GTServerMessage (new GTServerMessage$PostOrderStepMsg(cmd), new GTServerMessage$PostOrderStepResMsg(cmd));
				break;
			case GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT:
			case GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT:
				msg = new GTServerMessage (new GTServerMessage$PostMarketOrderReqMsg(cmd), new GTServerMessage$PostMarketOrderResMsg(cmd));
				break;
		}
		
		return msg;
	}

	/**
	 * Dereferences request directly, so the message must have been built with a non-null request.
	 */
	public void setSyncAct (boolean synact) {
		request.syncAct = synact;
	}
	
	public boolean isSyncAct() {
		return request.syncAct;
	}
}
