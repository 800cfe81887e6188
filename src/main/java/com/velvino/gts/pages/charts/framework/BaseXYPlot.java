/*
 * Joins an X axis and a Y axis into one plot that forwards most axis calls to them, serves as
 * their scroll listener when they have none, and takes touch gestures and data-window callbacks. X
 * scrolling records a scroll request in the handler factory and asks the adapter to seek. When a
 * load or request completes, applyScrollRequest reads that request back from the handler's tag,
 * moves the axis, reloads markers and tells the chart listener. The geometry section maps view
 * size, bar count, bar width, scroll phase and grid columns onto axis values, with the X zoom as
 * the bar count.
 */
package com.velvino.gts.pages.charts.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.pages.charts.widget.BasePlotView;
import com.velvino.gts.util.DataSetChangeHandler;
import com.velvino.gts.util.DataSetChangeHandler$DataSetChangeSubscriber;
import com.velvino.gts.util.DataSetWindowRequest;
import com.velvino.gts.util.DynamicListAdapter;
import com.velvino.gts.util.ObjectPool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseXYPlot 
	implements 
			GestureDetector.OnDoubleTapListener,
			GestureDetector.OnGestureListener,
			ScaleGestureDetector.OnScaleGestureListener,
			AbsXPlot$OnScrollXListener,
			AbsXYPlot,
			AbsYPlot$OnScrollYListener,
			DataSetChangeHandler$DataSetChangeSubscriber {

	/**
	 * Null until setAdapter; while null, X scrolling is accepted without seeking.
	 */
	public DynamicListAdapter adapter;
	protected DynamicListAdapter cacheRequest;
	protected List views;
	/**
	 * Null when its pool could not be created; setScrollOrigin checks for that before recording a
	 * request.
	 */
	protected PlotDataSetHandlerFactory handlerFactory;
	protected BaseXYPlot$OnChartUpdateListener chartUpdateListener;
	/**
	 * The view that last passed a touch to handleTouch.
	 */
	private BasePlotView plotView = null;
	private AbsXPlot xPlot;
	private AbsYPlot yPlot;

	public BaseXYPlot() {
		this(
			new BaseXPlot(BaseXPlot.DEFAULT_CONFIG),
			new BaseYPlot(BaseYPlot.DEFAULT_CONFIG)
		);
	}

	public BaseXYPlot(AbsXPlot xPlot, AbsYPlot$YPlotConfig yConfig) {
		this(
			xPlot,
			new BaseYPlot(yConfig)
		);
	}

	public BaseXYPlot(AbsXPlot xPlot, AbsYPlot yPlot) {

		this.xPlot = xPlot;
		this.yPlot = yPlot;
		if (this.xPlot.getScrollListener() == null) {
			// Registering refreshes the axis, which calls onScrollX on this object while the
			// constructor is still running; an existing listener is kept.
			this.xPlot.setScrollListener(this);
		}
		if (this.yPlot.getScrollListenerY() == null) {
			this.yPlot.setScrollListenerY(this);
		}
		adapter = null;
		chartUpdateListener = null;
		try {
			handlerFactory = new PlotDataSetHandlerFactory(this);
		} catch (ObjectPool.PoolCreateException e) {
			AppUtil.printException(e);
			handlerFactory = null;
		}
		views = new LinkedList();
		views.clear();
	}

	@Override
	public double getScaledUnit() {
		return xPlot.getScaledUnit();
	}

	@Override
	public double getZoom() {
		return xPlot.getZoom();
	}

	@Override
	public double getPosition() {
		return xPlot.getPosition();
	}

	@Override
	public AbsXPlot$OnScrollXListener getScrollListener() {
		return xPlot.getScrollListener();
	}

	@Override
	public List getMarkers() {
		return xPlot.getMarkers();
	}

	@Override
	public void resetMarkerLoader() {
		xPlot.resetMarkerLoader();
	}

	@Override
	public void reloadMarkers() {
		xPlot.reloadMarkers();
	}

	@Override
	public double getLengthY() {
		return yPlot.getLengthY();
	}

	@Override
	public double getUnitSizeY() {
		return yPlot.getUnitSizeY();
	}

	@Override
	public int getMarkerCountY() {
		return yPlot.getMarkerCountY();
	}

	@Override
	public double getUnitRemainderY() {
		return yPlot.getUnitRemainderY();
	}

	@Override
	public double getStepY() {
		return yPlot.getStepY();
	}

	@Override
	public double getPositionY() {
		return yPlot.getPositionY();
	}

	@Override
	public AbsYPlot$OnScrollYListener getScrollListenerY() {
		return yPlot.getScrollListenerY();
	}

	@Override
	public List getMarkersY() {
		return yPlot.getMarkersY();
	}

	@Override
	public void resetMarkerLoaderY() {
		yPlot.resetMarkerLoaderY();
	}

	@Override
	public void reloadMarkersY() {
		yPlot.reloadMarkersY();
	}

	public AbsXPlot getXPlot() {
		return xPlot;
	}

	/**
	 * Redraws each registered view in the order it was added.
	 */
	public void redrawViews() {
		Iterator i = views.iterator();
		BasePlotView v = null;
		while (i.hasNext()) {
			v = (BasePlotView) i.next();
			v.redraw();
		}
	}

	public void notifyPlotUpdate() {
		if (chartUpdateListener != null) {
			chartUpdateListener.onPlotUpdate(this);
		}
	}

	public BasePlotView getPlotView() {
		return plotView;
	}

	@Override
	public double clampXPosition(double p, double last) {
		// do nothing (derived classes may implement custom behavior)
		return p;
	}

	@Override
	public void onScrollX(double newPosition, int oldIndex, int newIndex) {
		// do nothing (derived classes may implement custom behavior)
	}

	@Override
	public void setMarkerCount(int count) {
		xPlot.setMarkerCount(count);
	}

	public void onTouchUp(MotionEvent event) {
	}

	@Override
	public void setScrollListener(AbsXPlot$OnScrollXListener listener) {
		xPlot.setScrollListener(listener);
	}

	@Override
	public void setScrollListenerY(AbsYPlot$OnScrollYListener listener) {
		yPlot.setScrollListenerY(listener);
	}

	@Override
	public void setMarkerLoader(AxisMarkerLoader loader) {
		xPlot.setMarkerLoader(loader);
	}

	public void setChartUpdateListener(BaseXYPlot$OnChartUpdateListener listener) {
		chartUpdateListener = listener;
	}

	public void addView(BasePlotView view) {
		views.add(view);
	}

	public void addSubscriber(DataSetChangeHandler$DataSetChangeSubscriber subscriber) {
		handlerFactory.addSubscriber(subscriber);
	}

	private void applyScrollRequest(DataSetWindowRequest request, PlotDataSetHandlerFactory$ScrollRequest scrollRequest) {

		// Nothing happens for a null request or one without a window; the handler's tag must be
		// the ScrollRequest filled by setScrollRequest or setScaleRequest.
		if (request != null && request.getWindow() != null) {
			// A recycled request is placed at its new offset in bar widths, e.g. offset 12 with
			// width 20 gives 240; otherwise the recorded target in offsetY is applied and the
			// lower limit is released.
			if (scrollRequest.scrollingX) {
				if (request.isRecycled()) {
					// do not reset limit
					int newOffset = request.getNewOffset();
					double prevPosition = getPosition();
					setPositionRaw(toPosition(newOffset));
				} else {
					double prevPosition = getPosition();
					setPositionRaw(scrollRequest.offsetY);
					setLowerLimitEnabled(false);
				}
			} else if (scrollRequest.scrollingY) {
				// For Y, the recorded target is scaleY, written by setScaleRequest.
				if (request.isRecycled()) {
					// do not rescale
					setPositionRawY(toPositionY(request.getNewOffset()));
				} else {
					setPositionRawY(scrollRequest.scaleY);
					setLowerLimitEnabledY(false);
				}
			}
			// After either axis moves, the layout, both marker sets and the chart listener are
			// updated, in that order.
			updateLayout();
			reloadMarkers();
			reloadMarkersY();
			if (chartUpdateListener != null) {
				chartUpdateListener.onRequestUpdate(request);
			}
		}
	}

	@Override
	public void onLoadComplete(DataSetWindowRequest request, DataSetChangeHandler handler) {
		PlotDataSetHandlerFactory$ScrollRequest scrollRequest = null;
		if (handler != null) {
			scrollRequest = (PlotDataSetHandlerFactory$ScrollRequest) handler.getTag();
		}
		applyScrollRequest(request, scrollRequest);
	}

	@Override
	public void onRequestRecycled(DataSetWindowRequest request, DataSetChangeHandler handler) {
		if (handler != null) {
			// A recycled request only returns its handler; no position changes.
			handler.recycle(); 
		}
	}

	@Override
	public void onRefresh(DataSetWindowRequest request, DataSetChangeHandler handler) {
		// do nothing (derived classes may implement custom behavior)
	}

	@Override
	public void onRequestComplete(DataSetWindowRequest request, DataSetChangeHandler handler) {
		PlotDataSetHandlerFactory$ScrollRequest scrollRequest = null;
		if (handler != null) {
			scrollRequest = (PlotDataSetHandlerFactory$ScrollRequest) handler.getTag();
		}
		// Handled the same way as onLoadComplete.
		applyScrollRequest(request, scrollRequest);
	}

	public void setAdapter(DynamicListAdapter newAdapter) {
		setAdapter(newAdapter, false);
	}

	public void setAdapter(DynamicListAdapter newAdapter, boolean reload) {
		adapter = newAdapter;
		cacheRequest = newAdapter;
		// Gives the adapter the factory built around this plot. reload also refreshes both axes
		// and, now that an adapter is set, notifies the chart listener.
		adapter.setHandlerFactory(handlerFactory);
		if (reload) {
			refreshMarkers();
		}
	}

	@Override
	public void setLowerLimitEnabled(boolean enabled) {
		xPlot.setLowerLimitEnabled(enabled);
	}

	public boolean handleTouch(BasePlotView view, MotionEvent event) {
		plotView = view;
		// onDown always returns true here, so every touch counts as handled.
		return onDown(event);
	}

	@Override
	public double getScaledRemainder() {
		return xPlot.getScaledRemainder();
	}

	@Override
	public void setLength(double newLength) {
		xPlot.setLength(newLength);
	}

	@Override
	public boolean acceptXPosition(double oldPosition, double newPosition) {
		boolean accept = true;
		if (this.adapter != null) {
			// The index is in bar widths, e.g. position 240 with width 20 seeks bar 12; the
			// request is recorded before the seek, and seekTo's result decides whether the axis
			// moves.
			int index = this.toIndex(newPosition);
			this.setScrollRequest(oldPosition, newPosition);
			accept = this.adapter.seekTo(index);
		}
		return accept;
	}

	@Override
	public double toPosition(int index) {
		return xPlot.toPosition(index);
	}

	@Override
	public int toIndex(double position) {
		return xPlot.toIndex(position);
	}

	public DataSetXY getDataSet() {
		// do nothing
		return null;
	}

	@Override
	public void requestPosition(double newPosition, double lastPosition) {
		xPlot.requestPosition(newPosition, lastPosition);
	}

	public void updateLayout() {
		// do nothing (derived classes may implement custom behavior)
	}

	@Override
	public void setZoom(double newZoom) {
		xPlot.setZoom(newZoom);
	}

	@Override
	public void setMinBound(double newMinValue) {
		xPlot.setMinBound(newMinValue);
	}

	public void requestBothPositions(double newXPosition, double newYPosition) {
		// X is requested with lastPosition 0.
		xPlot.requestPosition(newXPosition, 0.0);
		yPlot.requestPositionY(newYPosition);
	}

	@Override
	public void scrollBy(double d) {
		xPlot.scrollBy(d);
	}

	public void scrollBoth(double dx, double dy) {
		// Each axis clamps and accepts on its own, so one may move while the other is refused.
		xPlot.scrollBy(dx);
		yPlot.scrollByY(dy);
	}

	@Override
	public void setPositionRaw(double newPosition) {
		xPlot.setPositionRaw(newPosition);
	}

	protected void setScrollRequest(double oldPosition, double newPosition) {
		PlotDataSetHandlerFactory$ScrollRequest scrollRequest = handlerFactory.getScrollRequest();
		// The new X position goes in offsetY and the old one in offsetX; applyScrollRequest reads
		// offsetY back.
		scrollRequest.offsetY = newPosition;
		scrollRequest.offsetX = oldPosition;
		scrollRequest.scrollingX = true;
		scrollRequest.scrollingY = false;
	}

	@Override
	public void setPositionRawY(double newPosition) {
		yPlot.setPositionRawY(newPosition);
	}

	protected void setScaleRequest(double oldLength, double newLength) {
		PlotDataSetHandlerFactory$ScrollRequest scrollRequest = handlerFactory.getScrollRequest();
		// For Y, the new position goes in scaleY and the old one in scaleX.
		scrollRequest.scaleY = newLength;
		scrollRequest.scaleX = oldLength;
		scrollRequest.scrollingX = false;
		scrollRequest.scrollingY = true;
	}

	@Override
	public double toPositionY(int index) {
		return yPlot.toPositionY(index);
	}

	@Override
	public int toIndexY(double position) {
		return yPlot.toIndexY(position);
	}

	@Override
	public void requestPositionY(double newPosition) {
		yPlot.requestPositionY(newPosition);
	}

	@Override
	public void scrollByY(double d) {
		yPlot.scrollByY(d);
	}

	@Override
	public void setLengthY(double newLength) {
		yPlot.setLengthY(newLength);
	}

	@Override
	public void onScrollY(double newPosition, int oldIndex, int newIndex) {
		// do nothing (derived classes may implement custom behavior)
	}

	@Override
	public void setMarkerLoaderY(AxisMarkerLoader loader) {
		yPlot.setMarkerLoaderY(loader);
	}

	@Override
	public void setMarkerCountY(int count) {
		yPlot.setMarkerCountY(count);
	}

	@Override
	public boolean acceptYPosition(double oldPosition, double newPosition) {
		// Always accepts; the only effect is the recorded Y request.
		int index = toIndexY(newPosition);
		setScaleRequest(oldPosition, newPosition);
		return true;
	}

	@Override
	public void setLowerLimitEnabledY(boolean enabled) {
		yPlot.setLowerLimitEnabledY(enabled);
	}

	@Override
	public double clampYPosition(double p) {
		// does nothing --- only derived classes may define further behavior...
		return p;
	}

	// On Touch Callbacks
	public void onTouchDown(MotionEvent event) {
	}

	@Override
	public void refreshMarkers() {
		xPlot.refreshMarkers();
		yPlot.refreshMarkers();
		// The listener is notified only once an adapter is set.
		if (adapter != null && chartUpdateListener != null) {
			chartUpdateListener.onPlotUpdate(this);
		}
	}

	// ########
	// GESTURE CALLBACKS
	// ########

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The gesture distances go straight to both axes in pixels.
		scrollBoth(distanceX, distanceY);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	}

	@Override
	public int getScaledIndex() {
		return xPlot.getScaledIndex();
	}

	@Override
	public double getLength() {
		return xPlot.getLength();
	}

	@Override
	public double getUnitSize() {
		return xPlot.getUnitSize();
	}

	@Override
	public int getMarkerCount() {
		return xPlot.getMarkerCount();
	}

	@Override
	public double getUnitRemainder() {
		return xPlot.getUnitRemainder();
	}

	@Override
	public double getStep() {
		return xPlot.getStep();
	}

	// ########
	// PLOT GEOMETRY
	// ########

	private double viewWidth, viewHeight;
	/**
	 * Pixels above the first Y marker row; getYStep subtracts it.
	 */
	private double topPadding;
	/**
	 * The setters keep both at least 1, so the divisions by them stay defined.
	 */
	private int xDivisions = 1, yDivisions = 1;
	private int baseValue;

	/**
	 * Called by the plot views with their size; the X axis spans the view width.
	 */
	public void setViewSize(double width, double height) {
		viewWidth = width;
		viewHeight = height;
		// Skipped when this plot is its own X axis, because setLength forwards to xPlot and would
		// call itself.
		if (xPlot != this) {
			xPlot.setLength(width);
		}
		setLengthY(height);
	}

	public double getViewWidth() {
		return viewWidth;
	}

	public double getViewHeight() {
		return viewHeight;
	}

	public double getPlotWidth() {
		return viewWidth;
	}

	public double getPlotHeight() {
		return viewHeight;
	}

	/**
	 * The X axis is one unit of the view width zoomed by the bar count, so its scaled unit is the
	 * width of one bar slot.
	 */
	public void setBarCount(double count) {
		// E.g. width 800, one X marker and a count of 40 give a bar width of 20.
		setZoom(count);
	}

	public double getBarCount() {
		return getZoom();
	}

	public double getBarWidth() {
		return getScaledUnit();
	}

	/**
	 * Bars drawn: the bars across the view and one cut at the edge.
	 */
	public int getNumOfBars() {
		// E.g. 40.5 bars give 40 + 1 = 41.
		return (int) getBarCount() + 1;
	}

	public double getScrollOffset() {
		return getPosition();
	}

	/**
	 * Where the scroll offset lies inside a bar slot, measured from half a slot before it.
	 */
	public double getBarPhase() {
		double width = getBarWidth();
		// A width of 0 would make % return NaN, so the phase is 0.
		if (width <= 0) {
			return 0;
		}
		double phase = (getScrollOffset() + width / 2.0) % width;
		// % keeps the dividend's sign, so results are shifted into [0, width): offset 25 with
		// width 20 gives 15, and offset -15 gives -5 + 20 = 15.
		return phase < 0 ? phase + width : phase;
	}

	public double getScrollPhase() {
		return getBarPhase();
	}

	public double getScrollX() {
		// Returns the bar phase, not the position that setScrollX writes.
		return getScrollPhase();
	}

	public void setScrollX(double x) {
		setPositionRaw(x);
	}

	public double getScrollY() {
		return getPositionY();
	}

	public void scrollTo(double x, double y) {
		requestBothPositions(x, y);
	}

	public void scrollBy(double dx, double dy) {
		scrollBoth(dx, dy);
	}

	/**
	 * Also recorded as the scroll request, so the window load that follows applies the origin and
	 * releases the limit set with it.
	 */
	public void setScrollOrigin(double origin) {
		if (handlerFactory != null) {
			setScrollRequest(getPosition(), origin);
		}
		// A raw set: no listener call and no adapter seek, so markers are reloaded directly.
		setPositionRaw(origin);
		reloadMarkers();
	}

	/**
	 * The lower limit holds until the next scroll request is applied.
	 */
	public void setScrollLimits(double lower, double upper) {
		// Written only for a BaseXPlot axis; only the lower limit gets enabled here.
		if (xPlot instanceof BaseXPlot) {
			((BaseXPlot) xPlot).lowerLimit = lower;
			((BaseXPlot) xPlot).upperLimit = upper;
		}
		setLowerLimitEnabled(true);
	}

	public int getRightIndex() {
		// Offset 240 with bar width 20 gives 12.
		return toIndex(getScrollOffset());
	}

	public void setTopPadding(double padding) {
		topPadding = padding;
	}

	public void applyTopOffset(double offset) {
		topPadding = offset;
	}

	public void setBaseValue(int value) {
		baseValue = value;
	}

	public void setXDivisions(int divisions) {
		xDivisions = divisions > 0 ? divisions : 1;
	}

	public void setYDivisions(int divisions) {
		yDivisions = divisions > 0 ? divisions : 1;
		// The Y axis then grows to divisions + 1 markers.
		setMarkerCountY(yDivisions);
	}

	public int getColumnCount() {
		return xDivisions;
	}

	public double getBarsPerColumn() {
		// E.g. 40 bars over 4 divisions give 10 per column, and getGridWidth gives 10 × 20 = 200
		// pixels at bar width 20.
		return getBarCount() / xDivisions;
	}

	public double getGridWidth() {
		return getBarsPerColumn() * getBarWidth();
	}

	/**
	 * Pixel rows of the Y markers: from the top padding down to the bottom margin in equal steps.
	 */
	public double getYMin() {
		return topPadding;
	}

	public double getYStep() {
		// A count of 0 or less counts as 1. E.g. height 500, a smallMargin of 10, padding 20 and 8
		// markers give (500 - 10 - 20) / 8 = 58.75.
		int count = getMarkerCountY() > 0 ? getMarkerCountY() : 1;
		return (getPlotHeight() - BasePlotView.smallMargin - topPadding) / count;
	}

	/**
	 * The X axis shared by every plot drawn over the same bars.
	 */
	public AbsXPlot getChartView() {
		return this;
	}

	public void updateRegion() {
	}

	public void updateTimeMarkers() {
		reloadMarkers();
	}

	public void updatePriceMarkers() {
		reloadMarkersY();
	}

	public void updateValueRange() {
		// getDataSet returns null here, so nothing reloads unless a subclass supplies data.
		DataSetXY dataSet = getDataSet();
		if (dataSet != null) {
			reloadMarkersY();
		}
	}

	public void updatePlots() {
		// The listener runs before the views redraw.
		notifyPlotUpdate();
		redrawViews();
	}

	public void repaint() {
		redrawViews();
	}

	public void refresh() {
		refreshMarkers();
		redrawViews();
	}

	/**
	 * After new data: lay out, reload both axes and redraw.
	 */
	public void refreshView() {
		// refresh() already redraws once; the markers reload after updateLayout, and updatePlots
		// notifies and redraws again.
		refresh();
		updateLayout();
		reloadMarkers();
		reloadMarkersY();
		updatePlots();
	}
}
