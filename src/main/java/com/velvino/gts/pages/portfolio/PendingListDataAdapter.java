/*
 * Backs the pending-order list with its own copy of the orders. setData clears the internal list,
 * copies the given entries and notifies the view. Each row binds the order fields and tags its
 * edit and cancel buttons with the row position; the adapter itself handles both clicks. onClick
 * reads that position back through getOrder, then checks both server connections and TradeCheck
 * before it starts the edit or cancel screen.
 */
package com.velvino.gts.pages.portfolio;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.trade.PendingOrderCancelActivity;
import com.velvino.gts.pages.trade.PendingOrderEditActivity;
import com.velvino.gts.pages.trade.TradeCheck;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;

/**
 * Rows of the pending-order list: product, direction, order type, lot, limit and stop price,
 * validity and status, with an edit and a cancel button. Both buttons go through the same trade
 * checks as closing a position.
 */
public class PendingListDataAdapter extends AbsListDataAdapter implements View.OnClickListener {

	/**
	 * Only setData changes this list's contents, so later changes to a caller's list do not affect
	 * the rows.
	 */
	private final ArrayList orders = new ArrayList();
	private final PendingOrderListSubFragment fragment;

	public PendingListDataAdapter(FragmentActivity activity, PendingOrderListSubFragment fragment) {
		super(activity);
		this.fragment = fragment;
	}

	public void setData(ArrayList<GTSPendingOrderInfo> data) {
		// The data argument must not be null, because ArrayList.addAll throws on null.
		orders.clear();
		orders.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Null for an index outside the list.
	 */
	public GTSPendingOrderInfo getOrder(int position) {
		if (position < 0 || position >= orders.size()) {
			return null;
		}
		return (GTSPendingOrderInfo) orders.get(position);
	}

	@Override
	public void refresh() {
	}

	@Override
	public int getCount() {
		return orders.size();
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
		View view = convertView;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.list_item_pending_order, parent, false);
		}
		GTSPendingOrderInfo order = getOrder(position);
		ProductPrecision precision = ProductPrecision.findByCode(order.productId);
		// An unregistered product falls back to a default ProductPrecision so its limit and stop
		// prices can still be formatted. A price of exactly 0 is shown as "---" instead.
		if (precision == null) {
			precision = new ProductPrecision();
		}
		((TextView) view.findViewById(R.id.pending_item_product)).setText(GTSQuote.getProductName(order.productId));
		((TextView) view.findViewById(R.id.pending_item_direction)).setText(order.getTradeDirectionText());
		((TextView) view.findViewById(R.id.pending_item_type)).setText(order.getOpTypeText());
		((TextView) view.findViewById(R.id.pending_item_lot)).setText(StringFormatter.formatFixed2(order.lot));
		((TextView) view.findViewById(R.id.pending_item_limit)).setText(order.limitPrice == 0 ? "---" : precision.format(order.limitPrice));
		((TextView) view.findViewById(R.id.pending_item_stop)).setText(order.stopPrice == 0 ? "---" : precision.format(order.stopPrice));
		((TextView) view.findViewById(R.id.pending_item_valid)).setText(order.getValidTypeText());
		((TextView) view.findViewById(R.id.pending_item_status)).setText(order.getStatusText());
		Button editButton = (Button) view.findViewById(R.id.pending_order_edit_btn);
		Button cancelButton = (Button) view.findViewById(R.id.pending_order_cancle_btn);
		// The position tag is rewritten on every bind, because recycled rows move between
		// positions and onClick depends on the current value.
		editButton.setTag(R.id.item_position, position);
		cancelButton.setTag(R.id.item_position, position);
		// One listener serves both buttons, and onClick tells them apart by view id.
		editButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Edit and cancel need both server links; a missing one is reconnected and a retry dialog
	 * shows, as for closing a position.
	 */
	@Override
	public void onClick(View v) {
		// A tap that CommonUtils flags as a double click is dropped, so a quick pair of taps
		// starts at most one screen.
		if (CommonUtils.isDoubleClick()) {
			return;
		}
		// The tag is the Integer set in getView. The order can still be null if the list shrank
		// after the row was bound.
		GTSPendingOrderInfo order = getOrder((Integer) v.getTag(R.id.item_position));
		if (order == null) {
			return;
		}
		GTManager manager = GTManager.getInstance();
		// If either link is down, each missing link gets its own reconnect call and a retry dialog
		// is shown instead of the action. The user then has to tap again once the links are up.
		if (!manager.tradeReady || !manager.quoteReady) {
			if (!manager.tradeReady) {
				manager.reconnect(activity, 65537);
			}
			if (!manager.quoteReady) {
				manager.reconnect(activity, 202);
			}
			PopupDoubleBtnDialog.createRetry(activity).show();
			return;
		}
		// No screen opens when checkTradeAllowed returns false for the order's prdId. The trailing
		// false is passed as given.
		if (!TradeCheck.checkTradeAllowed(activity, activity.getSupportFragmentManager(), order.prdId, false)) {
			return;
		}
		// Any view id other than the edit button's, which here means the cancel button, opens the
		// cancel screen.
		if (v.getId() == R.id.pending_order_edit_btn) {
			PendingOrderEditActivity.start16(activity, order);
		} else {
			PendingOrderCancelActivity.start(activity, order);
		}
	}
}
