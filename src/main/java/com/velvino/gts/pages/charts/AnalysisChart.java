/*
 * A secondary indicator plot that follows the main chart. It takes its bar phase from the shared
 * framework. Whenever the framework reports a completed window load or request, it rebuilds its
 * clip region and redraws. Its display info copies the main quotes capture on each prepareRegion
 * and leaves the y range to measureInferiorIndicators. X-axis markers come from a
 * TimelineMarkerLoader, and y-axis markers come from an AnalysisMarkerLoader that reads this
 * chart's display info.
 */
package com.velvino.gts.pages.charts;

import android.graphics.RectF;

import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.AbsYPlot$YPlotConfig;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.BaseYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;
import com.velvino.gts.pages.charts.widget.BasePlotView;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DataSetChangeHandler;
import com.velvino.gts.util.DataSetChangeHandler$DataSetChangeSubscriber;
import com.velvino.gts.util.DataSetWindowRequest;

public class AnalysisChart extends BaseXYPlot {
	ChartFramework framework;
	private QuotesDispInfo dispInfo;
	private double yOffset;
	private RectF clipRect;

	/**
	 * Both completion callbacks recompute the region before redrawing, so a y offset or plot size
	 * set since the last draw takes effect. Recycle and refresh events are ignored.
	 */
	private DataSetChangeHandler$DataSetChangeSubscriber changeSubscriber = new DataSetChangeHandler$DataSetChangeSubscriber() {

		@Override
		public void onLoadComplete(DataSetWindowRequest request, DataSetChangeHandler from) {
			AnalysisChart.this.updateRegion();
			AnalysisChart.this.redrawViews();
		}

		@Override
		public void onRequestRecycled(DataSetWindowRequest request, DataSetChangeHandler from) {
		}

		@Override
		public void onRefresh(DataSetWindowRequest request, DataSetChangeHandler from) {
		}

		@Override
		public void onRequestComplete(DataSetWindowRequest request, DataSetChangeHandler from) {
			AnalysisChart.this.updateRegion();
			AnalysisChart.this.redrawViews();
		}
	};

	public AnalysisChart(ChartFramework framework) {
		// Same as the default y-plot config except for the third value, which is fixed at 3.
		super(framework.getChartView(),
				new AbsYPlot$YPlotConfig(BaseYPlot.DEFAULT_CONFIG.length, BaseYPlot.DEFAULT_CONFIG.position, 3,
						BaseYPlot.DEFAULT_CONFIG.zoom, BaseYPlot.DEFAULT_CONFIG.step));
		this.framework = framework;
		// Subscribing ties this chart's region updates and redraws to the framework's data-set
		// change events.
		this.framework.addSubscriber(changeSubscriber);
		this.dispInfo = new AnalyQuotesDispInfo(this);
		this.yOffset = 0;
		this.clipRect = new RectF();

		this.setBaseValue(0);

		setMarkerLoader(new TimelineMarkerLoader(framework));
		setMarkerLoaderY(new AnalysisMarkerLoader(this));
	}

	public QuotesDispInfo getDispInfo() {
		return this.dispInfo;
	}

	/**
	 * Takes effect only at the next updateRegion, which uses it both as the clip top and as the
	 * top offset.
	 */
	public void setYOffset(double offset) {
		this.yOffset = offset;
	}

	public void setPrecision(ProductPrecision precision) {
		this.dispInfo.setPrecision(precision);
	}

	@Override
	public DataSetXY getDataSet() {
		return this.dispInfo;
	}

	@Override
	public double getScrollPhase() {
		// With a framework, the phase is shared so bars line up with the main chart. Without one,
		// it is half a bar plus the scroll offset, wrapped to one bar width: width 10 and offset
		// 23 give (5+23)%10 = 8.
		double id = 0.0D;
		if (this.framework == null) {
			id = this.getBarWidth();
			id = (id / 2.0D + this.getScrollOffset()) % id;
		} else {
			id = this.framework.getBarPhase();
		}

		return id;
	}

	@Override
	public void updateRegion() {
		// Clips to the full plot width, from the y offset down to the plot height minus the small
		// margin. That rect goes to the display info before the plot's top is shifted.
		if (this.framework != null) {
			this.clipRect.left = 0.0F;
			this.clipRect.top = (float) this.yOffset;
			this.clipRect.right = (float) this.getPlotWidth();
			this.clipRect.bottom = (float) this.getPlotHeight()
					- BasePlotView.smallMargin;

			this.dispInfo.setRegion(0, 0, 0, this.clipRect);
			this.applyTopOffset(this.yOffset);
		}
	}

	/**
	 * Display info whose range is rebuilt from the main chart's capture on each prepareRegion
	 * rather than loaded separately.
	 */
	static class AnalyQuotesDispInfo extends QuotesDispInfo {

		final AnalysisChart chart;

		AnalyQuotesDispInfo(AnalysisChart chartIn) {
			super();
			this.chart = chartIn;
		}

		// Shares the main chart's capture and measures only the inferior indicators
		@Override
		public boolean prepareRegion(int begin, int end, int quotesList, RectF quotesListLen) {
			QuoteMgr$QuotesCapture capture = this.chart.framework.getQuotesInfo().mCapture;
			this.mCapture.copyFrom(capture);
			// Starting min and max at the opposite extremes lets the measuring pass widen them
			// from whatever value comes first.
			this.mMaxValY = -Double.MAX_VALUE;
			this.mMinValY = Double.MAX_VALUE;
			AnalysisIndicatorMgr.instance().measureInferiorIndicators(this);

			return true;
		}
	}
}
