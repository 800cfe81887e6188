/*
 * Draws an indicator sub-chart from a ChartFramework's bars. setFramework wraps that framework in
 * an AnalysisChart, which becomes this view's plot, while getTouchPlot sends gestures to the
 * framework itself. Each onDraw first rebuilds the region and the Y markers. It then draws the
 * vertical grid at the framework's grid width, the marker lines with right-aligned labels and the
 * border. Last come the clipped, scrolled indicators and, below the plot, the time labels.
 * drawCursor draws only the cursor's vertical line.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.pages.charts.AnalysisChart;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.renderer.BaseIndicatorRenderer;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.ProductPrecision;

/**
 * The sub-chart under the K-line: the inferior indicators over the same bars, scaled to their own
 * value range. Its touches go to the main chart, which then reports this view as the one touched.
 */
public class AnalysisPlotView extends BasePlotView {

	private ChartFramework framework;
	private AnalysisChart analysisChart;
	private BaseIndicatorRenderer renderer;
	private String title = "";

	public AnalysisPlotView(Context context) {
		super(context);
	}

	public void setFramework(ChartFramework framework) {
		this.framework = framework;
		analysisChart = new AnalysisChart(framework);
		analysisChart.setPrecision(framework.getQuotesInfo().getPrecision());
		// super runs last because it builds the gesture detectors from getTouchPlot(), which reads
		// this.framework; called earlier, the detectors would get a null target.
		super.setFramework(analysisChart);
	}

	@Override
	protected BaseXYPlot getTouchPlot() {
		return framework;
	}

	public void setRenderer(BaseIndicatorRenderer renderer) {
		this.renderer = renderer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Requires setFramework first, because analysisChart is null until then.
	 */
	public void setProductPrecision(ProductPrecision precision) {
		analysisChart.setPrecision(precision);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (analysisChart == null) {
			return;
		}
		float width = getWidth();
		float bottom = (float) getPlotHeight();
		analysisChart.updateRegion();
		analysisChart.reloadMarkersY();

		// The line at x = 0 is skipped because the border covers it. With column 50 and width 180,
		// lines fall at 50, 100 and 150. A column of 0 or less would never advance x, so the check
		// guards the loop.
		double column = framework.getGridWidth();
		if (column > 0) {
			for (double x = column; x < width; x += column) {
				canvas.drawLine((float) x, 0, (float) x, bottom, gridPaint);
			}
		}
		// Without a display precision the marker lines are still drawn, but without labels.
		boolean labelled = analysisChart.getDispInfo().getPrecision() != null;
		labelPaint.setTextAlign(Align.RIGHT);
		labelPaint.setVAlign(UiTextPaint.VAlign.BOTTOM);
		for (Object o : analysisChart.getMarkersY()) {
			AxisMarker marker = (AxisMarker) o;
			if (!marker.isVisible()) {
				continue;
			}
			canvas.drawLine(0, (float) marker.value, width, (float) marker.value, gridPaint);
			if (labelled && marker.label != null) {
				labelPaint.drawTextAligned(canvas, marker.label, width - 2, (float) marker.value);
			}
		}
		// The right edge is width - 1 so the stroked border stays inside the view.
		canvas.drawRect(0, 0, width - 1, bottom, borderPaint);

		if (renderer != null) {
			int saveCount = canvas.save();
			canvas.clipRect(0, 0, width, bottom);
			// This shifts the content left by the scroll and right by half a bar, so points sit at
			// bar centres. With scrollX 300 and bar width 10, the shift is -295.
			canvas.translate((float) (-analysisChart.getScrollX() + framework.getBarWidth() / 2.0), 0);
			renderer.drawIndicators(canvas, analysisChart, GTConfig.getInstance().getInferiorFormulars(),
					AnalysisIndicatorMgr.instance().getIndicatorMap(), analysisChart.getDispInfo());
			// Restoring removes both the clip and the shift. The time labels at bottom + 2 are
			// therefore drawn unshifted, below the clipped area.
			canvas.restoreToCount(saveCount);
		}
		// the bottom plot of the window, so the time axis is drawn here
		drawTimeLabels(canvas, framework, width, bottom + 2);
	}

	/**
	 * Continues the K-line cursor's vertical line through this plot; the canvas is translated to
	 * this view.
	 */
	public void drawCursor(Canvas canvas) {
		if (framework == null || !framework.isCursorMode()) {
			return;
		}
		// The cursor X is truncated to a bar index, mapped to pixels and shifted by half a bar.
		// With toPosition 400, offset 300 and bar width 10, the line is at x = 105.
		double x = framework.toPosition((int) framework.getCursorX()) - framework.getScrollOffset()
				+ framework.getBarWidth() / 2;
		canvas.drawLine((float) x, 0, (float) x, (float) getPlotHeight(), cursorPaint);
	}
}
