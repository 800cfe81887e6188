/*
 * Holds one row of deal history as plain strings, filled by the deal SAX handler from a row
 * element's attributes. Getters and setters pass values through unchanged. The two label methods
 * turn numeric codes into display text from the app's string resources through AppMain. The fields
 * openprice and profit are set but read only by toString, while optype and advancedConsign are
 * read only by getOptypeLabel and toString.
 */
package com.velvino.gts.pages.menu.hist.data.deal;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;

public class Deal {

	public String getTradetime() {
		return tradetime;
	}

	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getConsigntype() {
		return consigntype;
	}

	public void setConsigntype(String consigntype) {
		this.consigntype = consigntype;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getOrdertype() {
		return ordertype;
	}
	
	// display text for the order type code, from string resources
	public String getOrdertypeText() {
		// Only the exact strings "0" and "1" match, so null, "00" or " 0" all give "---". Calling
		// equals on the literal keeps a null ordertype from throwing.
		return "0".equals(ordertype)? AppMain.getInstance().getString(R.string.trade_direction_buy):
			"1".equals(ordertype)? AppMain.getInstance().getString(R.string.trade_direction_sell):
			"---";
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getTradeprice() {
		return tradeprice;
	}

	public void setTradeprice(String tradeprice) {
		this.tradeprice = tradeprice;
	}

	public void setOpenprice(String openprice) {
		this.openprice = openprice;
	}
	
	public String getLot() {
		return lot;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

	// display text for the operation type, from string resources; advanced consigns take precedence
	public String getOptypeLabel() {
		// The checks run in order, so advancedConsign "1" wins whatever optype holds. After that,
		// optype "1", "2" and "3" pick the limit, stop and auto titles, and both "4" and "0" pick
		// the market title. For example, advancedConsign null with optype "0" gives the market
		// title, and optype null gives "---".
		return "1".equals(advancedConsign)? AppMain.getInstance().getString(R.string.porder_title_open_advanced):
			("1".equals(optype) ? AppMain.getInstance().getString(R.string.porder_title_open_limit):
	     ("2".equals(optype) ? AppMain.getInstance().getString(R.string.porder_title_open_stop):
	      ("3".equals(optype) ? AppMain.getInstance().getString(R.string.porder_title_open_auto):
	       ("4".equals(optype)|| "0".equals(optype)) ? AppMain.getInstance().getString(R.string.porder_title_open_market):"---")));
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}

	public String getCloseorderid() {
		return closeorderid;
	}

	public void setCloseorderid(String closeorderid) {
		this.closeorderid = closeorderid;
	}

	public String getCgseCode() {
		return cgseCode;
	}

	public void setCgseCode(String cgseCode) {
		this.cgseCode = cgseCode;
	}

	public void setAdvancedConsign(String advancedConsign) {
		this.advancedConsign = advancedConsign;
	}

	public String getCgseFee() {
		return cgseFee;
	}

	public void setCgseFee(String cgseFee) {
		this.cgseFee = cgseFee;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTickcode() {
		return tickcode;
	}

	public void setTickcode(String tickcode) {
		this.tickcode = tickcode;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	@Override
	public String toString() {
		// This lists every field, including those that have no getter.
		return "Deal [orderid=" + orderid + ", consigntype=" + consigntype
				+ ", productcode=" + productcode + ", tradetime=" + tradetime
				+ ", ordertype=" + ordertype + ", tradeprice=" + tradeprice
				+ ", openprice=" + openprice + ", lot=" + lot + ", optype="
				+ optype + ", closeorderid=" + closeorderid + ", cgseCode="
				+ cgseCode + ", advancedConsign=" + advancedConsign
				+ ", cgseFee=" + cgseFee + ", channel=" + channel
				+ ", tickcode=" + tickcode + ", profit=" + profit + "]";
	}

	/**
	 * A field stays null when its attribute is missing from the row, because SAX
	 * Attributes.getValue returns null for absent names.
	 */
	private String	orderid;
	private String	consigntype;
	private String	productcode;
	private String	tradetime;
	private String	ordertype;
	private String	tradeprice;
	private String	openprice;
	private String	lot;
	private String	optype;
	private String	closeorderid;
	private String	cgseCode;
	private String	advancedConsign;
	private String	cgseFee;
	private String	channel;
	private String	tickcode;
	private String	profit;
	
}
