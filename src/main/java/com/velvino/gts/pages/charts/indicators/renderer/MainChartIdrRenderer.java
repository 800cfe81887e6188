/*
 * Draws a short vertical marker at each visible bar of the main chart when the indicator type is
 * VOL or AMOUNT, colored by whether the bar rose or fell. The constructor builds the two paints
 * from the current color theme. If no factory is installed yet, it also registers the default
 * signal-line and signal-drawable renderer factories in their static holders, so the first
 * instance decides them for every later lookup. drawIndicator walks the captured quote window one
 * bar slot at a time, translating and clipping the canvas to that slot and restoring it
 * afterwards.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.AnalysisIndicator;
import com.velvino.gts.pages.charts.indicators.drawable.renderer.BaseSignalDrawableRenderer;
import com.velvino.gts.pages.charts.indicators.drawable.renderer.SDRendererFactory;

public class MainChartIdrRenderer extends BaseIndicatorRenderer {
	private Paint risePaint, dropPaint;

	private RectF barRect = new RectF();

	public MainChartIdrRenderer() {
		ColorTheme colorTheme = GTConfig.getInstance().getColorTheme();
		risePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		risePaint.setColor(colorTheme.getColor(ThemeColor.RISE_LINE));
		risePaint.setStyle(Paint.Style.FILL);
		risePaint.setStrokeWidth(0);

		dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dropPaint.setColor(colorTheme.getColor(ThemeColor.DROP_LINE));
		dropPaint.setStyle(Paint.Style.FILL);
		dropPaint.setStrokeWidth(0);

		if (BaseSignalLineRenderer.getFactory() == null) {
			BaseSignalLineRenderer.setFactory(new SLRendererFactory());
		}

		if (BaseSignalDrawableRenderer.getFactory() == null) {
			BaseSignalDrawableRenderer.setFactory(new SDRendererFactory());
		}
	}

	@Override
	public void drawIndicator(Canvas canvas, BaseXYPlot plot,
			QuotesDispInfo quoteDispInfo, AnalysisIndicator analysisIndicator) {
		if ("VOL".equals(analysisIndicator.type)
				|| "AMOUNT".equals(analysisIndicator.type)) {
			BarInfo[] quoteArray = quoteDispInfo.mQuoteArray;
			if (quoteArray == null) {
				return;
			}
			int numOfBars = plot.getColumnCount();

			int gridBars = (int) plot.getBarsPerColumn();

			// Upper bound on the bars drawn: columns times bars per column, plus two. For example,
			// 10 columns of 5 bars gives 52.
			int totalBars = numOfBars * gridBars + 2;

			double barWidth = plot.getGridWidth();

			// Width of one bar slot; a 50 px grid column holding 5 bars gives 10 px.
			double delta = barWidth / gridBars;

			double plotHeight = plot.getPlotHeight();

			double plotScrollX = plot.getScrollX();
			setWidth(delta);
			int offset = quoteDispInfo.mCapture.mBegin;
			int count = quoteArray.length < quoteDispInfo.mCapture.mTotalSize ? quoteArray.length
					: quoteDispInfo.mCapture.mTotalSize;

			// Bars before the capture start are skipped; if the start exceeds the available count,
			// count goes negative and the loop draws nothing.
			count = count - offset;

			if (count > totalBars) {
				count = totalBars;
			}
			for (int i = 0; i < count; i++) {
				int saveCount = canvas.save();
				double tx = i * delta - plotScrollX + halfWidth;
				double ty = 0;
				canvas.translate((float) tx, (float) ty);
				// Clip out everything outside the bar rect
				barRect.left = 0;
				barRect.right = (float) delta;
				barRect.top = 0;
				barRect.bottom = (float) plotHeight;
				canvas.clipRect(barRect);

				BarInfo bar = quoteArray[i + offset];
				// Flat bars share the rise color.
				Paint paint = bar.isFlat() ? risePaint : bar.isRising() ? risePaint
						: dropPaint;
				// VOL anchors the marker at the bar's high and AMOUNT at its low; the stroke then
				// runs 20 px further along y from that row.
				double py = quoteDispInfo
						.valueToPixelY(("VOL".equals(analysisIndicator.type) ? bar.highPrice
								: bar.lowPrice));
				canvas.drawLine((float) (delta / 2.0), (float) py,
						(float) (delta / 2.0), (float) (py + 20), paint);
				canvas.restoreToCount(saveCount);
			}
		}
	}
}
