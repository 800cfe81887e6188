/*
 * Horizontal scroll view that holds back adapter change notifications while the user is touching
 * or dragging, and reports whether the scroll position is at the start, the end or in between.
 * trySettle refreshes an AbsListDataAdapter and, when no touch or drag is active, posts
 * notifyDataSetChanged 5 ms later; otherwise it sets a pending flag. When a gesture ends, the
 * touch listener and onTouchEvent call runPending, which clears the flag and posts another
 * trySettle. The pending flag is read and written only while holding the private lock object.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.pages.AbsListDataAdapter;

public class EfficientHorizontalScrollView extends HorizontalScrollView {

    private BaseAdapter adapter;
    /**
     * Set by TouchListener while MOVE or SCROLL actions arrive and cleared on any other action;
     * isDragging is the matching flag kept by onTouchEvent.
     */
    boolean isTouched;
    private boolean isDragging;
    private DataSetObserver dataSetObserver = null;
    private onScrollListener scrollListener = null;
    /**
     * Maximum scroll offset, filled in lazily by updateScrollRange; zero means it has not been
     * computed yet.
     */
    private int scrollRange = 0;

    private final Runnable settleRunnable = new SettleRunnable(this);
    private final Runnable notifyRunnable = new NotifyRunnable(this);

    private boolean scrollPending;
    /**
     * Monitor for scrollPending; markPending and runPending touch the flag only while holding it.
     */
    private Object lock;

    public EfficientHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public EfficientHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EfficientHorizontalScrollView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setDrawingCacheQuality(HorizontalScrollView.DRAWING_CACHE_QUALITY_LOW);
        setDrawingCacheEnabled(true);

        this.setOnTouchListener(new TouchListener(this));

        lock = new Object();
        scrollPending = false;
        isTouched = false;
        isDragging = false;
    }

    /**
     * If a settle was deferred, this clears the flag and posts settleRunnable, which calls
     * trySettle again 5 ms later. With nothing pending it does nothing, so the second of two
     * back-to-back calls at the end of one gesture posts nothing.
     */
    final void runPending() {
        synchronized (lock) {
            if (scrollPending) {
                scrollPending = false;
                postDelayed(settleRunnable, 5);
            }
        }
    }

    // Computes the maximum scroll offset once, from the total width of the children.
    private void updateScrollRange() {
        if (scrollRange == 0) {
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                View view = getChildAt(i);
                scrollRange += view.getWidth();
            }
            // Worked example: children 300 and 900 wide sum to 1200; with a screen width of 720
            // and density 2 the subtracted amount is 720 - 64 = 656, giving a range of 544. The
            // result is kept for every later call.
            scrollRange -= (int)(DeviceUtil.getScreenWidth() - DeviceUtil
                .getScreenDensity() * 32);
        }
    }

    public void markPending() {
        synchronized (lock) {
            scrollPending = true;
        }
    }

    /**
     * Refreshes an AbsListDataAdapter on every attempt, deferred ones included. If neither
     * isTouched nor isDragging is set, it posts notifyRunnable 5 ms later and returns true.
     * Otherwise it marks a pending settle for runPending to retry and returns false.
     */
    public boolean trySettle() {
        if (getAdapter() instanceof AbsListDataAdapter) {
            ((AbsListDataAdapter) getAdapter()).refresh();
        }
        if (!isTouched && !isDragging) {
            postDelayed(notifyRunnable, 5);
            return true;
        }
        markPending();
        return false;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * The range is computed here and not at construction because children report their widths only
     * after layout. The position counts as the start at or below 0, the end at or beyond
     * scrollRange, and the middle otherwise; scrollTo applies the same rule.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
        boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        updateScrollRange();
        if (scrollListener != null) {
            if (scrollX <= 0) {
                scrollListener.onScrolledToStart();
            } else if (scrollX >= scrollRange) {
                scrollListener.onScrolledToEnd();
            } else {
                scrollListener.onScrolledMiddle();
            }
        }
    }

    /**
     * Super handles the scroll first. DOWN and MOVE mark a drag, and any other action ends it and
     * retries a deferred settle once the touch listener has cleared isTouched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN
            || ev.getAction() == MotionEvent.ACTION_MOVE) {
            isDragging = true;
        } else {
            isDragging = false;
            if (!isTouched) runPending();
        }
        return flag;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        updateScrollRange();
        if (scrollListener != null) {
            if (x <= 0) {
                scrollListener.onScrolledToStart();
            } else if (x >= scrollRange) {
                scrollListener.onScrolledToEnd();
            } else {
                scrollListener.onScrolledMiddle();
            }
        }
    }

    /**
     * Moves the current observer from the old adapter to the new one; passing null just drops the
     * old registration.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * The observer is registered with the current adapter and again by any later setAdapter,
     * which first unregisters it from the adapter it replaces; a previous observer is never
     * unregistered here.
     */
    public void setDataSetObserver(DataSetObserver dataSetObserver) {
        this.dataSetObserver = dataSetObserver;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
        }
    }

    public void setOnScrollListener(onScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Notified of the horizontal scroll position after each scroll.
     */
    public static interface onScrollListener {
        /**
         * Called when the scroll position has reached the end of the content
         */
        public void onScrolledToEnd();

        /**
         * Called when the scroll position is at the start
         */
        public void onScrolledToStart();

        /**
         * Called when the scroll position is between the start and the end
         */
        public void onScrolledMiddle();
    }

    private static class TouchListener implements View.OnTouchListener {
        final EfficientHorizontalScrollView owner;

        TouchListener(EfficientHorizontalScrollView scrollView) {
            owner = scrollView;
        }

        /**
         * Android calls a view's OnTouchListener before its onTouchEvent. So on UP after a move,
         * runPending runs here while isDragging is still set. The settle it posts runs 5 ms later,
         * after onTouchEvent has cleared isDragging, so trySettle can then notify. Returning false
         * lets the event reach onTouchEvent.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_SCROLL) {
                owner.isTouched = true;
            } else {
                if (owner.isTouched) owner.runPending();
                owner.isTouched = false;
            }
            return false;
        }

    }

    private static class NotifyRunnable implements Runnable {
        final EfficientHorizontalScrollView owner;

        NotifyRunnable(EfficientHorizontalScrollView listView) {
            owner = listView;
        }

        @Override
        public void run() {
            BaseAdapter adapter = owner.getAdapter();
            // The instanceof test also filters out a null adapter.
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    private static class SettleRunnable implements Runnable {
        final EfficientHorizontalScrollView owner;

        SettleRunnable(EfficientHorizontalScrollView listView) {
            owner = listView;
        }

        @Override
        public void run() {
            // If a touch has started again in the meantime, trySettle just marks the settle
            // pending once more.
            owner.trySettle();
        }
    }
}
