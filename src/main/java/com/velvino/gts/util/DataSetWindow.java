package com.velvino.gts.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.velvino.gts.app.AppUtil;

/**
 * A window of windowSize items shown from a larger loaded range of a data set. Items are counted
 * with absolute indices: start is the first loaded item, currentIndex the first shown one. A
 * shift inside the loaded range is applied at once; otherwise the subclass is asked to fetch the
 * range (fetch returns the count loaded, or -1 when the data comes later through
 * DataSetWindowRequest.submit()). While a fetch is out, shifting is locked, and the last request
 * to fetch waits until it ends.
 */
public abstract class DataSetWindow {

	/**
	 * Events of one window request.
	 */
	public interface OnDataSetChangeListener {
		void onLoadComplete(DataSetWindowRequest request);
		void onRequestRecycled(DataSetWindowRequest request);
		void onRefresh(DataSetWindowRequest request);
		void onRequestComplete(DataSetWindowRequest request);
	}

	protected int start;
	protected int loadedCount;
	public int currentIndex;
	private int windowSize;
	private int preCount, postCount;
	private boolean shiftLocked;
	private boolean valid;
	private boolean dynamic;
	private int xRatio = 1;
	private int requestSize;
	private int loadSize;
	private float minXRatio;
	private int minXRatioCount;
	private ObjectPool requestPool;
	private static final long FETCH_TIMEOUT_MS = 20 * 1000;
	private DataSetWindowRequest waiting;
	private long fetchedAt;
	private boolean waitingLockSufficient;
	private boolean waitingReload;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DataSetWindow(int poolSize) {
		try {
			requestPool = new ObjectPool(DataSetWindowRequest.class, poolSize, 0);
		} catch (ObjectPool.PoolCreateException e) {
			AppUtil.printException(e);
		}
	}

	public abstract int fetch(DataSetCacheRequest request, boolean onRefreshTimer);

	public void reset() {
		start = 0;
		loadedCount = 0;
		currentIndex = 0;
		valid = false;
	}

	public void setShiftLocked(boolean locked) {
		shiftLocked = locked;
		if (!locked && waiting != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					DataSetWindowRequest request = waiting;
					waiting = null;
					// A reload that waited starts from an empty range, as one that did not wait.
					if (request != null && waitingReload) {
						reset();
					}
					loadRequest(request, waitingLockSufficient);
				}
			});
		}
	}

	public boolean isShiftLocked() {
		return shiftLocked;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public int getCount() {
		return valid ? loadedCount : 0;
	}

	public void updateSize(int size, boolean reload) {
		windowSize = size;
		if (reload) {
			valid = false;
		}
	}

	public void setPadding(int pre, int post) {
		preCount = pre;
		postCount = post;
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public void setXRatio(int ratio) {
		xRatio = ratio;
	}

	public void setRequestSize(int size) {
		requestSize = size;
	}

	public void setMinXRatio(float ratio, int count) {
		minXRatio = ratio;
		minXRatioCount = count;
	}

	public void setLoadSize(int size) {
		loadSize = size;
	}

	public int getWindowSize() {
		return windowSize;
	}

	public void setOffset(int offset) {
		currentIndex = offset;
	}

	public int getOffset() {
		return currentIndex;
	}

	public int getSize() {
		return windowSize;
	}

	public int getLength() {
		return start + loadedCount;
	}

	/**
	 * The number of items to load around a window: the request size of a dynamic window (never
	 * less than minXRatio times its minimum count), else the window with its padding.
	 */
	private int rangeSize() {
		int size = windowSize + preCount + postCount;
		if (dynamic) {
			size = Math.max(size, Math.max(requestSize, (int) (minXRatio * minXRatioCount)));
			if (loadSize > 0 && size > loadSize) {
				size = loadSize;
			}
		}
		return size;
	}

	private DataSetWindowRequest obtain(int target) {
		DataSetWindowRequest request = null;
		if (requestPool != null) {
			try {
				request = (DataSetWindowRequest) requestPool.acquire();
			} catch (ObjectPool.PoolExhaustedException e) {
				AppUtil.printException(e);
			}
		}
		if (request != null) {
			request.init(this, currentIndex, target);
		}
		return request;
	}

	/**
	 * A request to show the window from startPos, loading a fresh range.
	 */
	public DataSetWindowRequest requestShift(int startPos, boolean reload) {
		DataSetWindowRequest request = obtain(startPos);
		if (request != null) {
			if (reload) {
				valid = false;
			}
			placeRange(request, startPos);
		}
		return request;
	}

	/**
	 * A request to move the shown window to index; null while a fetch is out.
	 */
	public DataSetWindowRequest requestOffset(int index) {
		if (shiftLocked) {
			return null;
		}
		DataSetWindowRequest request = obtain(index);
		if (request != null) {
			if (valid && index >= start && index + windowSize <= start + loadedCount + postCount) {
				request.setStart(start);
				request.setLength(loadedCount);
			} else {
				placeRange(request, index);
			}
		}
		return request;
	}

	/**
	 * Centres the range to load on the window shown from startPos.
	 */
	private void placeRange(DataSetWindowRequest request, int startPos) {
		int size = rangeSize();
		int before = (size - windowSize) / 2;
		if (before < 0) {
			before = 0;
		}
		request.setStart(startPos - before);
		request.setLength(size);
	}

	/**
	 * A request already held in the loaded range is applied at once; any other is fetched.
	 * lockSufficient fetches even a held range.
	 */
	public void loadRequest(DataSetWindowRequest request, boolean lockSufficient) {
		if (request == null) {
			return;
		}
		boolean held = valid && request.getStart() == start && request.getLength() == loadedCount
				&& request.getAlignment() != DataSetCacheRequest.CacheAlignment.ALIGN_TO_END;
		if (held && !lockSufficient) {
			apply(request);
			DataSetWindow.OnDataSetChangeListener listener = request.listenerForLoad();
			if (listener != null) {
				listener.onLoadComplete(request);
			}
			request.recycle();
			return;
		}
		if (waiting != null) {
			waiting.recycle();
			waiting = null;
		}
		// A lock held past the source's reply timeout is from a fetch that was never sent.
		if (shiftLocked && SystemClock.uptimeMillis() - fetchedAt < FETCH_TIMEOUT_MS) {
			waiting = request;
			waitingLockSufficient = lockSufficient;
			waitingReload = !valid;
			return;
		}
		shiftLocked = true;
		fetchedAt = SystemClock.uptimeMillis();
		int count = fetch(request, false);
		if (count >= 0) {
			request.setLength(count);
			request.submit();
			request.recycle();
			shiftLocked = false;
		}
	}

	void apply(DataSetWindowRequest request) {
		currentIndex = request.getNewOffset();
		start = request.getStart();
		loadedCount = request.getLength();
		valid = true;
	}
}
