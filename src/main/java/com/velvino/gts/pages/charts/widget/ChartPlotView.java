/*
 * Draws the main chart pane from a ChartFramework. onDraw paints the vertical grid, a line and a
 * right-aligned price label at each visible Y marker, and the border. It then draws the renderer's
 * bars clipped to the plot, the time labels below the plot when enabled, and the title at the top
 * left. drawCursor is separate: it paints the crosshair onto a canvas owned by the window, so it
 * shifts by the view's own offset first. Nothing beyond the base drawing happens until a framework
 * is set.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.renderer.AbsChartBarRenderer;

/**
 * The main K-line plot: grid, price labels from the Y markers, the bars and superior indicators
 * through the renderer, time labels from the X markers, the title, and the crosshair cursor.
 */
public class ChartPlotView extends BasePlotView {

	/**
	 * Kept here as well as in the base class because onDraw and drawCursor read it; while it is
	 * null both return early.
	 */
	private ChartFramework framework;
	/**
	 * While null, the grid, labels and title are still drawn but no bars.
	 */
	private AbsChartBarRenderer renderer;
	private boolean xAxisVisible = true;
	private String title = "";
	/**
	 * Fill behind the cursor price label, in the theme's new-price-line color.
	 */
	private Paint labelBackPaint;
	private UiTextPaint titlePaint;

	public ChartPlotView(Context context) {
		super(context);
		ColorTheme theme = GTConfig.getInstance().getColorTheme();
		labelBackPaint = new Paint();
		labelBackPaint.setColor(theme.getColor(ThemeColor.NEW_PRICE_LINE));
		titlePaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(theme.getColor(ThemeColor.TITLE_TEXT));
		// Theme colors are read once here, and the title uses the same text size as the inherited
		// label paint.
		titlePaint.setTextSize(labelPaint.getTextSize());
		titlePaint.setTextAlign(Align.LEFT);
		titlePaint.setVAlign(UiTextPaint.VAlign.TOP);
	}

	public void setFramework(ChartFramework framework) {
		this.framework = framework;
		// The local copy is stored before the base class is handed the framework.
		super.setFramework(framework);
	}

	public void setRenderer(AbsChartBarRenderer renderer) {
		this.renderer = renderer;
		redraw();
	}

	public void setXAxisVisible(boolean visible) {
		// Does not request a redraw, so the change shows on the next onDraw.
		xAxisVisible = visible;
	}

	public void setTitle(String title) {
		this.title = title;
		redraw();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (framework == null) {
			return;
		}
		float width = getWidth();
		// The plot ends at the plot height, not the view height; the time labels are drawn below
		// it at bottom + 2.
		float bottom = (float) getPlotHeight();

		// vertical grid: one line per column
		double column = framework.getGridWidth();
		if (column > 0) {
			// Starts one column in, so no line is drawn at x = 0, where the border already sits.
			// With a grid width of 50 and a width of 180, lines fall at 50, 100 and 150. The
			// column > 0 check keeps a zero width from looping forever.
			for (double x = column; x < width; x += column) {
				canvas.drawLine((float) x, 0, (float) x, bottom, gridPaint);
			}
		}
		// horizontal grid and price labels at the Y markers
		labelPaint.setTextAlign(Align.RIGHT);
		// Alignment is set on every draw because drawCursor switches the shared label paint to
		// CENTER.
		labelPaint.setVAlign(UiTextPaint.VAlign.BOTTOM);
		for (Object o : framework.getMarkersY()) {
			AxisMarker marker = (AxisMarker) o;
			if (!marker.isVisible()) {
				continue;
			}
			// marker.value is used directly as the pixel y. The label is bottom-aligned at that y,
			// so it sits just above its line, 2 px from the right edge.
			canvas.drawLine(0, (float) marker.value, width, (float) marker.value, gridPaint);
			if (marker.label != null) {
				labelPaint.drawTextAligned(canvas, marker.label, width - 2, (float) marker.value);
			}
		}
		// Uses width - 1 so the right stroke stays inside the view.
		canvas.drawRect(0, 0, width - 1, bottom, borderPaint);

		if (renderer != null) {
			// The clip keeps bars out of the time-label strip, and save/restore lifts it again so
			// the labels and title are not clipped.
			int saveCount = canvas.save();
			canvas.clipRect(0, 0, width, bottom);
			renderer.drawBars(canvas, framework);
			canvas.restoreToCount(saveCount);
		}

		if (xAxisVisible) {
			// Leaves a 2 px gap under the plot.
			drawTimeLabels(canvas, framework, width, bottom + 2);
		}
		// Drawn last so it stays above the bars, top-left aligned at (4, 2).
		titlePaint.drawTextAligned(canvas, title, 4, 2);
	}

	/**
	 * Draws the crosshair over the bar and price under the cursor, with the price in a label at
	 * the right edge. The canvas is the window's.
	 */
	public void drawCursor(Canvas canvas) {
		// The crosshair only appears in cursor mode.
		if (framework == null || !framework.isCursorMode()) {
			return;
		}
		// Centers the line on the cursor bar: the bar index's position, minus the scroll offset,
		// plus half a bar. For a position of 300, a scroll of 120 and a bar width of 8, x is 184.
		double x = framework.toPosition((int) framework.getCursorX()) - framework.getScrollOffset()
				+ framework.getBarWidth() / 2;
		// The cursor price is converted to a pixel y through the quotes info.
		double y = framework.getQuotesInfo().valueToPixelY(framework.getCursorPrice());
		float bottom = (float) getPlotHeight();
		int saveCount = canvas.save();
		// The window canvas has its origin at the window corner, so the view's left/top is added,
		// and drawing is clipped to the view's bounds.
		canvas.translate(getLeft(), getTop());
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.drawLine((float) x, 0, (float) x, bottom, cursorPaint);
		// The vertical line is always drawn; the horizontal line and price box only when the price
		// falls inside the plot.
		if (y >= 0 && y <= bottom) {
			canvas.drawLine(0, (float) y, getWidth(), (float) y, cursorPaint);
			// No price label is drawn while the precision is null.
			if (framework.getQuotesInfo().getPrecision() != null) {
				String price = framework.formatPrice(framework.getCursorPrice());
				// The box is 4 px wider than the text and one text height tall, centered on y. The
				// text is right-aligned at width - 2, leaving 2 px on each side.
				float textWidth = labelPaint.measureText(price) + 4;
				float textHeight = labelPaint.getTextHeight();
				canvas.drawRect(getWidth() - textWidth, (float) y - textHeight / 2, getWidth(),
						(float) y + textHeight / 2, labelBackPaint);
				labelPaint.setTextAlign(Align.RIGHT);
				labelPaint.setVAlign(UiTextPaint.VAlign.CENTER);
				labelPaint.drawTextAligned(canvas, price, getWidth() - 2, (float) y);
			}
		}
		// Undoes both the translate and the clip for the caller's later drawing.
		canvas.restoreToCount(saveCount);
	}
}
