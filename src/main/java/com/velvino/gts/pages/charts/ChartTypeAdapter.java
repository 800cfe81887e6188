/*
 * List adapter for the chart type pop window. It shows one label per string and marks the row at
 * selectedIndex as selected, and that index is fixed at construction.
 */
package com.velvino.gts.pages.charts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;

public class ChartTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int selectedIndex;
    private String[] items;

    public ChartTypeAdapter(Activity activity, String[] items, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Positions outside the array return null.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < items.length) {
            return items[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View paramView, ViewGroup paramViewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.data_product_popwindow_item, null);
        TextView label = (TextView)view.findViewById(R.id.data_product_popwindow_item_label);
        if (label != null) {
            label.setText(items[position]);
            // The tag carries the row position on the label.
            label.setTag(position);

            if (selectedIndex == position) {
                label.setSelected(true);
            } else {
                label.setSelected(false);
            }
        }
        return view;
    }

    @Override
    public boolean isEmpty() {
        if (items.length == 0) {
            return true;
        } else {
            return false;
        }
    }
}
