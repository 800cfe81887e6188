/*
 * Feeds economic-calendar rows to a ListView from one DataItemResult that the owning fragment
 * swaps in through setDataResult. getCount, getItem and getDetail read that result under a private
 * lock. getView inflates or recycles a row, colours its text by the item's importance, and picks
 * alternating and last-row backgrounds. It then fills the time, title, last value and
 * forecast/actual fields, using "---" where values are missing.
 */
package com.velvino.gts.pages.news;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.AbsListDataAdapter;

public class FinanceCalendarAdapter extends AbsListDataAdapter
{
	/**
	 * Current rows; null means an empty list, which getCount reports as 0.
	 */
	DataItemResult dataResult = null;
	/**
	 * Guards the reads of dataResult in getDetail and getCount.
	 */
	private Object lock = new Object();
	public FinanceCalendarAdapter(FragmentActivity activity)
	{
		super(activity);
	}

	/**
	 * Returns the item at position, or null when position is negative or past the end, or when no
	 * result is set.
	 */
	public DataItemDetail getDetail(int position)
	{
		DataItemDetail detail = null;
		synchronized (lock)
		{
			if ((position >= 0) && (dataResult != null)
					&& (position < dataResult.getCount()))
			{
				detail = dataResult.getItem(position);
			}
		}
		return detail;
	}

	/**
	 * Replaces the rows the list shows. Callers must follow with notifyDataSetChanged, as the
	 * fragment's handler does, before the ListView redraws.
	 */
	public void setDataResult(DataItemResult dataResult)
	{
		this.dataResult = null;
		this.dataResult = dataResult;
	}

	/**
	 * Does nothing; new rows arrive only through setDataResult.
	 */
	@Override
	public void refresh()
	{
	}

	@Override
	public int getCount()
	{
		int count = 0;
		synchronized (lock)
		{
			count = (dataResult == null) ? 0 : dataResult.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return this.getDetail(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so they change whenever a new result is set; hasStableIds
		// returns false to match.
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its holder as its tag.
		if (convertView == null)
		{
			// Passing parent with attachToRoot false gives the row the right layout params while
			// leaving the ListView to attach it.
			convertView = this.layoutInflater.inflate(
					R.layout.pages_finance_calendar_row, parent, false);
			FinanceCalendarAdapter$ViewHolder viewHolder = new FinanceCalendarAdapter$ViewHolder(this);
			viewHolder.rowBackground = convertView
					.findViewById(R.id.row_background);
			viewHolder.timeCountryText = (TextView) convertView
					.findViewById(R.id.time_country_text);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.title_text);
			viewHolder.lastValueText = (TextView) convertView
					.findViewById(R.id.last_text);
			viewHolder.forecastText = (TextView) convertView
					.findViewById(R.id.forecast_text);
			convertView.setTag(viewHolder);
		}

		DataItemDetail detail = this.getDetail(position);
		// Every text colour is set in both branches on each bind, because a recycled row may still
		// hold the red colour from an important item.
		FinanceCalendarAdapter$ViewHolder viewHolder = (FinanceCalendarAdapter$ViewHolder) convertView.getTag();

		// 设置文本颜色
		if ("高".equals(detail.getString("importance")))
		{
			// Items whose importance is "高" get the red colour on all four texts; any other value
			// falls to the gray colours.
			viewHolder.timeCountryText.setTextColor(this.getResources2()
					.getColor(R.color.finance_calendar_red_color));
			viewHolder.titleText.setTextColor(this.getResources2().getColor(
					R.color.finance_calendar_red_color));
			viewHolder.lastValueText.setTextColor(this.getResources2().getColor(
					R.color.finance_calendar_red_color));
			viewHolder.forecastText.setTextColor(this.getResources2().getColor(
					R.color.finance_calendar_red_color));
		}
		else
		{
			viewHolder.timeCountryText.setTextColor(this.getResources2()
					.getColor(R.color.finance_calendar_gray_time_color));
			viewHolder.titleText.setTextColor(this.getResources2().getColor(
					R.color.finance_calendar_gray_title_color));
			viewHolder.lastValueText.setTextColor(this.getResources2().getColor(
					R.color.finance_calendar_gray_title_color));
			viewHolder.forecastText.setTextColor(this.getResources2().getColor(
					R.color.finance_calendar_gray_title_color));
		}

		// A single row gets only the shadow drawable on its inner background. The last of several
		// rows alternates its inner background and puts the shadow on the outer view. Example:
		// with 4 rows, position 3 is last and odd, so rowBackground gets
		// list_item_background_selector and convertView gets the shadow.
		if (this.getCount() == 1)
		{
			viewHolder.rowBackground.setBackgroundResource(R.drawable.bacground_with_shadow_below);
		}
		else if (position == this.getCount() - 1)
		{
			if (position % 2 == 1)
			{
				viewHolder.rowBackground
						.setBackgroundResource(R.drawable.list_item_background_selector);
			}
			else
			{
				viewHolder.rowBackground
						.setBackgroundResource(R.drawable.list_item_bg_yellow_background_selector);
			}
			convertView.setBackgroundResource(R.drawable.bacground_with_shadow_below);
		}
		else
		{
			// The outer background is reset here because a recycled view may have been the last
			// row and still carry the shadow.
			convertView.setBackgroundResource(R.drawable.list_item_bg_yellow_background_selector);
			if (position % 2 == 1)
			{
				viewHolder.rowBackground
						.setBackgroundResource(R.drawable.list_item_background_selector);
			}
			else
			{
				viewHolder.rowBackground
						.setBackgroundResource(R.drawable.list_item_bg_yellow_background_selector);
			}
		}

		// A null fdTime shows as "---"; two spaces separate it from the country.
		viewHolder.timeCountryText.setText((detail.getString("fdTime") == null ? "---"
				: detail.getString("fdTime")) + "  " + detail.getString("fdCountry"));
		// An empty title or last value shows as "---".
		viewHolder.titleText.setText(""
				.equals(detail.getString("fdTitle")) ? "---"
				: detail.getString("fdTitle"));
		viewHolder.lastValueText.setText(""
				.equals(detail.getString("lastValue")) ? "---"
				: detail.getString("lastValue"));
		// Shows prediction/actual, each as "---" when empty; e.g. prediction "" and actual "1.2"
		// give "---/1.2".
		viewHolder.forecastText.setText((""
				.equals(detail.getString("prediction")) ? "---"
				: detail.getString("prediction"))
						+ (""
								.equals(detail.getString("actual")) ? "/---"
								: "/" + detail.getString("actual")));

		return convertView;
	}
}
