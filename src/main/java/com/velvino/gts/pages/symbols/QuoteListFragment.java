/*
 * Builds a vertical list of QuoteItemView cards, one per product, and keeps them current. Every
 * trigger (quote push, resume, unhide or refreshContent) posts message 0 to a ListRefreshHandler,
 * which calls refreshItems to reload flagged lots and redraw each card.
 */
package com.velvino.gts.pages.symbols;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;

import java.util.ArrayList;
import java.util.List;

public class QuoteListFragment extends PushMsgTabFragment {

	private LinearLayout itemContainer;
	/**
	 * Products in display order, filled in onCreateView; elements are cast to GTSProduct.
	 */
	private List productList = new ArrayList();
	private Handler refreshHandler = new ListRefreshHandler(this);

	/**
	 * Null entries are skipped, so a child's index can be lower than its product's index in the
	 * list.
	 */
	private void populateItems() {
		for (int i = 0; i < productList.size(); i++) {
			QuoteItemView view = new QuoteItemView(getActivity());
			GTSProduct product = (GTSProduct) productList.get(i);
			if (product != null) {
				view.bindProduct(product);
				itemContainer.addView(view);
			}
		}
	}

	final void refreshItems() {
		// a result page saved a new lot: the cards of its products show it
		boolean lot022 = QuoteItemView.lotUpdated022, lotOthers = QuoteItemView.lotUpdatedOthers;
		// The flags are read once and cleared before the loop, so a saved lot reaches every card
		// on this pass and later refreshes leave the field as the user edited it.
		QuoteItemView.lotUpdated022 = QuoteItemView.lotUpdatedOthers = false;
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			QuoteItemView itemView = (QuoteItemView) itemContainer.getChildAt(i);
			if (itemView != null) {
				itemView.reloadLot(lot022, lotOthers);
				itemView.refresh();
			}
		}
	}
	
	public void refreshContent() {
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle mSavedInstanceState) {
		View ret = inflater.inflate(R.layout.btcomplex_quotelist_fragment_gtstream_symbol, null);
		pendingTag = "list";
		itemContainer = (LinearLayout) ret
				.findViewById(R.id.list_container_quotelist_fragment_gtstream_symbol);
		// Clearing first keeps a rebuilt view from duplicating products.
		productList.clear();
		productList.addAll(GTSProduct.getProductList());
		// With fewer than three products, for example two, the whole list is replaced by the
		// default product list.
		if (productList.size() < 3) {
			productList.clear();
			productList.addAll(GTSProduct.getDefaultProductList());
		}
		populateItems();
		return ret;
	}

	@Override
	public void refresh() {
		// Posts instead of redrawing directly, so every trigger funnels through the handler's
		// thread and calls refreshItems.
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onQuoteUpdate(GTSQuote quote) {
		super.onQuoteUpdate(quote);
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
}
