package com.velvino.gts.pages.charts;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.AbsListDataAdapter;

import java.util.ArrayList;

/**
 * Lists analysis index names for the left column of the index settings screen. Each row shows one
 * item, cast to String, and the row at selectedIndex gets a highlight background. setSelectedIndex
 * notifies the list so the highlight moves. Reads of items are synchronized on lock, and refresh
 * does nothing.
 */
public class SetChartIndexListAdapter extends AbsListDataAdapter {

	private ArrayList items = null;
	private Object lock = new Object();
	public int selectedIndex = 0;
	public void setSelectedIndex(int position)
	{
		selectedIndex = position;
		// Notifying rebinds the visible rows, so the old row loses its highlight and the new one
		// gains it.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list, the adapter shows zero rows.
		if (items == null) {
			return 0;
		}
		synchronized (lock) {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized (lock) {
			// getCount locks the same monitor again, which Java allows. A position out of range
			// yields null.
			if (position < 0 || position >= getCount()) {
				return null;
			}
			return items.get(position); 
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.fragment_chart_setindex_leftlist_item, parent,
					false);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.display_index);
		
		// Recycled rows keep their old background, so both branches set a colour on every bind.
		if(selectedIndex == position)
		{
			tv.setBackgroundColor(getResources2().getColor(R.color.perferential_state_bg));
		}
		else{
			tv.setBackgroundColor(getResources2().getColor(R.color.transparent_color));
		}
		
		if (tv != null) {
			// Items must be Strings, or this cast throws ClassCastException.
			tv.setText((String) getItem(position));
		}

		return convertView;
	}

	public SetChartIndexListAdapter(FragmentActivity context,
			ArrayList items) {
		super(context);

		this.items = items;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change when the list changes.
		return false;
	}

	@Override
	public void refresh() {
	}

}
