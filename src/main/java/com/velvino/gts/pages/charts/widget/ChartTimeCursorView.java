/*
 * Draws a crosshair cursor over a ChartTimeView, with a time label under the chart and a price
 * label at its right edge. Touch events go to the gesture detector, and onTouch also detects a
 * hold itself; both routes call onLongPress, which shows the cursor and moves it. moveCursor is
 * the one place that clamps and stores cursorX and cursorY. drawCursor reads those and converts
 * them through the chart view's formatTime and yToPrice, so setChartTimeView must run before any
 * touch or draw.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvino.gts.pages.charts.MainChartTimeFragment;

public class ChartTimeCursorView extends ChartCursorView {

	protected ChartTimeView chartView;

	/**
	 * Position and clock time of the last ACTION_DOWN, which onTouch compares against on each move
	 * to detect a hold.
	 */
	long touchDownTime = 0;
	float touchDownX = 0;

	public ChartTimeCursorView(Context context) {
		super(context);
	}

	public ChartTimeCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartTimeCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Clamps x to the range 0 to the renderer's total width, and keeps y at least cursorPadding
	 * from either chart edge; with viewHeight 400 and cursorPadding 10, y 395 becomes 390. It then
	 * stores x shifted by the scroll offset. postInvalidate lets this run off the UI thread.
	 */
	@Override
	public void moveCursor(double x, double y) {
		if (x < 0) {
			x = 0;
		} else if (x >= chartView.renderer.getTotalWidth()) {
			x = chartView.renderer.getTotalWidth();
		}
		if (y < cursorPadding) {
			y = cursorPadding;
		} else if (y > chartView.viewHeight - cursorPadding) {
			y = chartView.viewHeight - cursorPadding;
		}

		cursorX = getScrollX() + x;
		cursorY = y;
		postInvalidate();
	}

	public void drawCursor(Canvas canvas) {
		final double canvasX = cursorX, canvasY = cursorY;
		// A negative cursorX draws nothing.
		if (canvasX < 0) {
			return;
		}

		final RectF rect = chartView.contentRect;
		final float canvasWidth = rect.right;
		// The clip height adds axisSize so the time label drawn below the chart bottom stays
		// inside the clip.
		final float canvasHeight = rect.bottom + axisSize;

		final double chartHeight = rect.bottom;

		final int saveCount = canvas.save();
		{
			canvas.translate(rect.left, rect.top);
			// REPLACE discards any clip already on the canvas instead of intersecting with it.
			canvas.clipRect(0, 0, canvasWidth, canvasHeight,
					Region.Op.REPLACE);

			// 绘制横线及纵线
			canvas.drawLine((float) canvasX, 0.0f, (float) canvasX,
					(float) chartHeight + cursorPadding, this.crosshairPaint);
			canvas.drawLine(0.0f, (float) canvasY, canvasWidth,
					(float) canvasY, this.crosshairPaint);

			// 绘制时间线
			final float averageWidth = canvasWidth / 1440f;
			// x is divided by the pixels per minute across one 1440-minute day; with a 720 px
			// width and cursor x 300 this gives minute 600, which formatTime shows as 16:00.
			final String label = chartView.formatTime((int) (canvasX / averageWidth));
			final float labelWidth = this.timeTextPaint.measureText(label)
					+ (this.labelPadding * 2);
			// Centres the label on the cursor, then keeps it inside the canvas; width 720, label
			// 60 and x 700 give 670, which is clamped to 660.
			double scrollX = canvasX - labelWidth / 2;
			if (scrollX < 0) {
				scrollX = 0;
			} else if (scrollX + labelWidth > canvasWidth) {
				scrollX = canvasWidth - labelWidth;
			}

			// The time box starts cursorPadding below the chart bottom and is labelHeight tall.
			cursorDrawable.setBounds((int) scrollX, (int) (cursorPadding
					+ chartHeight), (int) (scrollX + labelWidth),
					(int) (chartHeight + labelHeight + cursorPadding));
			cursorDrawable.draw(canvas);

			// 绘制时间
			this.timeTextPaint.drawTextAligned(canvas, label, (float) (scrollX + labelWidth / 2),
					(int) (this.cursorPadding + chartHeight));

			// 绘制价格
			final String cursorPrice = chartView.getProductPrecision().format(
					chartView.yToPrice(canvasY));
			float realWidth = this.priceTextPaint.measureText(cursorPrice)
					+ (this.labelPadding * 2);

			// 重新获取高度
			final float canvasHeight2 = canvasHeight - this.getPaddingTop()
					- this.getPaddingBottom();
			final float realHeight = this.cursorHalfSize * 2;

			// Centres the price box on the cursor and clamps it between 0 and the height less the
			// view's vertical padding; its right edge is pinned to the canvas's right edge.
			double scrollY = this.cursorY - this.cursorHalfSize;
			if (scrollY < 0) {
				scrollY = 0;
			} else if (scrollY + realHeight > canvasHeight2) {
				scrollY = canvasHeight2 - realHeight;
			}

			this.cursorDrawable.setBounds(
					(int) (canvasWidth - realWidth),
					(int) scrollY,
					(int) canvasWidth,
					(int) (scrollY + realHeight));
			this.cursorDrawable.draw(canvas);

			this.priceTextPaint.drawTextAligned(canvas, cursorPrice,
					canvasWidth - realWidth + this.labelPadding,
					(float) (scrollY + this.cursorHalfSize));

		}
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Draws the cursor only while the chart fragment exists, is not requesting data and the cursor
	 * is visible.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (MainChartTimeFragment.getInstance() != null
				&& !MainChartTimeFragment.getInstance().requesting
				&& this.cursorVisible) {
			drawCursor(canvas);
		}
	}

	/**
	 * Lays out with the bottom extended by axisSize, leaving room for the time label.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 扩展底部为axis大小
		super.onLayout(changed, left, top, right, bottom + (int) axisSize);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.longPressed = true;
		this.cursorVisible = true;
		this.moveCursor(e.getX(), e.getY());
	}

	/**
	 * Ignores the measure modes and widens the given width by axisSize.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度扩展axis大小
		final int width = MeasureSpec.getSize(widthMeasureSpec)
				+ (int) axisSize;
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

	/**
	 * A tap hides a visible cursor unless the same gesture already counted as a long press;
	 * longPressed is reset on every ACTION_DOWN.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (this.cursorVisible && !this.longPressed) {
			this.cursorVisible = false;
			this.longPressed = false;
			this.postInvalidate();
		}
		return super.onSingleTapUp(e);
	}

	/**
	 * 触摸画板触发事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeding the gesture detector first lets its long-press and tap callbacks fire for the
		// same events; the method returns false, so the event is never consumed here.
		super.gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			longPressed = false;
			touchDownX = event.getX();
			touchDownTime = System.currentTimeMillis();
			// Moves the cursor on every touch down, though it shows only once a long press sets
			// cursorVisible.
			this.moveCursor(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!this.dragging) {
				// A hold is a move event more than 250 ms after touch down with under 5 px of
				// horizontal drift; vertical drift is not checked, and each qualifying move fires
				// onLongPress again.
				long moveTime = System.currentTimeMillis();
				float dx = event.getX() - touchDownX;

				// 手指长按时间超过0.25秒，手指移动距离小于5像素
				if (moveTime - touchDownTime > 250 && Math.abs(dx) < 5) {
					onLongPress(event);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dragging = false;
		}
		return false;
	}

	/**
	 * Must be set before the first touch or draw.
	 */
	public void setChartTimeView(ChartTimeView view) {
		chartView = view;
	}
}
