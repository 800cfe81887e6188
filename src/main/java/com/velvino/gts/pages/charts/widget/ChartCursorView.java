/*
 * Tracks a cursor point from touches. A long press shows the cursor at the press point. Scrolls
 * made while it is visible then move it to the finger and set dragging. Each move stores the
 * coordinates and posts a redraw. init derives the label metrics from a 10sp text size and builds
 * the white text paints and the rounded background in the theme's price-line colour.
 * setCursorEnabled decides whether touches reach the detector at all.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.UiShapeDrawable;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.util.PixelConverter;

/**
 * A transparent view laid over a chart that draws a crosshair cursor with a time and a price
 * label. It watches the touches through its own gesture detector; its listener consumes none of
 * them, so a layout that makes it clickable gives it the whole gesture.
 */
public class ChartCursorView extends View implements View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * These stay at -1 until moveCursor first sets them to view pixel coordinates.
	 */
	protected double cursorX = -1, cursorY = -1;
	protected float cursorPadding, axisSize, labelPadding, labelHeight, cursorHalfSize;
	/**
	 * onLongPress sets longPressed, and onScroll sets dragging.
	 */
	protected boolean cursorVisible, longPressed, dragging;
	protected Paint crosshairPaint;
	protected UiTextPaint timeTextPaint, priceTextPaint;
	protected Drawable cursorDrawable;
	protected GestureDetector gestureDetector;
	private boolean cursorEnabled = true;

	public ChartCursorView(Context context) {
		super(context);
		init(context);
	}

	public ChartCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChartCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = PixelConverter.spToPx(getResources(), 10);
		// All metrics scale with the text size t: cursorPadding t/2, labelPadding t/3, labelHeight
		// 1.6t and cursorHalfSize 0.8t. For t = 30 px these are 15, 10, 48 and 24, and axisSize is
		// 63.
		cursorPadding = textSize / 2;
		labelPadding = textSize / 3;
		labelHeight = textSize * 1.6f;
		cursorHalfSize = labelHeight / 2;
		// the time label's room below the chart, over its time axis
		axisSize = cursorPadding + labelHeight;

		int lineColor = GTConfig.getInstance().getColorTheme().getColor(ThemeColor.NEW_PRICE_LINE);
		crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		crosshairPaint.setColor(lineColor);
		crosshairPaint.setStrokeWidth(1);

		timeTextPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		timeTextPaint.setColor(Color.WHITE);
		timeTextPaint.setTextSize(textSize);
		timeTextPaint.setTextAlign(Align.CENTER);
		timeTextPaint.setVAlign(UiTextPaint.VAlign.TOP);
		priceTextPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		priceTextPaint.setColor(Color.WHITE);
		priceTextPaint.setTextSize(textSize);
		priceTextPaint.setTextAlign(Align.LEFT);
		priceTextPaint.setVAlign(UiTextPaint.VAlign.CENTER);

		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setColor(lineColor);
		// Subclasses may replace this background after init. ChartKCursorView does so.
		cursorDrawable = UiShapeDrawable.createRoundRect(2, fill);

		gestureDetector = new GestureDetector(context, this);
		setOnTouchListener(this);
	}

	/**
	 * A disabled cursor is hidden and ignores touches.
	 */
	public void setCursorEnabled(boolean enabled) {
		// Re-enabling does not show the cursor again; only a new long press sets cursorVisible.
		cursorEnabled = enabled;
		if (!enabled) {
			cursorVisible = false;
			// postInvalidate is used so this also works when called off the UI thread.
			postInvalidate();
		}
	}

	public boolean isCursorEnabled() {
		return cursorEnabled;
	}

	public void moveCursor(double x, double y) {
		cursorX = x;
		cursorY = y;
		postInvalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While disabled the detector sees no events, so no long press or drag can move the
		// cursor.
		if (cursorEnabled) {
			gestureDetector.onTouchEvent(event);
		}
		// The detector's result is discarded. Returning false lets the View's own onTouchEvent
		// handle the event afterwards.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scrolls before a long press are ignored. e2 is the current finger position, so the
		// cursor jumps to the finger instead of moving by the distance.
		if (cursorVisible) {
			dragging = true;
			moveCursor(e2.getX(), e2.getY());
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		longPressed = true;
		cursorVisible = true;
		moveCursor(e.getX(), e.getY());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
