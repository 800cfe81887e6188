/*
 * Holds one row of order history as raw strings, filled by the order SAX handler from a row
 * element's attributes. Besides the plain accessors, it turns codes into display text from the
 * app's string resources through AppMain: order direction, validity type, operation type and the
 * order status from flag. The isFlag predicates work by comparing the resolved status text, so
 * they depend on getFlagText and on the three status strings being different from each other.
 */
package com.velvino.gts.pages.menu.hist.data.order;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;

public class Order {

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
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

	public String getPrice() {
		return price;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getLot() {
		return lot;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFlag() {
		return flag;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

	public String getInvalidtime() {
		return invalidtime;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getLimitprice() {
		return limitprice;
	}

	public void setInvalidtime(String invalidtime) {
		this.invalidtime = invalidtime;
	}

	public String getOptype() {
		return optype;
	}

	public void setLimitprice(String limitprice) {
		this.limitprice = limitprice;
	}

	public String getBorderid() {
		return borderid;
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

	public void setBorderid(String borderid) {
		this.borderid = borderid;
	}
	
	// display text for the validity type code, from string resources
	public String getValidtypeText() {
		// The codes are digits, so equalsIgnoreCase acts like equals here. "0" gives the
		// expiry_day text, "1" gives the expiry_week text, and null or anything else gives "---".
		return "0".equalsIgnoreCase(validtype)? AppMain.getInstance().getString(R.string.list_item_trade_expiry_day):
			"1".equalsIgnoreCase(validtype)? AppMain.getInstance().getString(R.string.list_item_trade_expiry_week):
			"---";
	}

	public void setValidtype(String validtype) {
		this.validtype = validtype;
	}

	public String getAdvancedConsign() {
		return advancedConsign;
	}

	public void setAdvancedConsign(String advancedConsign) {
		this.advancedConsign = advancedConsign;
	}

	public String getBackoutid() {
		return backoutid;
	}

	public void setBackoutid(String backoutid) {
		this.backoutid = backoutid;
	}

	// display text for the order type code, from string resources
	public String getOrdertypeText() {
		// Only the exact strings "0" and "1" match, and null falls through to "---" without
		// throwing.
		return "0".equals(ordertype)? AppMain.getInstance().getString(R.string.trade_direction_buy):
			"1".equals(ordertype)? AppMain.getInstance().getString(R.string.trade_direction_sell):
			"---";
	}

	// status text: flags -1, -7 and -8 share one text, flags below -1 another, the rest a third
	public String getFlagText() {
		
		// Integer.parseInt throws NumberFormatException when flag is null or not an integer, so
		// getFlagText and every isFlag method fail for a row without a numeric flag.
		int flagInt = Integer.parseInt(flag);
		// The exact values are tested before the range, because -7 and -8 are also below -1 and
		// would otherwise fall into the syscancel branch. For example, "-8" gives handcancel, "-3"
		// gives syscancel, and "0" or "2" gives exe.
		if(flagInt == -1 || 
		   flagInt == -7 ||
		   flagInt == -8){
			return AppMain.getInstance().getString(R.string.list_item_hist_order_handcancel);
		}else if(-1 > flagInt){
			return AppMain.getInstance().getString(R.string.list_item_hist_order_syscancel);
		}else{
			return AppMain.getInstance().getString(R.string.list_item_hist_order_exe);
		}
		
	}
	
	public boolean isFlagPositive(){
		// Each predicate parses flag again and compares resource texts. For a numeric flag,
		// exactly one of the three is true as long as the three strings differ.
		return AppMain.getInstance().getString(R.string.list_item_hist_order_exe).equals(getFlagText());
	}
	
	public boolean isFlagSpecial(){
		return AppMain.getInstance().getString(R.string.list_item_hist_order_handcancel).equals(getFlagText());
	}
	public boolean isFlagNegative(){
		return AppMain.getInstance().getString(R.string.list_item_hist_order_syscancel).equals(getFlagText());
	}
	
	@Override
	public String toString() {
		// backoutid is left out, and the label INVALIDTIME follows the spelling of the XML
		// attribute.
		return "Order [opentime=" + opentime + ", orderid=" + orderid
				+ ", consigntype=" + consigntype + ", productcode=" + productcode
				+ ", ordertype=" + ordertype + ", price=" + price
				+ ", lot=" + lot + ", flag=" + flag + ", INVALIDTIME="
				+ invalidtime + ", limitprice=" + limitprice + ", optype=" + optype
				+ ", borderid=" + borderid + ", closeorderid=" + closeorderid
				+ ", validtype=" + validtype + ", AdvancedConsign="
				+ advancedConsign + "]";
	}

	// display text for the operation type, from string resources; advanced consigns take precedence
	public String getOptypeLabel() {
		// advancedConsign "1" overrides optype. Otherwise optype "1", "2" and "3" pick the limit,
		// stop and auto titles, "4" and "0" both pick market, and any other value or null gives
		// "---".
		return "1".equals(advancedConsign) ? AppMain.getInstance().getString(R.string.porder_title_open_advanced) : ("1"
				.equals(optype) ? AppMain.getInstance().getString(R.string.porder_title_open_limit) : ("2"
				.equals(optype) ? AppMain.getInstance().getString(R.string.porder_title_open_stop)
				: ("3".equals(optype) ? AppMain.getInstance().getString(R.string.porder_title_open_auto) : 
					("4".equals(optype) || "0".equals(optype)) ? 
							AppMain.getInstance().getString(R.string.porder_title_open_market) : "---")));
	}

	/**
	 * A field stays null when its attribute is absent from the row.
	 */
	private String	opentime;
	private String	orderid;	// 委托序列号
	private String	consigntype;
	private String	productcode;
	private String	ordertype;
	private String	price;
	private String	lot;
	private String	flag;		// 委托单状态
	private String	invalidtime;
	private String	limitprice;
	private String	optype;
	private String	borderid;
	private String	closeorderid;
	private String	validtype;
	private String	advancedConsign;
	private String	backoutid;
}
