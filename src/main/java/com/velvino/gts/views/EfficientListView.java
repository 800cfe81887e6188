/*
 * List view that holds back adapter notifications until it is neither scrolling nor touched, and
 * can hold back layout during a touch until movement passes a boundary. It also delivers item
 * clicks through its own press-state machine. dispatchTouchEvent calls trackTouch, then the normal
 * dispatch, then hands the event back to the MotionEventChecker. onTouchEvent feeds a gesture
 * detector and handlePressState, which moves touchState through DOWN, TAP, DONE_WAITING and SCROLL
 * and posts CheckForTap, PressedRunnable and PerformClick. trySettle defers by setting a
 * lock-guarded pending flag, and runPending retries it once scrolling or touching stops.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvino.gts.pages.AbsListDataAdapter;

public class EfficientListView extends ListView {
    private static final int INVALID_POINTER = -1;

    /**
     * When set through setIsTouchSuppressLayout, trackTouch holds back layout from DOWN until the
     * finger passes the checker's boundary, or until UP or CANCEL.
     */
    private boolean suppressLayoutOnTouch;
    private boolean touching;
    /**
     * True while ScrollStateListener reports any non-idle scroll state.
     */
    boolean scrolling;
    private boolean scrollPending;
    private Object lock;

    private final Runnable settleRunnable = new SettleRunnable(this);
    private final Runnable notifyRunnable = new NotifyRunnable(this);
    private GestureDetectorCompat gestureDetector;

    /**
     * While true, onLayout skips the layout pass and sets pendingLayout, so that
     * setLayoutSuppressed(false) can request the skipped layout.
     */
    boolean layoutSuppressed = false;
    private boolean pendingLayout = false;
    private MotionEventChecker motionChecker = null;

    /**
     * Kept here instead of being handed to ListView, so item clicks reach it only through
     * PerformClick.
     */
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Row under the finger at DOWN; this is -1 when no row was hit.
     */
    private int pressedPosition;
    private EfficientListView.PerformClick performClick = null;
    private EfficientListView.CheckForTap checkForTap = null;
    Runnable pressedRunnable = null;
    private int activePointerId = -1;

    // State when one of prepressed, pressed is happening on this view.
    int touchState = TouchModes.NOTHING;

    public EfficientListView(Context context) {
        super(context);
        init(context, null);
    }

    public EfficientListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EfficientListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    final void runPending() {
        synchronized (lock) {
            if (scrollPending) {
                scrollPending = false;
                postDelayed(settleRunnable, 5);
            }
        }
    }

    /**
     * Positions above the first visible row are skipped. A position past the last visible row
     * makes getChildAt return null, so renew must accept a null view.
     */
    public void renewItem(int position, OnListItemRenew renew) {
        int first = getFirstVisiblePosition();
        if (position >= first) {
            View v = getChildAt(position - first);
            renew.renew(position, v, this);
        }
    }

    /**
     * Called from every constructor. gestureListener is already assigned because field
     * initializers run before the constructor body. A later setOnScrollListener call replaces
     * ScrollStateListener, and scrolling is then no longer updated.
     */
    public void init(Context context, AttributeSet attrs) {
        setDrawingCacheQuality(ListView.DRAWING_CACHE_QUALITY_LOW);
        setDrawingCacheEnabled(true);
        setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        setFastScrollEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setScrollbarFadingEnabled(false);
        setVerticalScrollBarEnabled(false);

        lock = new Object();
        scrollPending = false;
        scrolling = false;
        touching = false;
        suppressLayoutOnTouch = false;
        setOnScrollListener(new ScrollStateListener(this));
        motionChecker = new MotionEventChecker(this);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    public void trackTouch(MotionEvent ev) {
        // Masking drops the pointer-index bits, so secondary-pointer actions do not match DOWN or
        // UP here.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (suppressLayoutOnTouch) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setLayoutSuppressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isPastBoundary(ev.getY())) {
                        setLayoutSuppressed(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setLayoutSuppressed(false);
                    break;
            }
        }
        // Any action other than DOWN and MOVE ends the touch, secondary-pointer actions included.
        // A deferred settle is retried here only if the list is not also scrolling, for example
        // during a fling; otherwise ScrollStateListener retries it when the state turns idle.
        if (action == MotionEvent.ACTION_DOWN
            || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else {
            touching = false;
            if (!scrolling) runPending();
        }
        motionChecker.recordEvent(ev);
    }

    /**
     * Calls renew for every visible row, first to last inclusive, mapping list position i to child
     * index i - first.
     */
    public void renewVisibleItems(OnListItemRenew renew) {
        int first = getFirstVisiblePosition();
        for (int i = first; i <= getLastVisiblePosition(); ++i) {
            View v = getChildAt(i - first);
            renew.renew(i, v, this);
        }
    }

    /**
     * Lifting suppression requests the layout that onLayout skipped, once per suppressed period.
     */
    public void setLayoutSuppressed(boolean suppressed) {
        layoutSuppressed = suppressed;
        if (!suppressed && pendingLayout) {
            requestLayout();
            pendingLayout = false;
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isPastBoundary(float y) {
        return motionChecker.isMoved(y);
    }

    public void notifyChecker(MotionEvent ev) {
        motionChecker.dispatchPendingEvents(ev);
    }

    public boolean isTouching() {
        return touching;
    }

    public void markScrollPending() {
        synchronized (lock) {
            scrollPending = true;
        }
    }

    /**
     * onTouchEvent ignores the result, which is true on every path.
     */
    public boolean handlePressState(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                final int position = pointToPosition(
                    (int) ev.getX(),(int) ev.getY());
                // Only an enabled row arms the tap check. pressedPosition is stored even for a
                // miss (-1) or a disabled row.
                if (position >= 0 && getAdapter().isEnabled(position)) {
                    touchState = TouchModes.DOWN;
                    if (null == checkForTap) {
                        checkForTap = new CheckForTap(this);
                    }
                    checkForTap.position = position;
                    postDelayed(checkForTap,
                        ViewConfiguration.getTapTimeout());
                }
                pressedPosition = position;
            }
            break;
            case MotionEvent.ACTION_UP:
            switch (touchState) {
                case TouchModes.DOWN:
                case TouchModes.TAP:
                case TouchModes.DONE_WAITING: {
                    final int motionPosition = pressedPosition;
                    final View child = getChildAt(
                        motionPosition - getFirstVisiblePosition());
                    final float x = ev.getX();
                    // x must lie strictly inside the list padding. For example, with width 480 and
                    // 16 px padding on each side, x must be above 16 and below 464.
                    final boolean inList = x > getListPaddingLeft()
                        && x < getWidth() - getListPaddingRight();
                    // Rows that hold focusable children are not clicked here.
                    if (child != null && !child.hasFocusable() && inList) {
                        if (null == performClick) {
                            performClick = new PerformClick(this);
                        }
                        final EfficientListView.PerformClick click = performClick;
                        click.position = motionPosition;
                        // An UP in DOWN or TAP state shows the pressed state first: the click runs
                        // from PressedRunnable after the pressed-state duration. Returning here
                        // skips the reset below, so touchState stays TAP until that runnable
                        // resets it.
                        if (touchState == TouchModes.DOWN ||
                            touchState == TouchModes.TAP) {
                            final Handler handler = getHandler();
                            if (handler != null && touchState == TouchModes.DOWN)
                                handler.removeCallbacks(checkForTap);
                            if (getAdapter().isEnabled(motionPosition)) {
                                touchState = TouchModes.TAP;
                                if (null != pressedRunnable) {
                                    removeCallbacks(pressedRunnable);
                                }
                                pressedRunnable = new PressedRunnable(this,
                                    click);
                                postDelayed(pressedRunnable,
                                    ViewConfiguration.getPressedStateDuration());
                            } else {
                                touchState = TouchModes.NOTHING;
                            }
                            return true;
                        } else {
                            // In DONE_WAITING the tap timeout has already passed, so the click
                            // runs at once.
                            if (getAdapter().isEnabled(motionPosition)) {
                                click.run();
                            }
                        }
                    }
                    break;
                }
                // In SCROLL or NOTHING state no click happens, and any armed tap check is
                // cancelled.
                default:
                    if (checkForTap != null) {
                        getHandler().removeCallbacks(checkForTap);
                    }
                    break;
            }
            touchState = TouchModes.NOTHING;
            activePointerId = INVALID_POINTER;
            break;
            case MotionEvent.ACTION_CANCEL:
            touchState = TouchModes.NOTHING;
            activePointerId = INVALID_POINTER;
            break;
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is gone, the first pointer is used and its id adopted.
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == INVALID_POINTER) {
                    pointerIndex = 0;
                    activePointerId = ev.getPointerId(pointerIndex);
                }
                switch (touchState) {
                    case TouchModes.TAP:
                    case TouchModes.DOWN:
                    case TouchModes.DONE_WAITING: {
                        final int y = (int) ev.getY(pointerIndex);
                        // Crossing the checker's boundary turns the press into a scroll, so the
                        // following UP takes the default branch and clicks nothing.
                        if (isPastBoundary(y)) {
                            if (null != checkForTap) {
                                getHandler().removeCallbacks(checkForTap);
                            }
                            touchState = TouchModes.SCROLL;
                        }
                    }
                }
            }
            break;
        }
        return true;
    }

    /**
     * Refreshes an AbsListDataAdapter on every attempt. If idle and untouched, it posts
     * notifyRunnable 5 ms later and returns true; otherwise it marks the settle pending and
     * returns false.
     */
    public boolean trySettle() {
        if (getAdapter() instanceof AbsListDataAdapter) {
            ((AbsListDataAdapter) getAdapter()).refresh();
        }
        if (!scrolling && !touching) {
            postDelayed(notifyRunnable, 5);
            return true;
        }
        markScrollPending();
        return false;
    }

    /**
     * trackTouch runs before children and the list see the event, so touching and layout
     * suppression are already current during dispatch. The checker is notified only after
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        boolean flag = super.dispatchTouchEvent(ev);
        notifyChecker(ev);
        return flag;
    }

    @Override
    protected void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (Exception e){
            // Layout failures are deliberately ignored.
        }
    }

    /**
     * A skipped layout is remembered in pendingLayout and replayed by setLayoutSuppressed(false).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int w, int h){
        if (!layoutSuppressed) {
            synchronized (this){
                super.onLayout(changed, l, t, w, h);
            }
        } else {
            pendingLayout = true;
        }
    }

    /**
     * The gesture detector and press tracking see every event, but only super's result decides
     * whether the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        handlePressState(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * onScroll and onFling both end any press in progress by moving it to SCROLL. Every callback
     * returns false, so the detector never claims an event.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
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
            switch (touchState) {
                case TouchModes.DOWN:
                case TouchModes.TAP:
                case TouchModes.DONE_WAITING:
                    touchState = TouchModes.SCROLL;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            switch (touchState) {
                case TouchModes.DOWN:
                case TouchModes.TAP:
                case TouchModes.DONE_WAITING: {
                    touchState = TouchModes.SCROLL;
                }
            }
            return false;
        }
    };

    public void setIsTouchSuppressLayout(boolean suppressTouch) {
        suppressLayoutOnTouch = suppressTouch;
    }

    /**
     * super is not called, so ListView's built-in click handling has no listener; clicks arrive
     * only through handlePressState and PerformClick.
     */
    @Override
    public void setOnItemClickListener(
        AdapterView.OnItemClickListener paramOnItemClickListener) {
        this.onItemClickListener = paramOnItemClickListener;
    }

    private static class ScrollStateListener implements AbsListView.OnScrollListener{
        final EfficientListView owner;

        ScrollStateListener(EfficientListView listView) {
            owner = listView;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle clears scrolling and retries a settle deferred during the scroll; trySettle
            // still defers it again if the list is being touched.
            if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                owner.scrolling = false;
                owner.runPending();
            } else {
                owner.scrolling = true;
            }
        }
    }

    private static class NotifyRunnable implements Runnable {
        final EfficientListView owner;

        NotifyRunnable(EfficientListView listView) {
            owner = listView;
        }

        @Override
        public void run() {
            // The instanceof test also filters out a null adapter.
            ListAdapter adapter = owner.getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    private static class SettleRunnable implements Runnable {
        final EfficientListView owner;

        SettleRunnable(EfficientListView listView) {
            owner = listView;
        }

        @Override
        public void run() {
            owner.trySettle();
        }
    }

    /**
     * NOTHING means no press. DOWN means pressed with the tap timeout pending. TAP means the
     * timeout passed on a missing or focusable row, or an early UP is awaiting PressedRunnable.
     * DONE_WAITING means the timeout passed on a row without focusables, so UP clicks at once.
     * SCROLL means movement cancelled the press.
     */
    final class TouchModes {
        public static final int NOTHING = -1;
        public static final int DOWN = 0;
        public static final int TAP = 1;
        public static final int DONE_WAITING = 2;
        public static final int SCROLL = 3;
    }

    /**
     * Callers fill in owner, position and renew before posting, and run passes them to renewItem.
     */
    static class RenewItemRunnable extends PostInvalidateChildRunnable {
        EfficientListView owner;

        @Override
        public void run() {
            owner.renewItem(position, renew);
        }

    }

    /**
     * Callers fill in owner and renew before posting; run re-renders every visible row.
     */
    static class RenewVisibleRunnable extends PostInvalidateChildRunnable {
        EfficientListView owner;

        @Override
        public void run() {
            owner.renewVisibleItems(renew);
        }

    }

    /**
     * view can be null when renewItem is given a position past the last visible row.
     */
    public static interface OnListItemRenew {
        public void renew(int position, View view, ListView listView);
    }

    private static abstract class PostInvalidateChildRunnable implements
        Runnable {
        public int position;
        public OnListItemRenew renew;
    }

    /**
     * As an inner class it clears the list's own pressedRunnable and touchState before running the
     * click.
     */
    class PressedRunnable implements Runnable {
        private final PerformClick click;
        final EfficientListView owner;
        PressedRunnable(EfficientListView listView, PerformClick click) {
            owner = listView;
            this.click = click;
        }

        @Override
        public void run() {
            pressedRunnable = null;
            touchState = TouchModes.NOTHING;
            click.run();
        }
    }

    private class PerformClick implements Runnable {
        int position;
        final EfficientListView owner;
        PerformClick(EfficientListView listView) {
            owner = listView;
        }
        @Override
        public void run() {
            if (null != onItemClickListener) {
                final ListAdapter adapter = getAdapter();
                final int motionPosition = position;
                // Requires a non-empty adapter, a position other than -1 and below the adapter's
                // count, and a row that is still on screen.
                if (null != adapter && getCount() > 0 &&
                    motionPosition != ListView.INVALID_POSITION &&
                    motionPosition < adapter.getCount()) {
                    final View view = getChildAt(
                        motionPosition - getFirstVisiblePosition());
                    if (view != null) {
                        onItemClickListener.onItemClick(owner, view, motionPosition,
                            adapter.getItemId(motionPosition));
                    }
                }
            }
        }
    }

    final class CheckForTap implements Runnable {
        int position;
        final EfficientListView owner;

        CheckForTap(EfficientListView listView) {
            owner = listView;
        }
        @Override
        public void run() {
            // Advances only while still DOWN, so a scroll, cancel or UP before the tap timeout
            // leaves the state as it is.
            if (touchState == TouchModes.DOWN) {
                touchState = TouchModes.TAP;
                final View child = getChildAt(position - getFirstVisiblePosition());
                if (null != child && !child.hasFocusable()) {
                    touchState = TouchModes.DONE_WAITING;
                }
            }
        }
    }

}
