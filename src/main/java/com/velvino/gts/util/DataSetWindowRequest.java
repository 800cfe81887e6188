package com.velvino.gts.util;

/**
 * A pooled request to move the shown window of a DataSetWindow. oldOffset is the first shown item
 * before the move; the new one is the target, kept inside the cached range (with ALIGN_TO_END the
 * window sits at the end of the range). submit() applies the loaded range to the window and tells
 * the listener.
 */
public class DataSetWindowRequest extends DataSetCacheRequest {
	private DataSetWindow window;
	private int oldOffset;
	private int target;
	private boolean fetchPending;
	private boolean notifyEnabled;
	private boolean recycled;
	private DataSetWindow.OnDataSetChangeListener listener;

	@Override
	public void onAcquire() {
		super.onAcquire();
		window = null;
		oldOffset = 0;
		target = 0;
		fetchPending = false;
		notifyEnabled = true;
		recycled = false;
		listener = null;
	}

	@Override
	public void onRecycle() {
		recycled = true;
		if (listener != null) {
			listener.onRequestRecycled(this);
		}
		listener = null;
	}

	void init(DataSetWindow window, int oldOffset, int target) {
		this.window = window;
		this.oldOffset = oldOffset;
		this.target = target;
	}

	public DataSetWindow getWindow() {
		return window;
	}

	public boolean isRecycled() {
		return recycled;
	}

	public int getOldOffset() {
		return oldOffset;
	}

	public int getNewOffset() {
		int last = start + length - (window != null ? window.getWindowSize() : 0);
		if (last < start) {
			last = start;
		}
		int newOffset = alignment == CacheAlignment.ALIGN_TO_END ? last : target;
		if (newOffset > last) {
			newOffset = last;
		}
		if (newOffset < start) {
			newOffset = start;
		}
		return newOffset;
	}

	public void setFetchPending(boolean fetchPending) {
		this.fetchPending = fetchPending;
	}

	public boolean isFetchPending() {
		return fetchPending;
	}

	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}

	public void setListener(DataSetWindow.OnDataSetChangeListener listener) {
		this.listener = listener;
	}

	DataSetWindow.OnDataSetChangeListener listenerForLoad() {
		return notifyEnabled ? listener : null;
	}

	/**
	 * Applies the loaded range to the window, then reports the completed request.
	 */
	public void submit() {
		if (window == null || recycled) {
			return;
		}
		window.apply(this);
		if (notifyEnabled && listener != null) {
			listener.onRequestComplete(this);
		}
	}
}
