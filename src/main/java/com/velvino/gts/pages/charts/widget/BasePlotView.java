package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.util.PixelConverter;

/**
 * A view drawing one plot. It reports its size to the plot and passes touches, gestures and
 * pinches on to the plot that handles them (its own, unless a subclass says otherwise).
 */
public class BasePlotView extends View {

	/**
	 * Height kept free below a plot for the time labels.
	 */
	public static float smallMargin = 20f;

	protected BaseXYPlot plot;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private boolean longPressed;
	/** The paints the plots share: grid, border, cursor line and axis labels, in the theme's colours. */
	protected final Paint gridPaint, borderPaint, cursorPaint;
	protected final UiTextPaint labelPaint;

	public BasePlotView(Context context) {
		super(context);
		ColorTheme theme = GTConfig.getInstance().getColorTheme();
		gridPaint = new Paint();
		gridPaint.setColor(theme.getColor(ThemeColor.GRID_LINE));
		borderPaint = new Paint();
		borderPaint.setColor(theme.getColor(ThemeColor.BORDER_LINE));
		borderPaint.setStyle(Paint.Style.STROKE);
		cursorPaint = new Paint();
		cursorPaint.setColor(theme.getColor(ThemeColor.NEW_PRICE_LINE));
		labelPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(theme.getColor(ThemeColor.MARKER_TEXT));
		labelPaint.setTextSize(PixelConverter.spToPx(getResources(), 10));
	}

	public void setFramework(BaseXYPlot plot) {
		this.plot = plot;
		plot.addView(this);
		BaseXYPlot target = getTouchPlot();
		gestureDetector = new GestureDetector(getContext(), new GestureListener(target));
		gestureDetector.setOnDoubleTapListener(target);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(target));
	}

	public BaseXYPlot getFramework() {
		return plot;
	}

	/**
	 * The plot that handles the touches of this view.
	 */
	protected BaseXYPlot getTouchPlot() {
		return plot;
	}

	public double getPlotHeight() {
		return getHeight() - smallMargin;
	}

	public void redraw() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * The time labels below a plot, from the chart's X markers: the first at the left edge, the
	 * second at the right.
	 */
	protected void drawTimeLabels(Canvas canvas, BaseXYPlot chart, float width, float top) {
		labelPaint.setVAlign(UiTextPaint.VAlign.TOP);
		int i = 0;
		for (Object o : chart.getMarkers()) {
			AxisMarker marker = (AxisMarker) o;
			if (marker.isVisible() && marker.toString() != null) {
				labelPaint.setTextAlign(i == 0 ? Align.LEFT : Align.RIGHT);
				labelPaint.drawTextAligned(canvas, marker.toString(), i == 0 ? 2 : width - 2, top);
			}
			i++;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (plot != null) {
			plot.setViewSize(w, h);
			plot.refresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		BaseXYPlot target = getTouchPlot();
		if (target == null) {
			return super.onTouchEvent(event);
		}
		boolean cursor = isCursorMode(target);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			longPressed = false;
			target.handleTouch(this, event);
			target.onTouchDown(event);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// the lift that ends a long press is the one that places the cursor
		if (event.getActionMasked() == MotionEvent.ACTION_UP && longPressed) {
			target.onTouchUp(event);
		}
		// a cursor shown, moved or hidden redraws the plots and tells the chart's listener
		if (cursor || isCursorMode(target)) {
			target.updatePlots();
		}
		return true;
	}

	private static boolean isCursorMode(BaseXYPlot target) {
		return target instanceof ChartFramework && ((ChartFramework) target).isCursorMode();
	}

	/**
	 * Passes the gestures on to the plot and notes a long press for the lift that ends it.
	 */
	private class GestureListener implements GestureDetector.OnGestureListener {
		private final BaseXYPlot target;

		GestureListener(BaseXYPlot target) {
			this.target = target;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return target.onDown(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			target.onShowPress(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return target.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return target.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			longPressed = true;
			target.onLongPress(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return target.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Pinches go to the plot and, on a chart, step its timeline scale from the one the pinch began
	 * on.
	 */
	private static class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
		private final BaseXYPlot target;

		ScaleListener(BaseXYPlot target) {
			this.target = target;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (target instanceof ChartFramework) {
				ChartFramework chart = (ChartFramework) target;
				chart.getScaleHandler().init(detector.getFocusX(), 0, chart.getScale());
			}
			return target.onScaleBegin(detector);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			boolean handled = target.onScale(detector);
			if (target instanceof ChartFramework) {
				((ChartFramework) target).getScaleHandler().scaleTo(detector.getScaleFactor());
			}
			return handled;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			target.onScaleEnd(detector);
		}
	}
}
