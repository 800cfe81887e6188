/*
 * Models a scrollable vertical axis the way the X axis class does: a length split into markerCount
 * units, a position clamped by hard bounds and optional limits, a scroll listener that can adjust
 * or veto a move, and a marker loader that fills a marker list which only grows. Unlike the X
 * axis, setPosition loads markers from the negated index, and the listener's clamp gets no
 * previous position. setPositionRawY sets the position without the listener or markers.
 */
package com.velvino.gts.pages.charts.framework;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseYPlot implements AbsYPlot {

	protected double unitSize;
	protected double scaledUnit; 
	protected int markerCount;
	protected double length;
	protected double position; 
	/**
	 * Whole units covered by position; markers load from its negation.
	 */
	protected int index;
	protected double zoom;
	protected double step;
	protected double minValue;
	protected double maxValue;
	protected double lowerLimit;
	protected double upperLimit;
	protected boolean lowerLimitEnabled;
	protected boolean upperLimitEnabled;
	protected Object lock;
	protected boolean updating;
	protected AxisMarkerLoader markerLoader;
	protected List markers;
	private AbsYPlot$OnScrollYListener scrollListener;

	/**
	 * Eight units give nine markers once refreshMarkers adds markerCount + 1.
	 */
	public static final AbsYPlot$YPlotConfig DEFAULT_CONFIG = 
		new AbsYPlot$YPlotConfig(
			0, // length 
			0, // position
			8, // marker count
			1.0, // zoom
			20 // step
		);

	public BaseYPlot() {
		this(BaseYPlot.DEFAULT_CONFIG);
	}

	/**
	 * markerCount must be set before setLengthY divides by it, and the bounds before
	 * setPositionRawY clamps.
	 */
	public BaseYPlot(AbsYPlot$YPlotConfig yConfig) {
		markerCount = yConfig.markerCount;
		zoom = yConfig.zoom;
		step = yConfig.step;
		setLengthY(yConfig.length); // compute unitSize
		minValue = Double.NEGATIVE_INFINITY;
		maxValue = Double.POSITIVE_INFINITY;
		lowerLimit = minValue;
		upperLimit = maxValue;
		lowerLimitEnabled = false;
		upperLimitEnabled = false;
		setPositionRawY(yConfig.position);
		scrollListener = null;
		lock = new Object();
		updating = false;
		markers = new LinkedList();
		markers.clear();
		markerLoader = null;
		refreshMarkers();
	}

	@Override
	public double getLengthY() {
		return length;
	}

	@Override
	public double getUnitSizeY() {
		return unitSize;
	}

	@Override
	public int getMarkerCountY() {
		return markerCount;
	}

	@Override
	public double getUnitRemainderY() {
		// Java's % keeps the sign of position, so a negative position gives a negative remainder.
		return position % unitSize;
	}

	@Override
	public double getStepY() {
		return step;
	}


	@Override
	public double getPositionY() {
		return position;
	}

	@Override
	public AbsYPlot$OnScrollYListener getScrollListenerY() {
		return scrollListener;
	}

	@Override
	public List getMarkersY() {
		return markers;
	}

	@Override
	public void resetMarkerLoaderY() {
		if (markerLoader != null) {
			markerLoader.reset();
		}
	}

	@Override
	public void reloadMarkersY() {
		loadMarkers(markerLoader, index);
	}

	public double getScaledUnitY() {
		return scaledUnit;
	}

	public void setPosition(double newPosition) {
		int newIndex = (int) (newPosition / unitSize);
		if (scrollListener != null) {
			if (newIndex != index) {
				scrollListener.onScrollY(newPosition, index, newIndex);
			}
		}
		index = newIndex;
		position = newPosition;
		// Position 3 units down gives marker indexes -3, -2, … in slots 0, 1, …; the listener
		// hears only of index changes.
		loadMarkers(markerLoader, -index);
	}

	@Override
	public void setScrollListenerY(AbsYPlot$OnScrollYListener listener) {
		scrollListener = listener;
		refreshMarkers();
	}

	/**
	 * Calls prepare once, then gives each non-null marker its absolute index and its slot from
	 * current.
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

	@Override
	public void setMarkerLoaderY(AxisMarkerLoader loader) {
		markerLoader = loader;
	}

	public boolean isUpdatingY() {
		synchronized (lock) {
			return updating;
		}
	}

	@Override
	public void setMarkerCountY(int count) {
		// unitSize is not recomputed until setLengthY runs again.
		markerCount = count;
		refreshMarkers(); 
	}

	@Override
	public void setLowerLimitEnabledY(boolean enabled) {
		lowerLimitEnabled = enabled;
	}

	@Override
	public double toPositionY(int index) {
		return getScaledUnitY() * index;
	}

	@Override
	public void setLengthY(double newLength) {
		length = newLength;
		// E.g. height 480 over 8 units gives 60; a count of 0 gives infinity, or NaN when length
		// is 0.
		unitSize = length / markerCount;
	}

	@Override
	public int toIndexY(double position) {
		return (int) (position / getScaledUnitY());
	}

	@Override
	public void requestPositionY(double newPosition) {

		if (isUpdatingY()) {
			// ignore requests while updating
			return;
		}

		// Passed to acceptYPosition as the position before the request.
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
		if (scrollListener != null) {
			// Unlike the X axis, the clamp gets only the candidate position.
			newPosition = scrollListener.clampYPosition(newPosition);
			if (Double.isNaN(newPosition)) {
				return;
			}
			accept = scrollListener.acceptYPosition(oldPosition, newPosition);
		}

		if (accept) {
			setPosition(newPosition);
		}
	}

	@Override
	public void scrollByY(double d) {
		// Adds the delta to the current position; the delta itself is not passed on.
		requestPositionY(position + d);
	}

	/**
	 * Clamps like requestPositionY but skips the updating check, the listener and the marker
	 * reload; the constructor uses it before any listener exists.
	 */
	@Override
	public void setPositionRawY(double newPosition) {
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
		// Unscaled units, e.g. position 130 with unitSize 60 gives 2.
		index = (int) (newPosition / unitSize);
		position = newPosition;
	}

	@Override
	public void refreshMarkers() {
		if (scrollListener != null) {
			scrollListener.onScrollY(position, index, index);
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

}
