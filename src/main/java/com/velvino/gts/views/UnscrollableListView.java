/*
 * LinearLayout that builds every adapter row at once as a child, with no view recycling and no
 * scrolling, and all rows share one click listener. It does not observe the adapter, so data
 * changes need another setAdapter call.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class UnscrollableListView extends LinearLayout {
	private BaseAdapter adapter;
	private OnClickListener itemClickListener;

	protected UnscrollableListView() {
		super(null);
	}

	public UnscrollableListView(Context context) {
		super(context);
	}

	public UnscrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// A null adapter is stored, but the old rows stay on screen.
		if (this.adapter == null) {
			return;
		}
		this.removeAllViews();
		int count = this.adapter.getCount();
		
		for (int i = 0; i < count; ++i) {
			View view = this.adapter.getView(i, null, this);
			if (view != null) {
				// The listener is attached only here, so setOnItemClickListener must be called
				// before setAdapter for it to reach the rows.
				view.setOnClickListener(itemClickListener);
				addView(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
	}
	
	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}
}
