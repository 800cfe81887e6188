/*
 * Draws the closing-price line as one segment per slot, joining the previous bar's last price at
 * the slot's left edge to the current bar's at its right edge. The first bar of the array has no
 * predecessor, so it draws nothing.
 */
package com.velvino.gts.pages.charts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;

public class LineChartRenderer extends AbsChartBarRenderer {
	private Paint linePaint;

	public LineChartRenderer(int id) {
		super(id);

		ColorTheme colorTheme = GTConfig.getInstance().getColorTheme();

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(colorTheme.getColor(ThemeColor.BASIC_LINE));
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(1.0f);

		// Slots are not clipped, so segments can extend beyond the slot rectangle.
		clipEnabled = false;
	}

	@Override
	public void drawBar(Canvas canvas, BaseXYPlot plot, DataSetXY dataSet,
			BarInfo[] barArray, int barIndex, RectF rect) {
		double barWidth = rect.width();
		BarInfo bar1 = null;
		BarInfo bar2 = null;
		if (barIndex - 1 >= 0 && barIndex - 1 < barArray.length) {
			bar1 = barArray[barIndex - 1];
		}

		if (barIndex >= 0 && barIndex < barArray.length) {
			bar2 = barArray[barIndex];
		}

		if (bar1 == null || bar2 == null) {
			return;
		}

		canvas.drawLine(0, (float) dataSet.valueToPixelY(bar1.lastPrice),
				(float) barWidth,
				(float) dataSet.valueToPixelY(bar2.lastPrice), linePaint);
	}

	@Override
	protected void resetOffsets(ChartFramework plot) {
		// Zero offsets put slot i's left edge at i times the bar width minus the scroll, without
		// the base class's half-bar shift.
		this.offsetX = 0;
		this.offsetY = 0;
	}
}
