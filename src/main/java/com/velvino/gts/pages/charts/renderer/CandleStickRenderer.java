/*
 * Draws one candlestick per slot: a body between the open and close pixel rows, two-thirds of the
 * slot wide and centered, plus wicks from the high to the body and from the body to the low. Rise
 * and drop bodies are filled in their color. A candle whose open and close match at the quote's
 * precision is drawn as a thin outlined body in the idle color.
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

public class CandleStickRenderer extends AbsChartBarRenderer {
	/**
	 * Hairline paints used for the wick lines.
	 */
	private Paint riseFillPaint, dropFillPaint, idleFillPaint;

	/**
	 * Used for the body rectangle; the rise and drop paints use FILL style despite the name, while
	 * the idle one only outlines.
	 */
	private Paint riseStrokePaint, dropStrokePaint, idleStrokePaint;

	private RectF bodyRect;

	private double bodyRatio;

	public CandleStickRenderer(int id) {
		super(id);

		ColorTheme colorTheme = GTConfig.getInstance().getColorTheme();

		riseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		riseFillPaint.setColor(colorTheme.getColor(ThemeColor.RISE_LINE));
		riseFillPaint.setStyle(Paint.Style.FILL);
		riseFillPaint.setStrokeWidth(0f);

		dropFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dropFillPaint.setColor(colorTheme.getColor(ThemeColor.DROP_LINE));
		dropFillPaint.setStyle(Paint.Style.FILL);
		dropFillPaint.setStrokeWidth(0f);

		idleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		idleFillPaint.setColor(colorTheme.getColor(ThemeColor.IDLE_LINE));
		idleFillPaint.setStyle(Paint.Style.FILL);
		idleFillPaint.setStrokeWidth(0f);

		riseStrokePaint = new Paint();
		riseStrokePaint.setAntiAlias(true);
		riseStrokePaint.setColor(colorTheme.getColor(ThemeColor.RISE_LINE));
		riseStrokePaint.setStyle(Paint.Style.FILL);
		riseStrokePaint.setStrokeWidth(1f);

		dropStrokePaint = new Paint();
		dropStrokePaint.setAntiAlias(true);
		dropStrokePaint.setColor(colorTheme.getColor(ThemeColor.DROP_LINE));
		dropStrokePaint.setStyle(Paint.Style.FILL);
		dropStrokePaint.setStrokeWidth(1f);

		idleStrokePaint = new Paint();
		idleStrokePaint.setAntiAlias(true);
		idleStrokePaint.setColor(colorTheme.getColor(ThemeColor.IDLE_LINE));
		idleStrokePaint.setStyle(Paint.Style.STROKE);
		idleStrokePaint.setStrokeWidth(1f);

		bodyRatio = 0.66f;

		bodyRect = new RectF();
	}

	@Override
	public void drawBar(Canvas canvas, BaseXYPlot plot, DataSetXY dataSet,
			BarInfo[] barArray, int barIndex, RectF rect) {
		if (barIndex < 0 || barIndex >= barArray.length) {
			return;
		}

		double barWidth = rect.width();
		double bodyWidth = barWidth * bodyRatio;
		// A 30 px slot gives a 19.8 px body that starts 5.1 px in and ends at 24.9.
		double xOffset = (barWidth - bodyWidth) / 2;

		double highX = barWidth / 2.0;
		double highY = 0;
		double lowY, openY, closeY;

		BarInfo bar = null;
		try {
			bar = barArray[barIndex];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return;
		}
		double highPrice = bar.highPrice;
		double lowPrice = bar.lowPrice;
		double openPrice = bar.openPrice;
		double lastPrice = bar.lastPrice;

		boolean isRising = lastPrice >= openPrice;

		Paint fillPaint = isRising ? riseFillPaint : dropFillPaint;
		Paint strokePaint = isRising ? riseStrokePaint : dropStrokePaint;

		highY = dataSet.valueToPixelY(highPrice);
		lowY = dataSet.valueToPixelY(lowPrice);
		openY = dataSet.valueToPixelY(openPrice);
		closeY = dataSet.valueToPixelY(lastPrice);

		bodyRect.left = (float) xOffset;
		bodyRect.right = bodyRect.left + (float) bodyWidth;

		// A body with equal open and close would have no height, so its bottom is pushed 0.1 px
		// past the open row. openY moves with it, so the lower wick starts at that edge.
		if (DoubleConverter.isEqualAtPrecision(openPrice, lastPrice,
				((QuotesDispInfo) dataSet).getPrecisionDigits())) {
			fillPaint = idleFillPaint;
			strokePaint = idleStrokePaint;
			bodyRect.top = (float) closeY;
			bodyRect.bottom = (float) (openY + 0.1);
			openY = openY + 0.1;
		} else if (openY > closeY) {
			bodyRect.top = (float) closeY;
			bodyRect.bottom = (float) openY;
		} else {
			bodyRect.top = (float) openY;
			bodyRect.bottom = (float) closeY;
			// After the swap, closeY holds the body's top edge and openY its bottom edge in every
			// branch, which the two wick lines below rely on.
			double temp = openY;
			openY = closeY;
			closeY = temp;
		}

		canvas.drawRect(bodyRect, strokePaint);
		canvas.drawLine((float) highX, (float) highY, (float) highX,
				(float) closeY, fillPaint);
		canvas.drawLine((float) highX, (float) openY, (float) highX,
				(float) lowY, fillPaint);
	}
}
