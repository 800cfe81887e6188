package com.velvino.gts.clientcore.types;

import com.velvino.gts.clientcore.GTReqServerTask;

public class GTServerMessage {

	public ServerRequestMessage request;
	public ServerResponseMessage response;
	public GTReqServerTask task;
	public Object params;
	
	/**
	 * task and params start null for the caller to set.
	 */
	public GTServerMessage(ServerRequestMessage reqMsg, ServerResponseMessage resMsg){
		request = reqMsg;
		response = resMsg;
		task = null;
		params = null;
	}
	
	/**
	 * Builds the request/response pair for a command code. Unlisted codes return null. Grouped
	 * codes share one class pair and pass cmd through, so both sides carry the exact code.
	 */
	public static final GTServerMessage create (int cmd) {
		GTServerMessage msg = null;
		switch(cmd) {
			case 3:
				msg = new GTServerMessage (new GTServerMessage$GetQuoteMsg(cmd), new GTServerMessage$GetQuoteResp(cmd));
				break;
			case 4:
				msg = new GTServerMessage (new GTServerMessage$GetQuoteMsg(cmd), new GTServerMessage$GetQuoteResp(cmd));
				break;
			case 7:
				msg = new GTServerMessage (new GTServerMessage$DataReques(cmd), new GTServerMessage$DataRequesResMsg(cmd));
				break;
			case 65537:
				msg = new GTServerMessage (new GTServerMessage$LoginMsg(), new GTServerMessage$LoginResp());
				break;
			case 65553:
			case 65555:
			case 65557:
			case 65559:
			case 65561:
			case 65563:
			case 65565:
				msg = new GTServerMessage (new GTServerMessage$PostPendingOrderReqMsg(cmd), new GTServerMessage$PostPendingOrderResMsg(cmd));
				break;
			case 65566:
			case 65567:
				msg = new GTServerMessage (new GTServerMessage$PostOrderStepMsg(cmd), new GTServerMessage$PostOrderStepResMsg(cmd));
				break;
			case 65568:
			case 65570:
				msg = new GTServerMessage (new GTServerMessage$PostMarketOrderReqMsg(cmd), new GTServerMessage$PostMarketOrderResMsg(cmd));
				break;
		}
		
		return msg;
	}

	/**
	 * The sync flag is stored on the request object.
	 */
	public void setSyncAct (boolean synact) {
		request.syncAct = synact;
	}
	
	public boolean isSyncAct() {
		return request.syncAct;
	}
}
