/*
 * Base for price-bar renderers: drawBars locks the plot's quote data and lays the visible bars out
 * left to right in slots of the plot's bar width. It hands each slot to the subclass's drawBar
 * with the bar's absolute index and a rectangle of the slot's size. After the bars, it draws the
 * main-chart indicators under a half-bar shift, then unlocks the quote data. Subclasses tune
 * placement through resetOffsets and getBarOffset and may turn off clipping.
 */
package com.velvino.gts.pages.charts.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;
import com.velvino.gts.pages.charts.indicators.renderer.MainChartIdrRenderer;
import com.velvino.gts.trade.AnalysisIndicatorMgr;

public abstract class AbsChartBarRenderer {
	protected double offsetX, offsetY;

	protected boolean clipEnabled;

	private int id;

	/**
	 * Reused for every slot and passed to drawBar, so a subclass should read it only during that
	 * call.
	 */
	private RectF barRect;

	private MainChartIdrRenderer idrRenderer;

	public AbsChartBarRenderer(int id) {
		this.id = id;
		this.barRect = new RectF();
		this.idrRenderer = new MainChartIdrRenderer();
		offsetX = 0;
		offsetY = 0;
		clipEnabled = true;
	}

	protected double getBarOffset(ChartFramework plot) {
		return plot.getScrollX();
	}

	public int getId() {
		return id;
	}

	public void drawBars(Canvas canvas, ChartFramework plot) {
		QuotesDispInfo acquiredInfo = plot.getQuotesInfo();
		acquiredInfo.lockForUpdate();
		BarInfo[] quoteArray = acquiredInfo.mQuoteArray;

		if (quoteArray != null) {

			int numOfBars = plot.getNumOfBars();

			double barWidth = plot.getBarWidth();
			double plotHeight = plot.getPlotHeight();
			double plotScrollX = getBarOffset(plot);
			int offset = acquiredInfo.mCapture.mBegin;
			// Bars available are the smaller of the cached quotes and the capture size, minus the
			// capture start, capped at the bars that fit. For example, 120 cached, size 100, start
			// 40 and room for 50 gives 50.
			int count = acquiredInfo.mNumOfCachedQuotes < acquiredInfo.mCapture.mTotalSize ? acquiredInfo.mNumOfCachedQuotes
					: acquiredInfo.mCapture.mTotalSize;

			count = count - offset;

			if (count > numOfBars) {
				count = numOfBars;
			}

			resetOffsets(plot);

			int saveCount = canvas.save();

			// With the default half-width offset, a scroll of 100 and a width of 8 move the origin
			// to -96, so bar i sits at i*8-96.
			canvas.translate((float) (-plotScrollX + offsetX),
					(float) offsetY);

			for (int i = 0; i < count; i++) {

				int saveCount1 = canvas.save();
				double tx = i * barWidth;
				double ty = 0;
				canvas.translate((float) tx, (float) ty);

				// Clip out everything outside the bar rect
				barRect.left = 0;
				barRect.right = (float) barWidth;
				barRect.top = 0;
				barRect.bottom = (float) plotHeight;

				if (clipEnabled) {
					canvas.clipRect(barRect);
				}

				drawBar(canvas, plot, acquiredInfo, quoteArray, i + offset,
						barRect);
				canvas.restoreToCount(saveCount1);
			}

			canvas.restoreToCount(saveCount);

			saveCount = canvas.save();

			canvas.translate(
					(float) (-plotScrollX + barWidth / 2.0), 0);

			idrRenderer.drawIndicators(canvas, plot,
					GTConfig.getInstance().getSuperiorFormulars(),
					AnalysisIndicatorMgr.instance().getIndicatorMap(),
					plot.getQuotesInfo());

			canvas.restoreToCount(saveCount);

		}
		acquiredInfo.unlockForUpdate();
	}

	public abstract void drawBar(Canvas canvas, BaseXYPlot plot,
			DataSetXY dataSet, BarInfo[] barArray, int barIndex, RectF rect);

	protected void resetOffsets(ChartFramework plot) {
		offsetX = plot.getBarWidth() / 2.0;
		offsetY = 0;
	}
}
