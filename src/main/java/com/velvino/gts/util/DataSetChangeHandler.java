/*
 * Each of the four listener methods loops over a snapshot of the subscribers and calls the method
 * of the same name with the request and this handler. addSubscriber does not check for duplicates,
 * so a subscriber added twice is called twice.
 */
package com.velvino.gts.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Pooled listener of one window request: passes each event on to its subscribers, with itself.
 * The subscribers are dropped when it goes back to the pool.
 */
public class DataSetChangeHandler extends PoolObject implements DataSetWindow.OnDataSetChangeListener {
	/**
	 * Free-form value for callers; neither pool hook touches it.
	 */
	private Object tag;
	private List subscribers = new ArrayList();

	public DataSetChangeHandler() {
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void addSubscriber(DataSetChangeHandler$DataSetChangeSubscriber subscriber) {
		subscribers.add(subscriber);
	}

	/**
	 * Because dispatch iterates a copy, a subscriber can add others during a callback without
	 * breaking the loop; the new ones only get later events.
	 */
	private DataSetChangeHandler$DataSetChangeSubscriber[] copySubscribers() {
		return (DataSetChangeHandler$DataSetChangeSubscriber[]) subscribers
				.toArray(new DataSetChangeHandler$DataSetChangeSubscriber[subscribers.size()]);
	}

	@Override
	public void onLoadComplete(DataSetWindowRequest request) {
		for (DataSetChangeHandler$DataSetChangeSubscriber s : copySubscribers()) {
			s.onLoadComplete(request, this);
		}
	}

	@Override
	public void onRequestRecycled(DataSetWindowRequest request) {
		for (DataSetChangeHandler$DataSetChangeSubscriber s : copySubscribers()) {
			s.onRequestRecycled(request, this);
		}
	}

	@Override
	public void onRefresh(DataSetWindowRequest request) {
		for (DataSetChangeHandler$DataSetChangeSubscriber s : copySubscribers()) {
			s.onRefresh(request, this);
		}
	}

	@Override
	public void onRequestComplete(DataSetWindowRequest request) {
		for (DataSetChangeHandler$DataSetChangeSubscriber s : copySubscribers()) {
			s.onRequestComplete(request, this);
		}
	}

	@Override
	public void onAcquire() {
	}

	@Override
	public void onRecycle() {
		subscribers.clear();
	}
}
