/*
 * Each onDraw reads the window's ChartFramework and takes the bar at the cursor's index. It builds
 * five rows, the date-time and then the open, high, low and last prices, each prefixed by the
 * matching entry of a string array. The box is sized to the widest row plus the background's
 * padding and placed at the edge of the half away from the cursor. onTouch is overridden so the
 * inherited gesture detector never runs, and each touch only posts a redraw.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.MainChartWindow;
import com.velvino.gts.util.StringFormatter;

import java.util.Date;

/**
 * Laid over the K-line window: while the chart is in cursor mode it shows the time and prices of
 * the bar under the crosshair in a box, on the side away from the cursor. The crosshair itself is
 * drawn by the window; touches pass through to it.
 */
public class ChartKCursorView extends ChartCursorView {

	private MainChartWindow window;
	private UiTextPaint infoPaint;
	private String[] labels;
	/**
	 * Reused on every draw; setTime overwrites it before formatting.
	 */
	private Date time = new Date();

	public ChartKCursorView(Context context) {
		super(context);
		init();
	}

	public ChartKCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChartKCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		infoPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setColor(GTConfig.getInstance().getColorTheme().getColor(ThemeColor.COMMON_TEXT));
		infoPaint.setTextSize(timeTextPaint.getTextSize());
		infoPaint.setTextAlign(Align.LEFT);
		infoPaint.setVAlign(UiTextPaint.VAlign.TOP);
		labels = getResources().getStringArray(R.array.hk_chart_dialog_labels);
		// This runs after ChartCursorView.init, so it replaces the rounded rect there. Its padding
		// feeds the box size.
		cursorDrawable = getResources().getDrawable(R.drawable.chart_dialog);
	}

	public void setMainChartWindow(MainChartWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The inherited detector is never fed, so cursor state here comes only from the
		// framework's cursor mode.
		postInvalidate();
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setMainChartWindow supplies a window whose framework is a
		// ChartFramework.
		if (window == null || !(window.getFramework() instanceof ChartFramework)) {
			return;
		}
		ChartFramework framework = (ChartFramework) window.getFramework();
		if (!framework.isCursorMode()) {
			return;
		}
		QuotesDispInfo info = framework.getQuotesInfo();
		// The cursor X is truncated to a bar index; 12.7 reads bar 12.
		BarInfo bar = info.getQuoteAtIndex((int) framework.getCursorX());
		if (bar == null || info.getPrecision() == null) {
			return;
		}
		time.setTime(bar.priceTime);
		String[] values = new String[] { StringFormatter.formatShortDateTime(time),
				info.formatPrice(bar.openPrice), info.formatPrice(bar.highPrice),
				info.formatPrice(bar.lowPrice), info.formatPrice(bar.lastPrice) };

		Rect padding = new Rect();
		cursorDrawable.getPadding(padding);
		float rowHeight = infoPaint.getTextHeight() + 4;
		float width = 0;
		String[] rows = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// When there are fewer labels than values, the extra rows get no prefix.
			rows[i] = (i < labels.length ? labels[i] : "") + values[i];
			width = Math.max(width, infoPaint.measureText(rows[i]));
		}
		// The width adds 4 px of margin on each side plus the drawable padding. A widest row of
		// 120 with padding 6 and 6 gives 140.
		width += 8 + padding.left + padding.right;
		float height = rowHeight * rows.length + 8 + padding.top + padding.bottom;

		double cursorPixel = framework.toPosition((int) framework.getCursorX()) - framework.getScrollOffset();
		// A cursor in the right half puts the box at the left edge. On a 600 px view with a 140 px
		// box, a cursor at 100 puts the box at 600 - 140 - labelPadding.
		float left = cursorPixel > getWidth() / 2 ? labelPadding : getWidth() - width - labelPadding;
		float top = labelPadding + labelHeight;
		cursorDrawable.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
		cursorDrawable.draw(canvas);
		// The text starts 4 px plus the top padding inside the box, matching the margin added to
		// height.
		float y = top + 4 + padding.top;
		for (String row : rows) {
			infoPaint.drawTextAligned(canvas, row, left + 4 + padding.left, y);
			y += rowHeight;
		}
	}
}
