/*
 * Stacks one main ChartPlotView above optional AnalysisPlotView panes in a vertical LinearLayout,
 * and all of them draw from one shared ChartFramework. setFramework must run before the
 * framework-dependent calls (updateTitle, onPlotUpdate, onFormularsChanged, setDataAdapter),
 * because they use framework without a null check. init registers the window as GTConfig's
 * formula-change listener, and setFramework registers it as the framework's update listener.
 * Formula changes recalculate indicators and rebuild the panes; plot updates refresh the titles
 * and post a legend refresh to the K fragment. dispatchDraw paints the cursor over every child
 * after they draw.
 */
package com.velvino.gts.pages.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTConfig$OnAnalysisFormularsChangedListener;
import com.velvino.gts.clientcore.types.QuoteMgr;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.charts.ChartRendererFactory.ChartRendererType;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.BaseXYPlot$OnChartUpdateListener;
import com.velvino.gts.pages.charts.indicators.renderer.MainChartIdrRenderer;
import com.velvino.gts.pages.charts.renderer.AbsChartBarRenderer;
import com.velvino.gts.pages.charts.widget.AnalysisPlotView;
import com.velvino.gts.pages.charts.widget.ChartPlotView;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DataSetWindowRequest;

import java.util.LinkedList;
import java.util.List;

