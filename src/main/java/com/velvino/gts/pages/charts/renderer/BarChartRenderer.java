/*
 * Draws one OHLC bar per slot: a vertical high-to-low line at the slot center, a left tick at the
 * open and a right tick at the close. Bars whose open and close match at the quote's precision use
 * the idle color. Otherwise, a close at or above the open uses the rise color and a lower close
 * uses the drop color.
 */
package com.velvino.gts.pages.charts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;
import com.velvino.gts.util.DoubleConverter;

public class BarChartRenderer extends AbsChartBarRenderer {
	private Paint risePaint, dropPaint, idlePaint;

	private double tickRatio;

	public BarChartRenderer(int id) {
		super(id);

		ColorTheme colorTheme = GTConfig.getInstance().getColorTheme();

		risePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		risePaint.setColor(colorTheme.getColor(ThemeColor.RISE_LINE));
		risePaint.setStyle(Paint.Style.FILL);
		risePaint.setStrokeWidth(1.5f);

		dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dropPaint.setColor(colorTheme.getColor(ThemeColor.DROP_LINE));
		dropPaint.setStyle(Paint.Style.FILL);
		dropPaint.setStrokeWidth(1.5f);

		idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		idlePaint.setColor(colorTheme.getColor(ThemeColor.IDLE_LINE));
		idlePaint.setStyle(Paint.Style.FILL);
		idlePaint.setStrokeWidth(1.5f);

		tickRatio = 0.35f;
	}

	@Override
	public void drawBar(Canvas canvas, BaseXYPlot plot, DataSetXY dataSet,
			BarInfo[] barArray, int barIndex, RectF rect) {
		// Out-of-range indices, such as slots past the end of the quote array, draw nothing.
		if (barIndex < 0 || barIndex >= barArray.length) {
			return;
		}

		double barWidth = rect.width();
		// Ticks are 35% of the slot width. A 20 px slot gives 7 px ticks, with the open tick
		// spanning x 3 to 10 and the close tick 10 to 17.
		double tickWidth = barWidth * tickRatio;
		double xOffset = (barWidth - tickWidth) / 2;

		double highX = barWidth / 2.0;
		double highY = 0;
		double lowY, openY, closeY;

		BarInfo bar = barArray[barIndex];

		double highPrice = bar.highPrice;
		double lowPrice = bar.lowPrice;
		double openPrice = bar.openPrice;
		double lastPrice = bar.lastPrice;

		// Equal prices count as rising here, but the idle check below then overrides the paint.
		boolean isRising = lastPrice >= openPrice;

		Paint paint = isRising ? risePaint : dropPaint;

		highY = dataSet.valueToPixelY(highPrice);
		lowY = dataSet.valueToPixelY(lowPrice);
		openY = dataSet.valueToPixelY(openPrice);
		closeY = dataSet.valueToPixelY(lastPrice);

		// Relies on the data set being the QuotesDispInfo that drawBars passes, for its precision
		// digits.
		if (DoubleConverter.isEqualAtPrecision(openPrice, lastPrice,
				((QuotesDispInfo) dataSet).getPrecisionDigits())) {
			paint = idlePaint;
		}
		canvas.drawLine((float) highX, (float) highY, (float) highX,
				(float) lowY, paint);
		canvas.drawLine((float) (highX - tickWidth), (float) openY,
				(float) highX, (float) openY, paint);
		canvas.drawLine((float) highX, (float) closeY,
				(float) (highX + tickWidth), (float) closeY, paint);
	}

}
