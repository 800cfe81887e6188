/*
 * Feeds the detail fragment's newest-first quote list to a ListView, reusing rows through a holder
 * stored in each view's tag. Each row shows a quote's time and its price, formatted with the
 * fragment's current precision. The background alternates by position. The price is compared with
 * the row below, which holds the next older quote, to choose the up, down or neutral color and
 * arrow.
 */
package com.velvino.gts.pages.charts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.util.StringFormatter;

public class MainChartDetailFragment$ChartDetailAdapter extends BaseAdapter {

		final MainChartDetailFragment fragment;
		private LayoutInflater inflater;
		
		public MainChartDetailFragment$ChartDetailAdapter(MainChartDetailFragment fragment, Activity activity){
			this.fragment = fragment;
			inflater = LayoutInflater.from(activity);
		}
		
		/**
		 * Returns null instead of throwing for any position outside the list, so getView can probe
		 * position+1 without a bounds check.
		 */
		public GTSQuote getQuote(int position) {
			GTSQuote quote = null;
			if (position >= 0 && position < fragment.quotes.size()) {
				quote = (GTSQuote)fragment.quotes.get(position);
			}
			return quote;
		}
		
		@Override
		public int getCount() {
			// A null list is reported as zero rows.
			return fragment.quotes != null ? fragment.quotes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getQuote(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is the id. New quotes go to the top, so a given quote gets a new id
			// after each insert.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Only freshly inflated rows get a holder here; a recycled convertView already carries
			// the one set in its tag by this branch.
			if (view == null) {
				view = inflater.inflate(R.layout.chart_detail_listitem, parent, false);
				MainChartDetailFragment$ChartDetailAdapter$ViewHolder holder = new MainChartDetailFragment$ChartDetailAdapter$ViewHolder(this);
				holder.row = (LinearLayout) view.findViewById(R.id.chart_detail_row);
				holder.timeText = (TextView) view.findViewById(R.id.chart_detail_time);
				holder.priceText = (TextView) view.findViewById(R.id.chart_detail_price);
				holder.arrowImage = (ImageView) view.findViewById(R.id.chart_detail_arrow);
				view.setTag(holder);
			}
			
			MainChartDetailFragment$ChartDetailAdapter$ViewHolder holder = (MainChartDetailFragment$ChartDetailAdapter$ViewHolder) view.getTag();
			// Even positions use the normal background and odd ones the dark one, e.g. row 0
			// normal, row 1 dark, row 2 normal.
			if ((position%2) == 0) {
				holder.row.setBackgroundResource(R.drawable.common_listitem_bg_normal);
			} else {
				holder.row.setBackgroundResource(R.drawable.common_listitem_bg_dark);
			}
			
			GTSQuote quote = getQuote(position);
			if (quote != null) {
				holder.timeText.setText(StringFormatter.formatTimeOfDay(quote.priceTime));
				holder.priceText.setText(fragment.precision.format(quote.marketPrice));
				// compare with the older quote in the next row
				if(position != getCount()-1){
					GTSQuote q = getQuote(position+1);
					// When q is null, the row keeps the color and arrow its recycled view last
					// showed.
					if(q != null){
						if(quote.marketPrice > q.marketPrice){
							holder.priceText.setTextColor(fragment.displayData.upColor);
							holder.arrowImage.setImageResource(R.drawable.quoteitem_display_ico_up);
							holder.arrowImage.setVisibility(ImageView.VISIBLE);
						} else if(quote.marketPrice < q.marketPrice){
							holder.priceText.setTextColor(fragment.displayData.downColor);
							holder.arrowImage.setImageResource(R.drawable.quoteitem_display_ico_down);
							holder.arrowImage.setVisibility(ImageView.VISIBLE);
						} else {
							holder.priceText.setTextColor(fragment.displayData.neutralColor);
							holder.arrowImage.setVisibility(ImageView.INVISIBLE);
						}
					}
				}else{
					// The last row holds the oldest quote and has nothing to compare with. It is
					// drawn neutral, and INVISIBLE hides the arrow while keeping its space so the
					// columns stay aligned.
					holder.priceText.setTextColor(fragment.displayData.neutralColor);
					holder.arrowImage.setVisibility(ImageView.INVISIBLE);
				}
			}
			return view;
		}
	}
