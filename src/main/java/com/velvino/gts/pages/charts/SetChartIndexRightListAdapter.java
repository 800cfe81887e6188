package com.velvino.gts.pages.charts;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.trade.AnalysisFormularContent$FormularParam;

import java.util.ArrayList;

/**
 * Shows one editable parameter of an analysis formula per row: its label, current value in an
 * EditText and a SeekBar, and the lower and upper bounds as text. A new row caches its views in a
 * ParamsView holder, which is stored as the tag of both the row and its SeekBar. Recycled rows
 * reuse the holder, and the SeekBar listener reaches the row's EditText through the tag. Moving
 * the bar writes its progress into the text field.
 */
public class SetChartIndexRightListAdapter extends AbsListDataAdapter {

	private ArrayList items = null;
	private Object lock = new Object();

	@Override
	public int getCount() {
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

	/**
	 * Holds one row's child views, so findViewById runs only when a row is first inflated.
	 */
	public static class ParamsView {
		TextView titleView;
		EditText valueEdit;
		SeekBar seekBar;
		TextView minText;
		TextView maxText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParamsView view = null;

		if (convertView == null) {
			view = new ParamsView();

			convertView = layoutInflater.inflate(
					R.layout.fragment_chart_setindex_rightlist_item, parent,
					false);
			view.titleView = (TextView) convertView
					.findViewById(R.id.paramtitle_text);
			view.valueEdit = (EditText) convertView
					.findViewById(R.id.paramvalue_text);
			view.seekBar = (SeekBar) convertView
					.findViewById(R.id.paramvalue_seekbar);
			view.minText = (TextView) convertView
					.findViewById(R.id.paramleft_text);
			view.maxText = (TextView) convertView
					.findViewById(R.id.paramright_text);
			// The listener is attached once per inflated row and stays with the bar when the row
			// is recycled.
			view.seekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// The holder comes from the bar's tag, set below, so the listener
							// writes to whichever row the bar belongs to.
							ParamsView view = (ParamsView) seekBar.getTag();
							// fromUser is not checked, so a setProgress call in getView also
							// rewrites the text.
							view.valueEdit.setText(progress + "");
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});

			// This tag must be set before any progress change reaches the listener, or the cast
			// there gets null.
			view.seekBar.setTag(view);

			convertView.setTag(view);
		} else {
			view = (ParamsView) convertView.getTag();
		}

		AnalysisFormularContent$FormularParam param = (AnalysisFormularContent$FormularParam) getItem(position);
		if (param != null) {
			view.titleView.setText(param.paramLabel);
			// The float values are truncated for display, e.g. a paramValue of 14.7 shows as 14
			// and sets progress 14.
			view.valueEdit.setText((int) param.paramValue + "");
			view.seekBar.setProgress((int) param.paramValue);
			// The bar's range starts at 0; paramLower appears only as the left label.
			view.seekBar.setMax((int) param.paramUpper);
			view.minText.setText((int) param.paramLower + "");
			view.maxText.setText((int) param.paramUpper + "");
		}
		return convertView;
	}

	protected SetChartIndexRightListAdapter() {
		// The activity passed to the base adapter is null.
		super((FragmentActivity) null);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void refresh() {
	}

}
