/*
 * Shows one settlement record in a dialog with a single OK button. create attaches the record and
 * registers the dialog as currentDialog. configure sets the layout and padding and clears the
 * record. bindViews fills the title, join time, code name, source and resulting amounts, income,
 * expense, trade number and remark.
 */
package com.velvino.gts.pages.menu.hist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.menu.hist.data.settle.Settle;
import com.velvino.gts.util.StringUtils;

public class HistorySettleDetailsDialog extends BaseDialog {
	
	/**
	 * Record shown by bindViews. It is set by create and reset to null by configure, so it must be
	 * assigned after configure runs.
	 */
	private Settle settle;

	public HistorySettleDetailsDialog(Activity activity) {
		super(activity);
		
		// configure assigns the same layout again, so the two assignments agree.
		this.bottomLayoutRes = R.layout.dialog_his_settle_details;
	}
	
	public static HistorySettleDetailsDialog create(Activity activity, Settle settle) {
		HistorySettleDetailsDialog alertDialog = new HistorySettleDetailsDialog(activity);
		alertDialog.settle = settle;
		currentDialog = alertDialog;
		return alertDialog;
	}

	@Override
	public void bindViews(View v) {
		TextView titleView = (TextView) v.findViewById(R.id.his_settle_details_title);
		TextView jointimeView = (TextView) v.findViewById(R.id.his_settle_details_jointime);
		TextView codenameView = (TextView) v.findViewById(R.id.his_settle_details_codename);
		
		TextView srcAmountView = (TextView) v.findViewById(R.id.his_settle_details_src_amount);
		TextView incomeView = (TextView) v.findViewById(R.id.his_settle_details_income);
		
		TextView expendView = (TextView) v.findViewById(R.id.his_settle_details_expend);
		TextView dstAmountView = (TextView) v.findViewById(R.id.his_settle_details_dst_amount);
		
		TextView tradeNoView = (TextView) v.findViewById(R.id.his_settle_details_trade_no);
		
		TextView remarkView = (TextView) v.findViewById(R.id.his_settle_details_remark);
		
		// Without a record, every view keeps its layout text, the title included.
		if (settle != null) {
			titleView.setText(AppMain.getInstance().getString(R.string.s_label_his_settle));
			jointimeView.setText(settle.getJointime());
			codenameView.setText(StringUtils.defaultIfEmpty(settle.getCodename()));
			// Both amount fields go through Double.parseDouble. A null value throws
			// NullPointerException and non-numeric text throws NumberFormatException before the
			// dialog is filled further.
			srcAmountView.setText(StringUtils.formatAmount(Double.parseDouble(settle.getSrcAmount())));
			incomeView.setText(StringUtils.formatNumberString(settle.getIncome()));
			expendView.setText(StringUtils.formatNumberString(settle.getExpend()));
			dstAmountView.setText(StringUtils.formatAmount(Double.parseDouble(settle.getDstAmount())));
			// A missing trade number goes through defaultIfEmpty first, then is trimmed by
			// lastSixChars like other ids.
			tradeNoView.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(settle.getTradeNo())));
			remarkView.setText(StringUtils.defaultIfEmpty(settle.getRemark()));
		}
	}

	@Override
	public void configure() {
		bottomLayoutRes = R.layout.dialog_his_settle_details;
		showOkButton = true;
		showCancelButton = false;
		
		setOkButton(activity.getString(R.string.btn_ok), true);
		settle = null;
		
		// 15 density-independent pixels scaled to pixels, for example 45 at density 3.0, applied
		// as left and right padding only.
		int padding = (int)(15 * DeviceUtil.getScreenDensity());
		setPadding(padding, 0 , padding, 0);
	}

}
