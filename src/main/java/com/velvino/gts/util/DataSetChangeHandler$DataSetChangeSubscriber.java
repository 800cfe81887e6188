package com.velvino.gts.util;

/**
 * Receives the window events a DataSetChangeHandler passes on, with the handler that passed them.
 */
public interface DataSetChangeHandler$DataSetChangeSubscriber {
	void onLoadComplete(DataSetWindowRequest request, DataSetChangeHandler handler);
	void onRequestRecycled(DataSetWindowRequest request, DataSetChangeHandler handler);
	void onRefresh(DataSetWindowRequest request, DataSetChangeHandler handler);
	void onRequestComplete(DataSetWindowRequest request, DataSetChangeHandler handler);
}
