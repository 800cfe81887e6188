/*
 * Shows one historical deal in a dialog with a single OK button. create attaches the deal and
 * registers the dialog in the inherited currentDialog field. configure sets the layout and padding
 * and clears the deal field, so a deal shows only if it is assigned after configure has run.
 * bindViews then fills every labelled field from that deal. The tick code field also takes clicks:
 * after a chain of checks, it opens TickcodeActivity for the deal's product and tick code.
 */
package com.velvino.gts.pages.menu.hist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.menu.hist.data.deal.Deal;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringUtils;

public class HistoryDealDetailsDialog extends BaseDialog {
	
	/**
	 * Deal shown by bindViews. It is package-visible, is set by create, and is reset to null by
	 * configure.
	 */
	Deal deal;

	/**
	 * Precision of the deal's product. bindViews looks it up so the trade price is formatted with
	 * that product's number of decimals.
	 */
	private ProductPrecision precision = null;

	public HistoryDealDetailsDialog(Activity activity) {
		super(activity);
	}
	
	/**
	 * Stores the deal and records the new dialog in the inherited static currentDialog field, so
	 * that field always refers to the dialog most recently built here.
	 */
	public static HistoryDealDetailsDialog create(Activity activity, Deal deal) {
		HistoryDealDetailsDialog alertDialog = new HistoryDealDetailsDialog(activity);
		alertDialog.deal = deal;
		currentDialog = alertDialog;
		return alertDialog;
	}

	@Override
	public void bindViews(View v) {
		TextView titleView = (TextView) v.findViewById(R.id.his_deal_details_title);
		TextView productView = (TextView) v.findViewById(R.id.his_deal_details_product);
		TextView ordertypeView = (TextView) v.findViewById(R.id.his_deal_details_ordertype);
		TextView lotView = (TextView) v.findViewById(R.id.his_deal_details_lot);
		TextView priceView = (TextView) v.findViewById(R.id.his_deal_details_price);
		TextView optypeView = (TextView) v.findViewById(R.id.his_deal_details_optype);
		TextView statusView = (TextView) v
				.findViewById(R.id.his_deal_details_status);
		TextView cgseCodeView = (TextView) v.findViewById(R.id.his_deal_details_cgse_code);
		TextView cgseFeeView = (TextView) v.findViewById(R.id.his_deal_details_cgse_fee);
		TextView tradetimeView = (TextView) v.findViewById(R.id.his_deal_details_tradetime);
		TextView orderIdView = (TextView) v.findViewById(R.id.his_deal_details_orderid);
		TextView channelView = (TextView) v.findViewById(R.id.his_deal_details_channel);
		TextView tickcodeView = (TextView) v.findViewById(R.id.his_deal_details_tick);
		
		// Without a deal, every view keeps the text its layout gives it.
		if (deal != null) {
			precision = ProductPrecision.findByCode(deal.getProductcode());
			
			String consignType = deal.getConsigntype();
			// An open deal is titled by its own order id and shows a dash as its order id. Any
			// other deal is titled by its closing order id and shows its own order id, trimmed by
			// lastSixChars, in the order id field.
			if("open".equalsIgnoreCase(consignType)){
				titleView.setText("#" + StringUtils.lastSixChars(deal.getOrderid()) + AppMain.getInstance().getString(R.string.s_label_his_deal_open));
				orderIdView.setText("---");
			}else{
				titleView.setText("#" + StringUtils.lastSixChars(deal.getCloseorderid()) + AppMain.getInstance().getString(R.string.s_label_his_deal_open));
				orderIdView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(deal.getOrderid())));
			}
			productView.setText(GTSQuote.getProductName(deal.getProductcode()));
			ordertypeView.setText(deal.getOrdertypeText());
			lotView.setText(StringUtils.formatNumberString(deal.getLot()));
			priceView.setText(StringUtils.formatPriceOrDash(deal.getTradeprice(), precision));
			
			tickcodeView.setText(StringUtils.defaultIfEmpty(deal.getTickcode()));
			// The checks run in order and stop at the first one that applies. Repeated taps are
			// dropped by isDoubleClick. Account type 2, a trade time compared against a fixed
			// cutoff, and channel "8" each show their own short toast.
			tickcodeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CommonUtils.isDoubleClick()){ return;}
					if(GTConfig.getInstance().getAccType() == 2) {
						Toast.makeText(activity, activity.getString(R.string.order_cgse_msg1), Toast.LENGTH_SHORT).show();
					} else if(DateUtils.timeDifferenceMillis(deal.getTradetime(), "2014-07-19 23:59:59") < 0) {
						Toast.makeText(activity, activity.getString(R.string.order_cgse_msg6), Toast.LENGTH_SHORT).show();
					} else if("8".equals(deal.getChannel())) {
						Toast.makeText(activity, activity.getString(R.string.order_cgse_msg2), Toast.LENGTH_SHORT).show();
					}
					
					else if(NetworkMonitor.hasNetwork()){
						long diff = DateUtils.timeDifferenceMillis(
								DateUtils.getCurrentTime(), deal.getTradetime());
						
						// diff is in milliseconds, and integer division turns it into whole
						// minutes. For example, 599999 ms gives 9, which is under 10, so the
						// too-recent toast shows. 600000 ms gives 10, so the click goes on.
						if(diff / 1000 / 60 < 10) {
							Toast.makeText(activity, activity.getString(R.string.order_cgse_msg3), Toast.LENGTH_SHORT).show();
							
						} else if(deal.getTickcode() != null && !"".equals(deal.getTickcode())) {
							TickcodeActivity.start8(activity, deal.getProductcode(), deal.getTickcode());
						}
					}
				}
			});
			
			optypeView.setText(deal.getOptypeLabel());
			
			// Status text is chosen by consign type, ignoring case. A type other than open or
			// close leaves the layout's status text in place.
			String tmpConsign = deal.getConsigntype();
			if("open".equalsIgnoreCase(tmpConsign)) {
				statusView.setText(AppMain.getInstance().getString(
						R.string.order_status_filled));
			} else if("close".equalsIgnoreCase(tmpConsign)) {
				statusView.setText(AppMain.getInstance().getString(
						R.string.order_status_close));
			}
			
			cgseCodeView.setText(StringUtils.defaultIfEmpty(deal.getCgseCode()));
			cgseFeeView.setText(StringUtils.defaultIfEmpty(deal.getCgseFee()));
			tradetimeView.setText(deal.getTradetime());
			
			// Only channel "8" shows the channel label; every other channel, null included, shows
			// a dash.
			if("8".equals(deal.getChannel())) {
				channelView.setText(AppMain.getInstance().getString(R.string.order_cgse_channel));
			} else {
				channelView.setText("---");
			}
		}
	}

	@Override
	public void configure() {
		// Padding below is 15 density-independent pixels converted to pixels. For example, a
		// density of 3.0 gives 45, and it is applied on the left and right only.
		bottomLayoutRes = R.layout.dialog_his_deal_details;
		showOkButton = true;
		showCancelButton = false;
		
		setOkButton(activity.getString(R.string.btn_ok), true);
		deal = null;
		
		int padding = (int)(15 * DeviceUtil.getScreenDensity());
		setPadding(padding, 0 , padding, 0);
	}

}
