/*
 * Fills time-axis markers for a chart. prepare() chooses between date-only text and date-and-time
 * text from the chart's periodicity. loadMarker() then labels slot 0 with the time of the first
 * captured bar and slot 1 with the time of the last bar that fits on screen, and hides every other
 * slot. The bar index found for slot 0 is kept for slot 1, so slot 0 has to be loaded first, as
 * the plots' in-order marker walk does.
 */
package com.velvino.gts.pages.charts;

import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.framework.AxisMarkerLoader;
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.util.StringFormatter;

import java.util.Date;

public class TimelineMarkerLoader implements AxisMarkerLoader {

	private ChartFramework chart = null;
	private int cacheStart = -1;
	/**
	 * One Date is reused for every label; its time is overwritten before each format.
	 */
	private Date time = null;
	private boolean dateOnly = false;
	/**
	 * Set when slot 0 is loaded and read when slot 1 is loaded.
	 */
	private int startBar = 0;

	public TimelineMarkerLoader(ChartFramework chart) {
		this.chart = chart;
		time = new Date();
	}

	@Override
	public void reset() {
		cacheStart = -1;
	}

	@Override
	public void loadMarker(int index, int position, AxisMarker marker) {

		// The pixel offset is the slot times the bar width, e.g. slot 1 with a bar width of 20 is
		// at 20.
		marker.position = position * chart.getBarWidth();
		QuotesDispInfo info = chart.getQuotesInfo();
		int barCount = (int) chart.getBarCount();

		BarInfo bar = null;

		if (position == 0) {
			startBar = info.mCapture.mBegin;
			bar = info.getQuote(startBar);
		} else {
			// Slot 1 is the last of barCount bars starting at startBar, e.g. startBar 100 and
			// barCount 50 give bar 149, shown only when 150 <= mEnd.
			if (position == 1 && (startBar + barCount <= info.mCapture.mEnd)) {
				bar = info.getQuote(startBar + barCount - 1);
			}
		}

		if (bar != null) {
			time.setTime(bar.priceTime);
			if (dateOnly) {
				marker.setText(StringFormatter.formatSlashDate(time));
			} else {
				marker.setText(StringFormatter.formatShortDateTime(time));
			}
			marker.setVisible(true);
		} else {
			// Slots past 1, or a capture too short to fill the screen, give empty hidden text.
			marker.setText("");
			marker.setVisible(false);
		}
	}

	@Override
	public void prepare() {
		// Recorded once per reset(), and only when fewer than twice the on-screen bar count are
		// cached.
		if (cacheStart < 0) {
			int barCount = (int) chart.getBarCount();
			QuotesDispInfo info = chart.getQuotesInfo();
			if (info.mNumOfCachedQuotes < (barCount * 2)) {
				cacheStart = info.mCapture.mCacheOffset;
			}
		}
		dateOnly = false;
		Periodicity p = chart.getPeriodicity();
		// Unit types of 3 and above switch to dates alone; a null periodicity keeps date and time.
		if (p != null && p.getUnitType() >= 3) {
			dateOnly = true;
		}
	}
}
