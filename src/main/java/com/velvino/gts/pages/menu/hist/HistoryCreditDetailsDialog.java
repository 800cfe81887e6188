/*
 * Shows one closed credit record in a dialog. show2 builds the dialog and stores the record,
 * configure sets its layout, button and padding, and bindViews fills each field from the record.
 * Prices are formatted with the precision found for the record's product code, and interest and
 * profit are formatted with two decimals.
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
import com.velvino.gts.pages.menu.hist.data.credit.Credit;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringUtils;

/**
 * Credit history details dialog
 *
 */
public class HistoryCreditDetailsDialog extends BaseDialog {
	
	/**
	 * Record to display; bindViews leaves every field empty when it is null.
	 */
	private Credit credit;
	private ProductPrecision precision = null;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public HistoryCreditDetailsDialog(Activity activity) {
		super(activity);
	}

	/**
	 * 创建详情Dialog
	 * @param activity
	 * @param credit
	 * @return the created dialog
	 */
	public static HistoryCreditDetailsDialog show2(Activity activity, Credit credit) {
		// Only builds the dialog and sets currentDialog; it does not display it here.
		HistoryCreditDetailsDialog dialog = new HistoryCreditDetailsDialog(activity);
		dialog.credit = credit;
		dialog.currentDialog = dialog;
		return dialog;
	}
	
	/**
	 * Bind views
	 */
	@Override
	public void bindViews(View bottomView) {
		// Bind header view
		TextView orderIdText = (TextView)bottomView.findViewById(R.id.orderIdText);
		// Bind general interface
		TextView productNameText = (TextView)bottomView.findViewById(R.id.productNameText);
		TextView orderTypeText = (TextView)bottomView.findViewById(R.id.orderTypeText);
		TextView lotText = (TextView)bottomView.findViewById(R.id.lotText);
		TextView closedpriceText = (TextView)bottomView.findViewById(R.id.closedpriceText);
		TextView interestText = (TextView)bottomView.findViewById(R.id.interestText);
		TextView offsetText = (TextView)bottomView.findViewById(R.id.offsetText);
		TextView cashbackText = (TextView)bottomView.findViewById(R.id.cashbackText);
		TextView closedTimeText = (TextView)bottomView.findViewById(R.id.closedTimeText);
		TextView oldLotText = (TextView)bottomView.findViewById(R.id.oldLotText);
		TextView openPriceText = (TextView)bottomView.findViewById(R.id.openPriceText);
		TextView openTimeText = (TextView)bottomView.findViewById(R.id.openTimeText);
		TextView orderTextText = (TextView)bottomView.findViewById(R.id.orderTextText);
		// Set up value
		if (credit != null) {
			// Precision for the product code, used by every price field below.
			precision = ProductPrecision.findByCode(credit.getProductcode());
			// The header is # plus the last six characters of the order id, followed by the
			// details label.
			orderIdText.setText("#" + StringUtils.lastSixChars(credit.getOrderid())+ AppMain.getInstance().getString(R.string.hist_order_details)); 
			productNameText.setText(GTSQuote.getProductName(credit.getProductcode()));// 品种名称
			orderTypeText.setText(credit.getOrderTypeName());// 多单，空单
			lotText.setText(StringUtils.formatNumberString(credit.getLot()));// 手数
			closedpriceText.setText(StringUtils.formatPriceOrDash(credit.getClosedprice(),precision));// 平仓价
			// Interest and profit must parse as numbers: Double.parseDouble throws
			// NumberFormatException on other text and NullPointerException on null.
			interestText.setText(StringFormatter.formatFixed2(Double.parseDouble(credit.getInterest())));// 利息
			offsetText.setText(StringFormatter.formatFixed2(Double.parseDouble(credit.getProfit())));// 盈亏
			cashbackText.setText(StringUtils.formatPrice(credit.getCashback(),precision)); //返现
			closedTimeText.setText(credit.getClosedtime());//平仓时间
			oldLotText.setText(StringUtils.formatNumberString(credit.getOldlot())); //原手数
			openPriceText.setText(StringUtils.formatPriceOrDash(credit.getOpenedprice(),precision));//开仓价
			openTimeText.setText(StringUtils.defaultIfEmpty(credit.getOpenedtime()));//开仓时间
			// The order reference is defaulted when empty and then cut to its last six characters.
			orderTextText.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(credit.getBorderid())));//订单文号
		}
	}

	/**
	 * Configurations
	 */
	@Override
	public void configure() {
		// Layout inflated under the dialog header; bindViews looks up its fields.
		bottomLayoutRes = R.layout.main_hist_credit_details_bottom;
		// Show ok button, and hide cancel button
		showOkButton = true;
		// Only an OK button is shown, and it is labeled with the close string.
		showCancelButton = false;
		// Set up Ok button text
		this.setOkButton(activity.getString(R.string.Close_0), true); //Close attribute
		// Clear credit
		credit = null;
		// Set up padding
		int padding = (int)(15 * DeviceUtil.getScreenDensity());
		// Horizontal padding of 15 density-independent pixels; at density 2.0 this gives 30 pixels
		// on each side.
		this.setPadding(padding, 0, padding, 0);
	}

}
