/*
 * Adapts a list of Deal records to rows of the deal history list. Two references hold the list:
 * setData sets both, refresh copies data into dataSnapshot, and notifyDataSetChanged calls the
 * base notify and then copies the snapshot back into data. getCount, getItem and both copies go
 * through one lock object. getView reuses or inflates a row through rowView, picks a background
 * from the row's position and fills the row in bindItem.
 */
package com.velvino.gts.pages.menu.hist;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.pages.menu.hist.data.deal.Deal;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.StringUtils;

import java.util.List;

public class HistoryDealDataAdapter extends AbsListDataAdapter {
	/**
	 * Guards data and dataSnapshot; init creates it before any copy runs.
	 */
	private Object lock;
	private List data;
	private List dataSnapshot;
	/**
	 * Precision of the row being bound; bindItem resets it for every row.
	 */
	private ProductPrecision precision = null;

	/**
	 * Holder for a row's views, stored as the row's tag so recycled rows skip findViewById.
	 */
	public static class HistoryListItemContent {
		public ImageView icon;
		
		public TextView symbolText;//商品信息
		public TextView typeText;//成交方式
		public TextView amountText;//手数
		public TextView profitText;//价格
		public TextView timeText;// 日期
		public TextView orderIdText;//订单编号

	}
	
	/**
	 * Constructor
	 * @param activity
	 */
	public HistoryDealDataAdapter(FragmentActivity activity) {
		super(activity);
		init();
	}

	/**
	 * Bind item data to list view
	 */
	private void bindItem(HistoryListItemContent itemContent, int position) {
		Deal deal = (Deal)getItem(position);
		// Positions outside the list give null and leave the row's views as they were.
		if (deal == null) {
			return;
		}
		precision = ProductPrecision.findByCode(deal.getProductcode());
		
		// Bind data to UI
		if("open".equalsIgnoreCase(deal.getConsigntype())) {
			itemContent.icon.setImageResource(R.drawable.openordericon);
			itemContent.orderIdText.setText("#"+StringUtils.lastSixChars(deal.getOrderid()));
		}else {
			itemContent.icon.setImageResource(R.drawable.closeordericon);
			itemContent.orderIdText.setText("#"+StringUtils.lastSixChars(deal.getCloseorderid()));
		}
		// Product code 022 gets the price label color on its name, type and lot; other codes set
		// black and the default color again, so a recycled row does not keep the 022 color.
		if("022".equals(deal.getProductcode())) {
			itemContent.symbolText.setTextColor(getActivity().getResources().getColor(R.color.price_label_font_color));
			itemContent.typeText.setTextColor(getActivity().getResources().getColor(R.color.price_label_font_color));
			itemContent.amountText.setTextColor(getActivity().getResources().getColor(R.color.price_label_font_color));
		}else {
			itemContent.symbolText.setTextColor(getActivity().getResources().getColor(R.color.black));
			itemContent.typeText.setTextColor(getActivity().getResources().getColor(R.color.default_text));
			itemContent.amountText.setTextColor(getActivity().getResources().getColor(R.color.default_text));
		}
		itemContent.symbolText.setText(GTSQuote.getProductName(deal.getProductcode()));
		itemContent.typeText.setTextSize(12);
		itemContent.typeText.setText(deal.getOrdertypeText());
		itemContent.amountText.setTextSize(15);
		// The lot is formatted and followed by the lot unit string.
		itemContent.amountText.setText(StringUtils.formatNumberString(deal.getLot())+ getResources2().getString(R.string.order_lot_unit));
		itemContent.profitText.setText(StringUtils.formatPriceOrDash(deal.getTradeprice(),precision));// 成交价格
		itemContent.timeText.setText(DateUtils.extractTime(deal.getTradetime()));

	}

	/**
	 * Initialization
	 */
	private void init() {
		lock = new Object();
		updateSnapshot();
		commitData();
	}
		
	/**
	 * Commit data
	 */
	private void commitData() {
		// Copies the snapshot into data under the lock; when both already point to the same list
		// nothing changes.
		synchronized(lock) {
			if (data != dataSnapshot) {
				data = dataSnapshot;
			}
		}		
	}
	
	/**
	 * Reset data
	 * @param list List
	 */
	public void setData(List list) {
		data = list;
		dataSnapshot = list;
	}
	
	/**
	 * Refresh the data snapshot
	 */
	@Override
	public void refresh() {
		updateSnapshot();
	}
	
    /**
     * Update snapshot
     */
	public boolean updateSnapshot() {
		synchronized(lock) {
			dataSnapshot = data;
		}
		// Returns false only for an empty list; a null list counts as true.
		return (data == null || data.toArray().length != 0); 
	}

	@Override
	public int getCount() {
		synchronized(lock) {
			return (data != null) ? data.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized(lock) {
			// Out-of-range positions return null instead of throwing; data must not be null here.
			return (position>=0 && position < data.size()) ? data.get(position) : null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row of main_hist_list_item whose tag holds its views; the order and credit lists' rows are
	 * the same.
	 */
	static View rowView(LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so only a null convertView is
		// inflated.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.main_hist_list_item, parent,false);
			HistoryListItemContent itemContent = new HistoryListItemContent();
			itemContent.icon = (ImageView)convertView.findViewById(R.id.consigntypeImageView);
			itemContent.symbolText = (TextView) convertView.findViewById(R.id.nameText);
			itemContent.typeText = (TextView) convertView.findViewById(R.id.typeText);
			itemContent.amountText = (TextView) convertView.findViewById(R.id.lotText);
			itemContent.profitText = (TextView) convertView.findViewById(R.id.priceText);
			itemContent.timeText = (TextView) convertView.findViewById(R.id.timeText);
			itemContent.orderIdText = (TextView) convertView.findViewById(R.id.orderIdText);
			convertView.setTag(itemContent);
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryListItemContent itemContent;
				
		convertView = rowView(layoutInflater, convertView, parent);
		itemContent = (HistoryListItemContent)convertView.getTag();

		// A single row uses list_item_bg. Otherwise the last row uses list_item_bg at an even
		// position and bottom_item_bg at an odd one, and earlier rows alternate list_item_bg2
		// (even) and deal_bg (odd). With four rows, positions 0 to 2 get list_item_bg2, deal_bg,
		// list_item_bg2, and position 3 gets bottom_item_bg.
		if (itemContent != null) {
			// Adjust background
	        if (getCount() == 1) {
	        	convertView.setBackgroundResource(R.drawable.list_item_bg);
	        } else {
	        	if(position == data.size()-1) {
	        		if(position%2 == 0) {
	        			convertView.setBackgroundResource(R.drawable.list_item_bg);
	        		}else {
	        			convertView.setBackgroundResource(R.drawable.bottom_item_bg);
	        		}
	        	}else {
	        		if(position%2 == 0) {
	        			convertView.setBackgroundResource(R.drawable.list_item_bg2);
	        		}else {
	        			convertView.setBackgroundResource(R.drawable.deal_bg);
	        		}
	        	}
	        }
	        // Bind item to UI
			bindItem(itemContent, position);
		}
		
		return convertView;
		
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever the list changes.
		return false;
	}
	
	/**
	 * Notify data set changes
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The snapshot is copied into data after the base notify has run.
		commitData();
	}

}
