/*
 * Renders a list of Order records in the same row layout as the other history lists, through
 * HistoryDealDataAdapter.rowView and its tagged holder. getOrder is the single bounds-checked
 * accessor, and both getItem and getView go through it. As a result, a null list or an
 * out-of-range position yields null instead of an exception. setData replaces the list reference
 * without notifying, which leaves notifyDataSetChanged to the caller.
 */
package com.velvino.gts.pages.menu.hist;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.pages.menu.hist.data.order.Order;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.StringUtils;

import java.util.List;

/**
 * List adapter for order history: product, direction and status, lots, price, time and order id.
 */
public class HistoryOrderDataAdapter extends AbsListDataAdapter {
	private List data;

	/**
	 * Constructor
	 * @param activity
	 */
	public HistoryOrderDataAdapter(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Reset data
	 * @param list List of Order
	 */
	public void setData(List list) {
		data = list;
	}

	/**
	 * The element is cast to Order here, so the list given to setData must hold only Order
	 * objects.
	 */
	public Order getOrder(int position) {
		return (data != null && position >= 0 && position < data.size()) ? (Order) data.get(position) : null;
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
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = HistoryDealDataAdapter.rowView(layoutInflater, convertView, parent);
		HistoryDealDataAdapter.HistoryListItemContent itemContent = (HistoryDealDataAdapter.HistoryListItemContent) convertView.getTag();
		Order order = getOrder(position);
		// No order means the row is returned as it came from rowView, unfilled.
		if (order == null) {
			return convertView;
		}
		// The precision is looked up by product code and handed to formatPriceOrDash together with
		// the price.
		ProductPrecision precision = ProductPrecision.findByCode(order.getProductcode());
		// A consign type equal to "open", ignoring case, gets the open icon. Any other value, null
		// included, gets the close icon.
		itemContent.icon.setImageResource("open".equalsIgnoreCase(order.getConsigntype()) ? R.drawable.openordericon : R.drawable.closeordericon);
		itemContent.symbolText.setText(GTSQuote.getProductName(order.getProductcode()));
		// The order type text and the flag text are joined with a single space.
		itemContent.typeText.setText(order.getOrdertypeText() + " " + order.getFlagText());
		itemContent.amountText.setText(StringUtils.formatNumberString(order.getLot()) + getResources2().getString(R.string.order_lot_unit));
		// In this list the profit column holds the order price.
		itemContent.profitText.setText(StringUtils.formatPriceOrDash(order.getPrice(), precision));
		// The time shown is taken from the order's open time.
		itemContent.timeText.setText(DateUtils.extractTime(order.getOpentime()));
		itemContent.orderIdText.setText("#" + StringUtils.lastSixChars(order.getOrderid()));
		return convertView;
	}
}
