/*
 * Helps a view that a parent may intercept. recordEvent, called from dispatchTouchEvent, keeps
 * copies of the last DOWN and UP and tracks whether the finger moved beyond the touch slop.
 * dispatchPendingEvents, called from onInterceptTouchEvent, either discards the copies or, on
 * CANCEL after an unmoved press, replays the DOWN and UP so the view still gets its tap.
 */
package com.velvino.gts.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch事件检测
 */
public class MotionEventChecker {
	/**
	 * 告知该View有未派发的事件
	 */
	private MotionEvent lastUpEvent = null;
	/**
	 * Copies made with MotionEvent.obtain are owned by this object and must be recycled here.
	 */
	private MotionEvent downEvent = null;			// 按下事件
	private View view;								// 绑定的View

	/**
	 * 当前是否是滚动中
	 */
	private boolean moved = false;

	/**
	 * 构造
	 * @param targetView
	 */
	public MotionEventChecker(View targetView) {
		view = targetView;
	}

	/**
	 * 清除事件
	 */
	private void recycleEvents() {
		// Returns both copies to the pool and forgets any movement, ready for the next gesture.
		if (downEvent != null) {
			downEvent.recycle();
			downEvent = null;
		}
		if (lastUpEvent != null) {
			lastUpEvent.recycle();
			lastUpEvent = null;
		}
		moved = false;
	}

	/**
	 * 记录事件
	 * @param event
	 *            要记录的事件，在dispatchTouchEvent中进行记录
	 */
	public void recordEvent(MotionEvent event) {
		// The action is masked so pointer-index bits don't hide which action it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A new press replaces any old copies, so a stale UP can't be paired with this
				// DOWN.
				if (downEvent != null) {
					downEvent.recycle();
				}
				if (lastUpEvent != null) {
					lastUpEvent.recycle();
					lastUpEvent = null;
				}
				downEvent = MotionEvent.obtain(event);
				moved = false;
				break;
			case MotionEvent.ACTION_UP:
				if (lastUpEvent != null) {
					lastUpEvent.recycle();
				}
				lastUpEvent = MotionEvent.obtain(event);
				break;
			case MotionEvent.ACTION_MOVE:
				// Recomputed on every move. With a slop of 8 and a DOWN at y=100, a move to 110
				// sets it true and a move back to 103 sets it false, unless the view is scrolled.
				moved = isMoved(event.getY());
				break;
			default:
				break;
		}
	}

	/**
	 * 该事件是否是Move事件
	 * @param yPos
	 * @return
	 */
	public boolean isMoved(float yPos) {
		if (downEvent != null) {
			int yMove = Math.abs((int) (yPos - downEvent.getY()));
			int scrollY = view.getScrollY();
			int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
			// Any non-zero scroll of the view counts as movement, whatever the finger distance.
			if (scrollY != 0 || yMove > touchSlop) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 一般在onInterceptTouchEvent中判断，来拦截事件，如果需要派发，在派发
	 * @param event
	 */
	public void dispatchPendingEvents(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 被ViewParent拦截了，直接清除记录的事件
				recycleEvents();
				break;
			case MotionEvent.ACTION_CANCEL:
				// Fresh copies are dispatched and recycled, so the stored events stay valid and
				// owned here after the replay.
				if (downEvent != null && lastUpEvent != null && !moved) {
					MotionEvent cpDownEvent = MotionEvent.obtain(downEvent);
					MotionEvent cpUpEvent = MotionEvent.obtain(lastUpEvent);
					view.dispatchTouchEvent(cpDownEvent);
					view.dispatchTouchEvent(cpUpEvent);
					cpDownEvent.recycle();
					cpUpEvent.recycle();
				} else {
					// 事件没有被ViewParent拦截，但是记录的有是移动的事件,清除记录的事件
					recycleEvents();
				}
				break;
		}
	}
}
