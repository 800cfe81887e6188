/*
 * Turns a list of Credit records into rows of the history row layout that
 * HistoryDealDataAdapter.rowView returns, filling the HistoryListItemContent holder read from the
 * row's tag. setData only swaps the list reference and does not call notifyDataSetChanged, so the
 * caller must. getCount treats a null list as empty, and getItem returns null for a null list or
 * an out-of-range position.
 */
package com.velvino.gts.pages.menu.hist;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.pages.menu.hist.data.credit.Credit;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.StringUtils;

import java.util.List;

/**
 * List adapter for closed positions: product, direction, lots, profit, close time and order id.
 */
public class HistoryCreditDataAdapter extends AbsListDataAdapter {
	/**
	 * The list is held by reference as given to setData. It is null until the first setData call
	 * and is read as empty while null.
	 */
	private List data;

	/**
	 * Constructor
	 * @param activity
	 */
	public HistoryCreditDataAdapter(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Reset data
	 * @param list List of Credit
	 */
	public void setData(List list) {
		data = list;
	}

	@Override
	public void refresh() {
	}

	@Override
	public int getCount() {
		return (data != null) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (data != null && position >= 0 && position < data.size()) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = HistoryDealDataAdapter.rowView(layoutInflater, convertView, parent);
		// The cast relies on rowView having set a HistoryListItemContent as the tag of the row it
		// returns, whether that row is reused or newly inflated.
		HistoryDealDataAdapter.HistoryListItemContent itemContent = (HistoryDealDataAdapter.HistoryListItemContent) convertView.getTag();
		Credit credit = (Credit) getItem(position);
		// A null item comes from an out-of-range position. The row is returned unfilled and keeps
		// whatever a reused view showed before.
		if (credit == null) {
			return convertView;
		}
		itemContent.icon.setImageResource(R.drawable.closeordericon);
		itemContent.symbolText.setText(GTSQuote.getProductName(credit.getProductcode()));
		itemContent.typeText.setText(credit.getOrderTypeName());
		itemContent.amountText.setText(StringUtils.formatNumberString(credit.getLot()) + getResources2().getString(R.string.order_lot_unit));
		// Profit in red, loss in green
		double profit = Double.parseDouble(credit.getProfit());
		// The profit string is parsed only to pick the color, and zero counts as profit: "0.00"
		// parses to 0.0 and gets the first color. A string that is not a number makes parseDouble
		// throw. The original string is what is displayed.
		itemContent.profitText.setTextColor(profit >= 0 ? 0xFFD32F2F : 0xFF2E7D32);
		itemContent.profitText.setText(credit.getProfit());
		itemContent.timeText.setText(DateUtils.extractTime(credit.getClosedtime()));
		// The shown id is '#' followed by whatever lastSixChars returns for the order id.
		itemContent.orderIdText.setText("#" + StringUtils.lastSixChars(credit.getOrderid()));
		return convertView;
	}
}
