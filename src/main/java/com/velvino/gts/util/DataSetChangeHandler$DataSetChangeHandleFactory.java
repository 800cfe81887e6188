/*
 * Passes the class, count and max unchanged to the ObjectPool constructor.
 */
package com.velvino.gts.util;

/**
 * Pool of DataSetChangeHandler objects.
 */
public class DataSetChangeHandler$DataSetChangeHandleFactory extends ObjectPool {
	public DataSetChangeHandler$DataSetChangeHandleFactory(Class objectClass, int count, int max)
			throws ObjectPool.PoolCreateException {
		super(objectClass, count, max);
	}
}
