/*
 * A pull-to-refresh, pull-to-load-more list. While the finger moves, onTouchEvent grows the
 * header's visible height or the footer's bottom margin by the drag distance divided by 1.8. On
 * release it decides whether to fire IXListViewListener.onRefresh or onLoadMore, then starts a
 * Scroller that computeScroll replays frame by frame to shrink the header or footer back. The
 * owner must call stopRefresh or stopLoadMore when its work finishes, or the refreshing and
 * loading flags stay set. The list registers itself as its own scroll listener and forwards to
 * whatever is passed to setOnScrollListener. It uses the totalItemCount from onScroll to detect
 * the last row.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.velvino.gts.R;

public class GTSListView extends ListView  implements AbsListView.OnScrollListener {
	/**
	 * Values of returnTarget; computeScroll uses them to decide whether the scroller's current Y
	 * sets the header height or the footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;		// 下拉回弹
	private static final int SCROLL_BACK_FOOTER = 1;		// 上拉回弹
	private GTSListViewHeader header;						// 下拉刷新类
	RelativeLayout headerContent;							// 下拉刷新内容
	/**
	 * Measured once after the first layout. It is both the release threshold for refreshing and
	 * the height the header is held at while refreshing; it is 0 until that layout has run.
	 */
	int headerHeight;										// 下拉刷新内容高度
	private GTSListViewFooter footer;						// 上拉加载类
	private boolean pullRefreshEnable = true;				// 是否开启下拉刷新功能
	private boolean pullLoadEnable;							// 是否开启上拉加载功能标志
	private TextView refreshTimeView;						// 刷新时间视图
	/**
	 * Count reported by AbsListView.onScroll, header and footer rows included; compared with
	 * getLastVisiblePosition() to tell whether the last row is on screen.
	 */
	private int totalItemCount;								// 总Item数量
	/**
	 * -1 means no gesture is being tracked; any action other than DOWN or MOVE resets it.
	 */
	private float lastY = -1f;								// 记录上一次的y值
	private Scroller scroller;								// 用于平滑滚动
	private OnScrollListener scrollListener;				// 滚动时监听
	private boolean loading;								// 加载更多标志
	private IXListViewListener xListViewListener;			// 下拉刷新和上拉记载监听类
	private boolean refreshing = false;						// 正在刷新标志
	private int returnTarget;								// 记录滚动回弹类型

	public GTSListView(Context context) {
		super(context);
		init(context);
	}

	public GTSListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GTSListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A MOVE can arrive without a prior DOWN reaching this method, so seed lastY to keep the
		// first delta from jumping.
		if (lastY == -1f) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates, so the delta is not skewed while the list itself scrolls
			// under the finger.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Resize the header only when the top row is showing and the header is already open or
			// the finger moves down. For example, a 90px drag grows it by 50px (90 / 1.8).
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// 下拉刷新，调整header大小
				updateHeader(deltaY / 1.8f);
				notifyXScroll();
			} else if (pullLoadEnable && getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// 上拉加载，调整footer大小
				updateFooter(-deltaY / 1.8f);
			}
			break;
		default:
			// Covers UP, CANCEL and every other action: end tracking and settle the header or
			// footer.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// 下拉刷新
				if (pullRefreshEnable && header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(GTSListViewHeader.STATE_REFRESHING);
					if (xListViewListener != null) {
						xListViewListener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// 上拉加载
				if (pullLoadEnable && !loading && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooter();
			}

			break;
		}
		// Always passed on, so normal list scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the last-row test in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(arg0, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(arg0, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the outside listener for forwarding only; the list keeps itself registered
		// through super in init.
		this.scrollListener = listener;
	}
	
	private static final int PULL_LOAD_MORE_DELTA = 50;						// 上拉加载更多的偏移量 
	/**
	 * Milliseconds the scroll-back animation lasts.
	 */
	private static final int SCROLL_DURATION = 400; 						// 刷新完毕后平滑滚动距离类
	
	private void updateHeader(float delta) {
		// setVisiableHeight clamps negative results to 0, so dragging up past a closed header
		// leaves it at 0.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		// While refreshing, the state is left alone so the progress indicator stays up during a
		// drag.
		if (pullRefreshEnable && !refreshing) {
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(GTSListViewHeader.STATE_READY);
			} else {
				header.setState(GTSListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned at the top, so the growing header pushes rows down instead of the
		// list scrolling.
		setSelection(0);
	}
	
	private void init(Context context) {
		// The decelerating interpolator slows the scroll-back as it nears its target.
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because the override above only records the outside listener.
		super.setOnScrollListener(this);

		header = new GTSListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		refreshTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		footer = new GTSListViewFooter(context);
		// headerContent has no height until it is laid out; this listener captures that height
		// once and then unregisters itself.
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						headerHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	private void updateFooter(float delta) {
		// The sum is tested against the threshold first. setBottomMargin ignores a negative value,
		// so a result below 0 leaves the margin unchanged.
		int height = (int) delta + footer.getBottomMargin();
		if (pullLoadEnable && !loading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				footer.setState(GTSListViewFooter.STATE_READY);
			} else {
				footer.setState(GTSListViewFooter.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(height);
	}
	
	/**
	 * 通过Handler调用滚动类Scroller的computeScrollOffset函数（Scroller让滚动看起来更平滑）
	 */
	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the animation is running; each frame applies the
		// current Y, and postInvalidate asks for the next frame.
		if (scroller.computeScrollOffset()) {
			if (returnTarget == SCROLL_BACK_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			// OnXScrollListener is also notified on every animation frame, not just during a drag.
			notifyXScroll();
		}
		super.computeScroll();
	}

	private void notifyXScroll() {
		// Only a listener that implements OnXScrollListener receives onXScroll; a plain listener
		// gets only the forwarded onScroll calls.
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScroll(this);
		}
	}

	/**
	 * 下拉刷新头部状态重置
	 */
	private void resetHeader() {
		int finalHeight = 0;
		int visibleHeight = header.getVisiableHeight();
		// With headerHeight 100: refreshing at 100 returns and stays open; refreshing at 150
		// scrolls -50 to 100; not refreshing at 80 scrolls -80 to 0.
		if (visibleHeight == 0 // not visible.
				|| (refreshing && visibleHeight <= headerHeight)) {	// refreshing and header isn't shown fully. do nothing.
			return;
		}
		
		if (refreshing && visibleHeight > headerHeight) {
			finalHeight = headerHeight;
		} else {
			finalHeight = 0; // default: scroll back to dismiss header.
		}
		
		returnTarget = SCROLL_BACK_HEADER;
		// The scroller tracks only y, starting at the current height and moving by finalHeight -
		// visibleHeight.
		scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * 上拉加载底部状态重置
	 */
	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			returnTarget = SCROLL_BACK_FOOTER;
			// Animates the margin from its current value back to 0.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 加载更多事件
	 */
	final void startLoadMore(){
		// The flag is set before the callback, so the touch path won't start another load until
		// stopLoadMore clears it.
		loading = true;
		footer.setState(GTSListViewFooter.STATE_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}
	
	/**
	 * 停止刷新时间
	 */
	public void stopRefresh() {
		// Clearing the flag first makes resetHeader animate the header to 0. The header keeps its
		// refreshing look until the next drag sets a new state.
		if (refreshing == true) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * 停止加载时间
	 */
	public void stopLoadMore() {
		if (loading == true) {
			loading = false;
			// Only when pull-load is on, so a footer showing the no-more-data state is not
			// switched back to normal.
			if (pullLoadEnable) {
				footer.setState(GTSListViewFooter.STATE_NORMAL);
			}
		}
	}
	
	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		// Relies on headerHeight already having been measured by the layout listener from init.
		header.setVisiableHeight(headerHeight);
		refreshing = true;
		header.setState(GTSListViewHeader.STATE_REFRESHING);
		if (xListViewListener != null) {
			xListViewListener.onRefresh();
		}
		resetHeader();
	}
	
	/**
	 * 设置是否上拉加载
	 * @param pullLoadEnable
	 */
	public void setPullLoadEnable(boolean pullLoadEnable) {
		this.pullLoadEnable = pullLoadEnable;
		// Disabling keeps the footer attached but shows the no-more-data state, with no click
		// listener and disabled.
		if (!this.pullLoadEnable) {	// 关闭上拉加载功能
			if (getFooterViewsCount() == 0) {
				addFooterView(footer);
			}
			footer.resetHeight();
			footer.setState(GTSListViewFooter.STATE_FULL);
			footer.setOnClickListener(null);
			footer.setEnabled(false);
		} else {	// 开启上拉加载功能
			loading = false;
			// The footer is removed first so that addFooterView does not attach it twice.
			if (getFooterViewsCount() > 0) {
				removeFooterView(footer);
			}
			addFooterView(footer);
			footer.resetHeight();
			footer.setState(GTSListViewFooter.STATE_NORMAL);
			footer.setEnabled(true);
			// Tapping the footer calls startLoadMore directly.
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 设置下拉刷新开启关闭
	 * @param pullRefreshEnable
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnable) {
		this.pullRefreshEnable = pullRefreshEnable;
		if (!this.pullRefreshEnable) {
			// Only the content is hidden. The header can still be dragged open, but no refresh
			// starts because pullRefreshEnable is checked on release.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置刷新时间
	 * @param time
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}
	
	/**
	 * 设置XListView监听
	 * @param l
	 */
	public void setXListViewListener(IXListViewListener l) {
		xListViewListener = l;
	}

	/**
	 * 布局子View，忽略布局过程中的异常
	 */
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
			// 忽略异常
		}
	}

	/**
	 * 滚动监听
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called during a header drag and on each scroll-back animation frame.
		 */
		public void onXScroll(View view);
	}

	/**
	 * 下拉刷新和上拉加载监听
	 */
	public interface IXListViewListener {
		/**
		 * onRefresh fires on release past the threshold or from startRefresh; onLoadMore fires on
		 * release past 50px or on a footer tap.
		 */
		public void onRefresh();
		public void onLoadMore();
	}

}
