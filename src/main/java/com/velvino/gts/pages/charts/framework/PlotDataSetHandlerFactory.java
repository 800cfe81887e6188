/*
 * Supplies DataSetChangeHandler objects from a pool and sets each one up before handing it out.
 * Every handler gets its own copy of the factory's current scroll request as its tag. It is also
 * subscribed to every subscriber registered so far. getScrollRequest returns the shared live
 * object, so edits to it affect only handlers created afterwards. acquire is overridden to route
 * through createHandler, so every pooled acquisition gets this setup.
 */
package com.velvino.gts.pages.charts.framework;

import com.velvino.gts.util.DataSetChangeHandler;
import com.velvino.gts.util.DataSetChangeHandler$DataSetChangeHandleFactory;
import com.velvino.gts.util.DataSetChangeHandler$DataSetChangeSubscriber;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.ObjectPool;
import com.velvino.gts.util.PoolObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlotDataSetHandlerFactory extends DataSetChangeHandler$DataSetChangeHandleFactory {
	private PlotDataSetHandlerFactory$ScrollRequest scrollRequest;
	private List subscribers = new LinkedList();

	public PlotDataSetHandlerFactory(DataSetChangeHandler$DataSetChangeSubscriber subscriber)
			throws ObjectPool.PoolCreateException {
		// The second and third arguments are passed to the pool superclass unchanged.
		super(DataSetChangeHandler.class, 25, 50);
		subscribers.clear();
		subscribers.add(subscriber);
		scrollRequest = new PlotDataSetHandlerFactory$ScrollRequest();
	}

	public PlotDataSetHandlerFactory$ScrollRequest getScrollRequest() {
		return scrollRequest;
	}

	public void addSubscriber(DataSetChangeHandler$DataSetChangeSubscriber subscriber) {
		subscribers.add(subscriber);
	}

	public synchronized DataSetChangeHandler createHandler()
			throws ObjectPool.PoolExhaustedException {
		// Calls the superclass acquire directly, because this class's own acquire calls back into
		// createHandler and would otherwise loop.
		DataSetChangeHandler handler = (DataSetChangeHandler) super.acquire();
		if (handler != null) {
			PlotDataSetHandlerFactory$ScrollRequest request = (PlotDataSetHandlerFactory$ScrollRequest) handler.getTag();
			// A recycled handler may still carry its earlier request; reusing that object avoids a
			// new allocation on each acquire.
			if (request == null)
				request = new PlotDataSetHandlerFactory$ScrollRequest();
			// Copies by value, so later changes to the shared request do not reach this handler.
			request.copyFrom(scrollRequest);
			handler.setTag(request);
			Iterator it = subscribers.iterator();
			while (it.hasNext()) {
				DataSetChangeHandler$DataSetChangeSubscriber subscriber = (DataSetChangeHandler$DataSetChangeSubscriber) (it
						.next());
				handler.addSubscriber(subscriber);
			}
		}
		return handler;
	}

	@Override
	public PoolObject acquire() throws ObjectPool.PoolExhaustedException {
		return createHandler();
	}
}
