/*
 * Shows one historical order in a dialog with a single OK button. create attaches the order and
 * registers the dialog as currentDialog. configure clears the order field, so the order must be
 * assigned after configure runs. bindViews fills the fields and builds a trade info line; which
 * ids it shows depends on three things: the consign type, the advanced consign flag, and the
 * order's flag kind (positive, special or negative). Prices are formatted with the product's
 * precision.
 */
package com.velvino.gts.pages.menu.hist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.menu.hist.data.order.Order;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringUtils;

public class HistoryOrderDetailsDialog extends BaseDialog {
	
	private ProductPrecision precision = null;
	
	/**
	 * Order shown by bindViews. It is set by create and reset to null by configure.
	 */
	private Order order;

	public HistoryOrderDetailsDialog(Activity activity) {
		super(activity);
	}
	
	public static HistoryOrderDetailsDialog create(Activity activity, Order order) {
		HistoryOrderDetailsDialog alertDialog = new HistoryOrderDetailsDialog(activity);
		alertDialog.order = order;
		currentDialog = alertDialog;
		return alertDialog;
	}
	

	@Override
	public void bindViews(View v) {
		TextView titleView = (TextView) v.findViewById(R.id.his_order_details_title);
		TextView productView = (TextView) v.findViewById(R.id.his_order_details_product);
		TextView ordertypeView = (TextView) v.findViewById(R.id.his_order_details_ordertype);
		TextView lotView = (TextView) v.findViewById(R.id.his_order_details_lot);
		TextView flagView = (TextView) v.findViewById(R.id.his_order_details_flag);
		TextView optypeView = (TextView) v.findViewById(R.id.his_order_details_optype);
		TextView statusView = (TextView) v.findViewById(R.id.his_order_details_status);
		TextView priceView = (TextView) v.findViewById(R.id.his_order_details_price);
		TextView  limitPriceView = (TextView) v.findViewById(R.id.his_order_details_limit_price);
		TextView validtypeView = (TextView) v.findViewById(R.id.his_order_details_validtype);
		TextView opentimeView = (TextView) v.findViewById(R.id.his_order_details_opentime);
		TextView invalidtimeView = (TextView) v.findViewById(R.id.his_order_details_invalidtime);
		TextView tradeInfoView = (TextView) v.findViewById(R.id.his_order_details_business);
		
		// Without an order, every view keeps the text its layout gives it.
		if (order != null) {
			precision = ProductPrecision.findByCode(order.getProductcode());
			
			titleView.setText("#" + StringUtils.lastSixChars(order.getOrderid())
					+ AppMain.getInstance().getString(R.string.s_label_his_order));
			productView.setText(GTSQuote.getProductName(order.getProductcode()));
			ordertypeView.setText(order.getOrdertypeText());
			lotView.setText(StringUtils.formatNumberString(order.getLot()));
			
			flagView.setText(order.getFlagText());
			optypeView.setText(order.getOptypeLabel());
			
			String tmpConsign = order.getConsigntype();
			if("open".equalsIgnoreCase(tmpConsign)) {
				statusView.setText(AppMain.getInstance().getString(
						R.string.order_status_filled));
				// For an open advanced order, a positive flag shows the order id and any other
				// flag shows the backout id. Both are trimmed by lastSixChars.
				if("1".equals(order.getAdvancedConsign())) {
					if(order.isFlagPositive()) {
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
					} else {
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBackoutid())));
					}
				} else {
					// For an open order that is not advanced, a positive, special or negative flag
					// shows the order id. Any other flag shows a dash.
					if(order.isFlagPositive()) {
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
					} else if(order.isFlagSpecial() || order.isFlagNegative()){
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
					}else{
						tradeInfoView.setText("---");
					}
				}
			} else if("close".equalsIgnoreCase(tmpConsign)) {
				statusView.setText(AppMain.getInstance().getString(
						R.string.order_status_close));
				// Close orders show ids in the same way as open ones. The difference is that a
				// positive flag joins the closing order id and the order id with a slash, giving
				// two trimmed ids.
				if("1".equals(order.getAdvancedConsign())) {
					// A null order id is not equal to "", so it takes this branch like a non-empty
					// id. Only an exact empty string falls through to the backout id.
					if(!"".equals(order.getBorderid())) {
						if(order.isFlagPositive()) {
							tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getCloseorderid())) 
									+ "/" + StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
						} else {
							tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
						}
					} else {
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBackoutid())));
					}
				} else {
					if(order.isFlagPositive()) {
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getCloseorderid())) 
								+ "/" + StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
					} else if(order.isFlagSpecial() || order.isFlagNegative()){
						tradeInfoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.getBorderid())));
					} else {
						tradeInfoView.setText("---");
					}
				}
			}
			// A consign type other than open or close skips both branches and leaves status and
			// trade info as the layout sets them.
			priceView.setText(StringUtils.formatPriceOrDash(order.getPrice(), precision));
			limitPriceView.setText(StringUtils.formatPriceOrDash(order.getLimitprice(), precision));
			validtypeView.setText(order.getValidtypeText());
			opentimeView.setText(StringUtils.defaultIfEmpty(order.getOpentime()));
			invalidtimeView.setText(StringUtils.defaultIfEmpty(order.getInvalidtime()));
		}
	}

	@Override
	public void configure() {
		// Padding is 15 density-independent pixels scaled by screen density, for example 30 pixels
		// at density 2.0, applied left and right only.
		bottomLayoutRes = R.layout.dialog_his_order_details;
		showOkButton = true;
		showCancelButton = false;
		
		setOkButton(activity.getString(R.string.btn_ok), true);
		order = null;
		
		int padding = (int)(15 * DeviceUtil.getScreenDensity());
		setPadding(padding, 0 , padding, 0);
	}

}
