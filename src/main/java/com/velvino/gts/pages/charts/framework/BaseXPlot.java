/*
 * Models a scrollable horizontal axis: a length split into markerCount units, a position in
 * pixels, and a zoom that divides each unit into scaled units. A position change goes through
 * requestPosition, which clamps to the bounds and enabled limits and lets the scroll listener
 * adjust or veto the move. setPosition then updates the index, notifies the listener and reloads
 * markers through the loader. setPositionRaw clamps the same way but skips the listener and the
 * markers. refreshMarkers grows the reused marker list to markerCount + 1 entries.
 */
package com.velvino.gts.pages.charts.framework;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseXPlot implements AbsXPlot {

	protected int markerCount;
	protected double length;
	/**
	 * length / markerCount, recomputed only by setLength.
	 */
	protected double unitSize;
	/**
	 * unitSize / zoom; BaseXYPlot uses zoom as the bar count, which makes this one bar's width.
	 */
	protected double scaledUnit;
	protected double position;
	/**
	 * Whole unscaled units covered by position, the value loadMarkers starts from.
	 */
	protected int index;
	protected double zoom;
	protected double step;
	protected double minValue;
	protected double maxValue;
	/**
	 * The limits are checked only while their enabled flags are set; minValue and maxValue are
	 * always checked.
	 */
	protected double lowerLimit;
	protected double upperLimit;
	protected boolean lowerLimitEnabled;
	protected boolean upperLimitEnabled;
	protected Object lock;
	/**
	 * Read under lock by isUpdating; while it is true, requestPosition ignores requests.
	 */
	protected boolean updating;
	protected AxisMarkerLoader markerLoader;
	/**
	 * AxisMarker objects that are reused; the list only ever grows.
	 */
	protected List markers;
	private AbsXPlot$OnScrollXListener scrollListener;

	/**
	 * One unit gives two markers, and the whole length is a single unit that zoom then divides.
	 */
	public static final AbsXPlot$XPlotConfig DEFAULT_CONFIG = 
		new AbsXPlot$XPlotConfig(
			0, // length 
			0, // position
			1, // marker count
			1.0, // zoom
			20 // step
		);

	public BaseXPlot() {
		this(BaseXPlot.DEFAULT_CONFIG);
	}

	/**
	 * markerCount and zoom must be set before setLength divides by them, and the bounds must exist
	 * before setPositionRaw clamps. With length 0 the index works out to (int)NaN, which is 0.
	 */
	public BaseXPlot(AbsXPlot$XPlotConfig config) {
		markerCount = config.markerCount;
		zoom = config.zoom;
		step = config.step;
		setLength(config.length); // compute unitSize
		minValue = Double.NEGATIVE_INFINITY;
		maxValue = Double.POSITIVE_INFINITY;
		lowerLimit = minValue;
		upperLimit = maxValue;
		lowerLimitEnabled = false;
		upperLimitEnabled = false;
		setPositionRaw(config.position);
		scrollListener = null;
		lock = new Object();
		updating = false;
		markers = new LinkedList();
		markers.clear();
		markerLoader = null;
		refreshMarkers();
	}

	@Override
	public double getScaledUnit() {
		return scaledUnit;
	}

	@Override
	public double getZoom() {
		return zoom;
	}

	@Override
	public double getPosition() {
		return position;
	}

	@Override
	public AbsXPlot$OnScrollXListener getScrollListener() {
		return scrollListener;
	}

	@Override
	public List getMarkers() {
		return markers;
	}

	@Override
	public void resetMarkerLoader() {
		if (markerLoader != null) {
			markerLoader.reset();
		}
	}

	@Override
	public void reloadMarkers() {
		loadMarkers(markerLoader, index);
	}

	public void setPosition(double newPosition) {
		// The listener hears only of a change in the unscaled index, and it hears it while
		// getPosition still returns the old value; markers reload on every call.
		int newIndex = (int) (newPosition / unitSize);
		if (scrollListener != null) {
			if (newIndex != index) {
				scrollListener.onScrollX(newPosition, index, newIndex);
			}
		}
		index = newIndex;
		position = newPosition;
		loadMarkers(markerLoader, index);
	}

	@Override
	public void setMarkerCount(int count) {
		markerCount = count;
		refreshMarkers();
	}

	@Override
	public void setScrollListener(AbsXPlot$OnScrollXListener listener) {
		// The refresh right away calls the new listener's onScrollX with old and new index equal.
		scrollListener = listener;
		refreshMarkers();
	}

	@Override
	public void setMarkerLoader(AxisMarkerLoader loader) {
		markerLoader = loader;
	}

	/**
	 * Calls prepare once, then gives each non-null marker its absolute index i and slot i -
	 * current, e.g. current 7 with three markers gives (7,0), (8,1), (9,2). Does nothing without a
	 * loader.
	 */
	public void loadMarkers(AxisMarkerLoader loader, int current) {

		if (markers == null || loader == null) {
			return;
		}

		loader.prepare();
		Iterator iterator = markers.iterator();
		AxisMarker marker = null;
		int i = current;
		while (iterator.hasNext()) {
			marker = (AxisMarker) iterator.next();
			if (marker != null) {
				loader.loadMarker(i, i - current, marker);
				++i;
			}
		}
	}

	public boolean isUpdating() {
		synchronized (lock) {
			return updating;
		}
	}

	@Override
	public double toPosition(int index) {
		return getScaledUnit() * index;
	}

	@Override
	public int toIndex(double position) {
		return (int) (position / getScaledUnit());
	}

	@Override
	public void requestPosition(double newPosition, double lastPosition) {

		if (isUpdating()) {
			// ignore requests while updating
			return;
		}

		// The position before the request, handed to the listener's accept check.
		double oldPosition = position;

		if (newPosition > maxValue) {
			newPosition = maxValue;
		}
		if (newPosition < minValue) {
			newPosition = minValue;
		}
		if (upperLimitEnabled && newPosition > upperLimit) {
			if (position == upperLimit) {
				// if current position is already at the upper limit, prevent further increase of position
				return;
			}
			newPosition = upperLimit;
		}
		if (lowerLimitEnabled && newPosition < lowerLimit) {
			if (position == lowerLimit) {
				// if current position is already at the lower limit, prevent further decrease of position
				return;
			}
			newPosition = lowerLimit;
		}

		// the scroll listener may adjust the new position (NaN rejects the request)
		// and decides whether the position is accepted
		boolean accept = true;
		// Without a listener, any clamped request is applied.
		if (scrollListener != null) {
			newPosition = scrollListener.clampXPosition(newPosition, lastPosition);
			if (Double.isNaN(newPosition)) {
				return;
			}
			accept = scrollListener.acceptXPosition(oldPosition, newPosition);
		}

		if (accept) {
			setPosition(newPosition);
		}
	}

	@Override
	public void setLowerLimitEnabled(boolean enabled) {
		lowerLimitEnabled = enabled;
	}

	@Override
	public double getScaledRemainder() {
		// Java's % keeps the sign of position, so a negative position gives a negative remainder.
		return position % scaledUnit;
	}

	@Override
	public void setLength(double newLength) {
		// markerCount 0 makes unitSize infinite, or NaN when length is also 0.
		length = newLength;
		unitSize = length / markerCount;
		scaledUnit = unitSize / zoom;
	}

	@Override
	public void setZoom(double newZoom) {
		zoom = newZoom;
		// Only scaledUnit changes, e.g. unitSize 800 and zoom 40 give 20; index stays in unscaled
		// units.
		scaledUnit = unitSize / zoom;
	}

	@Override
	public void setMinBound(double newMinValue) {
		minValue = newMinValue;
	}

	@Override
	public void scrollBy(double d) {
		// The delta is passed as lastPosition, so clampXPosition gets the scroll distance.
		requestPosition(position + d, d);
	}

	@Override
	public void setPositionRaw(double newPosition) {
		if (newPosition > maxValue) {
			newPosition = maxValue;
		}
		if (newPosition < minValue) {
			newPosition = minValue;
		}
		if (upperLimitEnabled && newPosition > upperLimit) {
			if (position == upperLimit) {
				// if current position is already at the upper limit, prevent further increase of position
				return;
			}
			newPosition = upperLimit;
		}
		if (lowerLimitEnabled && newPosition < lowerLimit) {
			if (position == lowerLimit) {
				// if current position is already at the lower limit, prevent further decrease of position
				return;
			}
			newPosition = lowerLimit;
		}
		// Unlike requestPosition, this ignores updating, calls no listener and loads no markers.
		index = (int) (newPosition / unitSize);
		position = newPosition;
	}

	@Override
	public void refreshMarkers() {
		// Notifies with equal old and new indexes, resets the loader, and only appends markers;
		// lowering the count removes none and nothing is loaded here.
		if (scrollListener != null) {
			scrollListener.onScrollX(position, index, index);
		}
		if (markerLoader != null) {
			markerLoader.reset();
		}
		AxisMarker newMarker = null;
		int size = markers.size();
		int limit = markerCount + 1;
		if (size < limit) {
			for (; size < limit; ++size) {
				newMarker = new AxisMarker();
				markers.add(newMarker);
			}
		}
	}

	@Override
	public int getScaledIndex() {
		// Counts scaled units, e.g. position 130 with scaledUnit 20 gives 6.
		return (int) (position / scaledUnit);
	}

	@Override
	public double getLength() {
		return length;
	}

	@Override
	public double getUnitSize() {
		return unitSize;
	}

	@Override
	public int getMarkerCount() {
		return markerCount;
	}

	@Override
	public double getUnitRemainder() {
		return position % unitSize;
	}

	@Override
	public double getStep() {
		return step;
	}

}
