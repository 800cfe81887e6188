/*
 * Draws an intraday price line across the plot, giving each minute of a trading day that starts at
 * 06:00 an equal share of the width. drawTimeLine refreshes the trading day start from the quote
 * server time, then walks the time rounds in order. It keeps the previous round's time in lastTime
 * and the previous point in startPoint, so each round adds one segment. Gaps of more than two
 * minutes are first bridged with a flat line at the previous y.
 */
package com.velvino.gts.pages.charts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSTimeRound;
import com.velvino.gts.pages.charts.widget.ChartTimeView;
import com.velvino.gts.util.DoubleConverter;

import java.util.ArrayList;
import java.util.Calendar;

public class ChartTimeRenderer {
	private Calendar lastTime = null;
	private Calendar tradingDayStart = null;
	/**
	 * Width in pixels reached by the last drawn round, read through getTotalWidth.
	 */
	private double totalWidth = 0;
	private Paint linePaint = new Paint();
	private PointF startPoint;
	private PointF endPoint;

	public ChartTimeRenderer() {
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xFF593C00);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(2.0f);

		startPoint = new PointF();
		endPoint = new PointF();

		long seconds = GTManager.getInstance().getQuoteServerTime();
		setTradingDayFromServerTime(seconds);
	}

	public Calendar getTradingDayStart() {
		return tradingDayStart;
	}

	public void setTradingDayFromServerTime(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(1000L * seconds);
		tradingDayStart = (Calendar) Calendar.getInstance();

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int dateDiff = (hour < 6) ? 1 : 0; // before 06:00 the trading day began on the previous date

		// Calendar is lenient by default, so day 0 rolls back to the last day of the previous
		// month. For example, 03:15 on the 10th yields 06:00 on the 9th, while 14:00 yields 06:00
		// the same day.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - dateDiff, 6, 0, 0);
		tradingDayStart = calendar;
	}

	public synchronized void drawTimeLine(Canvas canvas,
			ChartTimeView plotView) {
		ArrayList<GTSTimeRound> timeRounds = plotView.rounds;
		setTradingDayFromServerTime(GTManager.getInstance().getQuoteServerTime());

		if (timeRounds != null) {
			float plotWidth = plotView.getWidth();
			// one step per minute of the day
			float step = plotWidth / 1440.0F;
			linePaint.setStrokeWidth(step);
			int size = timeRounds.size();
			float x = 0;
			int saveCount = canvas.save();

			double highPrice = plotView.highPrice;

			// Must be set before the loop, since minutesSinceLast measures each span from it.
			lastTime = (Calendar) getTradingDayStart();
			startPoint.x = x;
			startPoint.y = (float) plotView.priceToY(highPrice,
					plotView.lastPrice);
			for (int i = 0; i < size; i++) {
				int saveCount1 = canvas.save();
				GTSTimeRound timeRound = (GTSTimeRound) plotView.rounds.get(i);
				// Null rounds and rounds not strictly after the trading day start are skipped
				// without changing lastTime or x.
				if (timeRound != null && isAfterTradingDayStart(timeRound.tm)) {
					int timeSpan = minutesSinceLast(timeRound.tm);
					if (timeSpan > 2) {
						// With a 1440 px plot (1 px per minute) and the first round at 06:05, the
						// flat line runs from x 0 to 4, then the price segment ends at x 5.
						float gapX = (timeSpan - 1) * step + x;
						endPoint.x = (float) DoubleConverter.roundToPrecision(
								plotView.getProductPrecision().getDecimals(), gapX);
						endPoint.y = startPoint.y;
						canvas.drawLine(startPoint.x, startPoint.y, endPoint.x,
								endPoint.y, linePaint);
						startPoint.x = endPoint.x;
						startPoint.y = endPoint.y;
					}
					x += timeSpan * step;
					endPoint.x = (float) DoubleConverter.roundToPrecision(
							plotView.getProductPrecision().getDecimals(), x);
					endPoint.y = (float) plotView.priceToY(highPrice,
							timeRound.closedPrice);
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x,
							endPoint.y, linePaint);
					startPoint.x = endPoint.x;
					startPoint.y = endPoint.y;
					canvas.restoreToCount(saveCount1);
				}
			}
			totalWidth = x;
			canvas.restoreToCount(saveCount);

		}
	}

	public double getTotalWidth() {
		return totalWidth;
	}

	public boolean isAfterTradingDayStart(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(1000L * seconds);
		return calendar.after(getTradingDayStart());
	}

	/**
	 * Returns the minutes between the given time and the previously
	 * remembered time, then remembers the given time.
	 * 
	 * @param seconds
	 *            the time in seconds.
	 * @return the span in minutes
	 */
	public int minutesSinceLast(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(1000L * seconds);
		// Both times are floored to whole minutes first, so 06:00:59 to 06:01:00 counts as one
		// minute.
		int ret = (int) (calendar.getTimeInMillis() / 60000L - lastTime
				.getTimeInMillis()
				/ 60000L);
		lastTime = calendar;
		return ret;
	}
}
