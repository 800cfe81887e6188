/*
 * Five chart scales, each with a bar count, are chained both ways from the smallest to the
 * largest, so callers can step to a neighbouring scale or pick a scale by bar count.
 */
package com.velvino.gts.pages.charts;

public enum TimelineScale {
	BRG01(16, null),
	BRG02(26, BRG01),
	BRG04(49, BRG02),
	BRG08(95, BRG04),
	BRG16(187, BRG08);

	private TimelineScale previous = null;
	private TimelineScale next = null;
	private int barCount = -1;

	private TimelineScale(int barCount, TimelineScale previous) {
		this.barCount = barCount;
		this.previous = previous;
		// Constants are built in declaration order, so the previous one already exists and gets
		// its next link here; BRG16 has no next.
		if (this.previous != null) {
			this.previous.next = this;
		}
	}

	/**
	 * Returns the first scale whose count is at least barCount, e.g. 30 gives BRG04 (49); counts
	 * up to 16, even zero or negative, give BRG01, and counts above 187 give BRG16.
	 */
	public static TimelineScale fromBarCount(int barCount) {
		TimelineScale scale = TimelineScale.BRG01;
		if (barCount <= scale.getBarCount()) {
			return scale;
		}
		while (scale.hasNext()) {
			scale = scale.getNext();
			if (barCount <= scale.getBarCount()) {
				break;
			}
		}
		return scale;
	}

	public int getBarCount() {
		return barCount;
	}

	public boolean isSameBarCount(TimelineScale scale) {
		return barCount == scale.barCount;
	}

	public boolean hasPrevious() {
		return previous != null;
	}

	public boolean hasNext() {
		return next != null;
	}

	public TimelineScale getPrevious() {
		return previous;
	}

	public TimelineScale getNext() {
		return next;
	}
}