public class MainChartWindow extends LinearLayout implements
		GTConfig$OnAnalysisFormularsChangedListener, BaseXYPlot$OnChartUpdateListener {

	/**
	 * These defaults of 8 apply unless the XML sets values. readAttributes runs in the
	 * constructors, before setFramework copies them into the framework.
	 */
	private int yDivisions = 8;
	private int xDivisions = 8;

	private ChartFramework framework;
	private QuoteChartDataAdapter dataAdapter;
	private ChartPlotView plotView;
	private List analysisPlots;
	/**
	 * The thread that built the view; refreshView uses it to choose between invalidate and
	 * postInvalidate.
	 */
	private Thread ownerThread;

	private AbsChartBarRenderer renderer;

	public MainChartWindow(Context context) {
		super(context);
		init(context);
	}

	public MainChartWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		init(context);
	}

	public MainChartWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		readAttributes(context, attrs);
		init(context);
	}

	/**
	 * Removes every child and then re-adds them. addAnalysisPlot is called at most once here, so a
	 * rebuild has at most one analysis pane.
	 */
	private void rebuildLayout() {
		removePlotView();
		removeAnalysisPlots();

		GTConfig config = GTConfig.getInstance();
		// A pane is added only when at least one inferior formula is configured.
		if (config.getInferiorFormulars().size() > 0) {
			addAnalysisPlot();
		}

		addPlotViews();
	}

	private void addPlotViews() {
		// With one pane the height splits 65/35 by weight; the main plot's x axis is hidden.
		if (analysisPlots.size() > 0) {
			// plotView's params are the ones set in init, so they are non-null and cast to
			// LinearLayout params.
			LayoutParams lParams = (LayoutParams) plotView.getLayoutParams();
			lParams.height = 0;
			lParams.weight = 0.65f;
			addView(plotView, lParams);

			for (AnalysisPlotView plot : (List<AnalysisPlotView>) analysisPlots) {
				lParams = (LayoutParams) plot.getLayoutParams();
				if (lParams != null) {
					lParams.height = 0;
					lParams.weight = 0.35f;
				}

				addView(plot, lParams);
			}

			plotView.setXAxisVisible(false);
		} else {
			LayoutParams lParams = (LayoutParams) plotView.getLayoutParams();
			lParams.height = LayoutParams.MATCH_PARENT;
			// With no panes the main plot fills the height, and a weight of 0 leaves MATCH_PARENT
			// in control.
			lParams.weight = 0f;
			addView(plotView, lParams);

			plotView.setXAxisVisible(true);
		}
	}

	private void refreshView() {
		if (ownerThread == Thread.currentThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	public AnalysisPlotView getAnalysisPlot(int index) {
		// An index out of range returns null instead of throwing.
		if (index < 0 || index >= analysisPlots.size()) {
			return null;
		}

		return (AnalysisPlotView) analysisPlots.get(index);
	}

	public void addAnalysisPlot() {
		AnalysisPlotView chartPlot = new AnalysisPlotView(getContext());
		chartPlot.setFramework(this.framework);
		chartPlot.setRenderer(new MainChartIdrRenderer());
		analysisPlots.add(chartPlot);

		LayoutParams lParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.CENTER;
		// A negative top margin pulls the pane up 2 px over the plot above it.
		lParams.topMargin = -2;
		chartPlot.setLayoutParams(lParams);
	}

	public void init(Context context) {
		plotView = new ChartPlotView(context);
		// plotView is created first, so setRenderer can hand it the renderer straight away.
		setRenderer(GTConfig.getInstance().getChartRendererType());

		LayoutParams lParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lParams.gravity = Gravity.CENTER;
		addView(plotView, lParams);

		analysisPlots = new LinkedList();
		analysisPlots.clear();

		ownerThread = Thread.currentThread();
		dataAdapter = null;

		setClickable(true);
		setLongClickable(true);
		setOrientation(LinearLayout.VERTICAL);

		setBackgroundColor(GTConfig.getInstance()
				.getColorTheme().getColor(ThemeColor.BACKGROUND));

		GTConfig.getInstance().setFormularsChangedListener(this);

		requestFocus();
	}

	public void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.chartwindow, 0, 0);
		try {
			// Both values fall back to 8 when the attribute is absent.
			xDivisions = ta.getInteger(R.styleable.chartwindow_xdivisions, 8);
			yDivisions = ta.getInteger(R.styleable.chartwindow_ydivisions, 8);
		} finally {
			// The TypedArray is recycled even if reading throws.
			ta.recycle();
		}
	}

	@Override
	public void onPlotUpdate(BaseXYPlot chartFrmwk) {

		updateTitle();

		for (AnalysisPlotView analysisPlot : (List<AnalysisPlotView>) analysisPlots) {
			analysisPlot.setTitle("Analysis Plot");
		}

		// posted, as this can run within a layout pass that would not lay out the new text
		removeCallbacks(legendUpdate);
		post(legendUpdate);

	}

	/**
	 * The K page's legends show the values of the cursor's bar, or of the last bar (-1).
	 */
	private final Runnable legendUpdate = new Runnable() {
		@Override
		public void run() {
			MainChartKFragment kFragment = MainChartKFragment.getInstance();
			if (kFragment != null && kFragment.isAdded()) {
				// Converts the cursor's x into an index within the cached quotes: a cursor at 130
				// with mCacheOffset 100 gives bar 30. With no cursor, -1 is passed.
				int index = framework.isCursorMode()
						? (int) framework.getCursorX() - framework.getQuotesInfo().mCapture.mCacheOffset : -1;
				// The legend is updated once for each value of the second argument.
				kFragment.updateLegend(index, true, false);
				kFragment.updateLegend(index, false, false);
			}
		}
	};

	@Override
	public void onRequestUpdate(DataSetWindowRequest request) {
		refreshView();
	}

	@Override
	public void onFormularsChanged(List superiorFormulars,
			List inferiorFormulars) {

		QuotesDispInfo dispInfo = framework.getQuotesInfo();

		QuoteMgr quoteMgr = QuoteMgr.obtainQuoteMgr(dispInfo.mCapture.mPrdCode);
		// Without a QuoteMgr the indicators are not recalculated, but the layout is still rebuilt.
		if (quoteMgr != null) {
			quoteMgr.calcIndicators(dispInfo.mCapture);
		}

		rebuildLayout();
		requestLayout();
		refreshView();
	}

	public void removePlotView() {
		removeView(plotView);
	}

	public void removeAnalysisPlots() {
		for (AnalysisPlotView plot : (List<AnalysisPlotView>) analysisPlots) {
			removeView(plot);
		}

		analysisPlots.clear();
	}

	public void updateTitle() {
		plotView.setTitle(framework.getTitle());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the cursor sits on top of them.
		super.dispatchDraw(canvas);

		if (plotView != null) {
			plotView.drawCursor(canvas);
		}

		int left, top;
		for (AnalysisPlotView analysisPlot : (List<AnalysisPlotView>) analysisPlots) {
			left = analysisPlot.getLeft();
			top = analysisPlot.getTop();
			int flag = canvas.save();
			// Each pane draws its cursor in its own coordinates, so the canvas is moved to the
			// pane's top-left; restoreToCount undoes the move before the next pane.
			canvas.translate(left, top);

			analysisPlot.drawCursor(canvas);

			canvas.restoreToCount(flag);
		}
	}

	public QuoteChartDataAdapter getDataAdapter() {
		return dataAdapter;
	}

	public BaseXYPlot getFramework() {
		return framework;
	}

	public ChartPlotView getPlotView() {
		return plotView;
	}

	public AbsChartBarRenderer getRenderer() {
		return renderer;
	}

	public int getRendererType() {
		return renderer.getId();
	}

	@Override
	public void invalidate() {
		// Also invalidates the children, so one call redraws the main plot and every pane.
		super.invalidate();

		if (plotView != null) {
			plotView.invalidate();
		}
		if (analysisPlots != null) {
			for (AnalysisPlotView analysisPlot : (List<AnalysisPlotView>) analysisPlots) {
				analysisPlot.invalidate();
			}
		}
	}

	public void setDataAdapter(QuoteChartDataAdapter adapter) {
		dataAdapter = adapter;
		// Requires setFramework to have run first, since framework is used directly.
		framework.setAdapter(dataAdapter);
	}

	public void setFramework(ChartFramework framework) {
		if (framework != null) {
			this.framework = framework;
			this.framework.setXDivisions(xDivisions);
			this.framework.setYDivisions(yDivisions);
			this.framework.setChartUpdateListener(this);

			plotView.setFramework(this.framework);

			rebuildLayout();
		}
	}

	public void setPlotPrecision(ProductPrecision precision) {
		if (analysisPlots != null) {
			for (AnalysisPlotView analysisPlot : (List<AnalysisPlotView>) analysisPlots) {
				analysisPlot.setProductPrecision(precision);
			}
		}
	}

	public void setRenderer(ChartRendererType type) {
		renderer = ChartRendererFactory.getRenderer(type);
		if (plotView != null) {
			plotView.setRenderer(renderer);
		}
	}

}
