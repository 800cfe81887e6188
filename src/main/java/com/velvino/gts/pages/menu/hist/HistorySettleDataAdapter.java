/*
 * List adapter for settlement history rows. Each row shows code name, income, expense and
 * resulting amount, and uses a background chosen by its position. It keeps two list references.
 * data is what the list reads; snapshot is staged by refresh. notifyDataSetChanged copies snapshot
 * into data before the list redraws. setData points both at a new list at once. Reads of data go
 * through a shared lock object.
 */
package com.velvino.gts.pages.menu.hist;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.pages.menu.hist.data.settle.Settle;
import com.velvino.gts.util.StringUtils;

import java.util.List;

public class HistorySettleDataAdapter extends AbsListDataAdapter {
	
	/**
	 * List the rows are drawn from. Its elements are cast to Settle.
	 */
	private List data;
	
	/**
	 * Staged list that commitSnapshot moves into data.
	 */
	private List snapshot;
	
	/**
	 * Monitor that guards swapping and reading data.
	 */
	private Object lock;

	public HistorySettleDataAdapter(FragmentActivity activity) {
		super(activity);
		// Both lists start as null here, so size is 0 until setData supplies a list.
		initialize();
	}

	private void initialize() {
		lock = new Object();
		refreshSnapshot();
		commitSnapshot();
	}

	private void commitSnapshot() {
		synchronized(lock) {
			if (data != snapshot) {
				data = snapshot;
			}
		}
	}

	/**
	 * Returns null for an index outside 0 to size minus 1, so bindItem skips that row.
	 */
	public Settle getSettle(int index) {
		synchronized(lock) {
			if (index >= 0 && index < data.size()) {
				return (Settle) data.get(index);
			} else {
				return null;
			}
		}
	}

	/**
	 * Sets both references without the lock. Because snapshot equals data afterwards, a later
	 * commit leaves data as it is.
	 */
	public void setData(List data_) {
		data = data_;
		snapshot = data_;
	}

	@Override
	public void refresh() {
		refreshSnapshot();
	}
	
	public int size() {
		synchronized(lock) {
			if (data != null) {
				return data.size();
			}
			else {
				return 0;
			}
		}
	}
	
	/**
	 * Points snapshot at the current data under the lock. refresh and initialize ignore the
	 * returned flag.
	 */
	public boolean refreshSnapshot() {
		synchronized(lock) {
			snapshot = data;
		}
		
		// a missing list counts as non-empty; only an empty list gives false
		if (data != null && data.toArray().length == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	public int getCount() {
		return size();
	}

	@Override
	public Object getItem(int position) {
		return getSettle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a row only when no recycled view is given. It stores the looked-up text views
		// as the row's tag, so recycled rows skip findViewById.
		if(convertView == null){
			convertView = (View)layoutInflater.inflate(R.layout.hist_settle_list_item_short_layout,
					parent,
					false);
			HistorySettleListItemContent content = new HistorySettleListItemContent();
			content.dateView = (TextView) convertView
				.findViewById(R.id.settle_date);
			content.sideView = (TextView) convertView
				.findViewById(R.id.settle_ptop);
			content.priceView = (TextView)convertView
				.findViewById(R.id.settle_diff);
			content.amountView = (TextView)convertView
				.findViewById(R.id.settle_amount);
			convertView.setTag(content);
		}
		
		HistorySettleListItemContent content = (HistorySettleListItemContent)convertView.getTag();
		if(content != null){
			// Background rules: a single row uses the single background. The last row uses
			// bottom01 at an odd position and single at an even one. Other rows alternate center01
			// at even and center02 at odd positions. For example, with three rows, positions 0, 1
			// and 2 get center01, center02 and single.
			if(data.size() == 1){
				convertView.setBackgroundResource(R.drawable.iteambg_single_selecter);
			
			}else if(position == data.size() - 1) {
				if(position % 2 == 1) {
					convertView.setBackgroundResource(R.drawable.iteambg_bottom01_selector);
				} else {
					convertView.setBackgroundResource(R.drawable.iteambg_single_selecter);
				}
				
			} else {
				if(position % 2 == 1) {
					convertView.setBackgroundResource(R.drawable.iteambg_center02_selector);
				} else {
					convertView.setBackgroundResource(R.drawable.iteambg_center01_selector);
				}
			}
			bindItem(content, position);
		}
		
		return convertView;
	}
	
	private void bindItem(HistorySettleListItemContent content,int pos){
		
		Settle data = getSettle(pos);
		if(data != null){
			content.dateView.setText(StringUtils.defaultIfEmpty(data.getCodename()));
			content.sideView.setText(StringUtils.formatNumberString(data.getIncome()));
			content.priceView.setText(StringUtils.formatNumberString(data.getExpend()));
			// Double.parseDouble throws NullPointerException on a null amount and
			// NumberFormatException on non-numeric text.
			content.amountView.setText(StringUtils.formatAmount(Double.parseDouble(data.getDstAmount())));
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Committing first means the redraw that follows reads the staged list.
		commitSnapshot();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Holds one row's four text views, reused through the row's tag.
	 */
	public static class HistorySettleListItemContent{
		public TextView dateView;
		public TextView sideView;
		public TextView priceView;
		public TextView amountView;
	}

}
