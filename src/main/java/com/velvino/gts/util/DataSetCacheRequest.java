package com.velvino.gts.util;

/**
 * A range of a data set to hold in a cache: the first item (start), the number of items (length)
 * and the empty slots kept after the last item (offset). The alignment says where the shown
 * window sits in that range once it is loaded.
 */
public class DataSetCacheRequest extends PoolObject {

	public enum CacheAlignment {
		ALIGN_TO_START, ALIGN_TO_MIDDLE, ALIGN_TO_END
	}

	protected int start;
	protected int length;
	protected int offset;
	protected CacheAlignment alignment;

	@Override
	public void onAcquire() {
		start = 0;
		length = 0;
		offset = 0;
		alignment = CacheAlignment.ALIGN_TO_START;
	}

	@Override
	public void onRecycle() {
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public CacheAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(CacheAlignment alignment) {
		this.alignment = alignment;
	}
}
