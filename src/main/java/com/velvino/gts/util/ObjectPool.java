/*
 * Hands out reusable PoolObject instances, built through a factory or the no-argument constructor
 * of a class. Unused objects wait in a free list, and acquire moves them to a busy list. release,
 * usually reached through PoolObject.recycle, moves them back. Each object's invalid flag mirrors
 * its list: true while free. When the free list is empty, acquire grows the pool by half of
 * maxCount, capped at maxCount, unless the pool was built with maxCount of zero or less, in which
 * case the cap grows too.
 */
package com.velvino.gts.util;

import com.velvino.gts.app.AppUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *  一个可以自动扩展的对象池
 */
public class ObjectPool {
	public static String logTag = "ObjectPool";
	private int count = 0; //当前对象池中对象的总数
	
	//设定的可配置对象的最大数量，如果传入的参数小于或等于0，则对象池中的对象最大数没有限制（不包括初始创建时对象池中的对象数量）
	private int maxCount = 0; 
	/**
	 * Objects are taken from the head and returned at the tail, so free objects are reused
	 * first-in, first-out.
	 */
	private List freeObjects; 
	private List busyObjects; // 正在被使用的对象
	private PoolObject.PoolObjectFactory factory;
	private float growRatio = 0; //每次对象池没有空闲对象，且对象池中对象的总数没有达到maxCount时，扩展的数量由该比例决定
	
	// 如果创建ObjectPool时maxCount<=0，则为true  ;否则为false
	private boolean expandable = false;
	private Class objectClass; 
	
	/**
	 * 改用反射来获得创建的对象，如果在派生类中没有定义对应的构造方法，在这里创建实例时就会出现错误
	 * @param objectClass
	 * @param count
	 * @param max
	 * @throws PoolCreateException
	 */
	public ObjectPool(Class objectClass, int count, int max) throws PoolCreateException{
		this(null, objectClass, count, max);
	}
	
	public ObjectPool(PoolObject.PoolObjectFactory factory, int count, int max) throws PoolCreateException{
		this(factory, null, count, max);
	}

	/**
	 * 创建一个对象池
	 * @param factory
	 * @param objectClass
	 * @param initialCount
	 * 			初始化时对象池中的对象数量，该参数不能等于零
	 * @param maxCount
	 * 			允许对象池中最大的对象数量
	 * @throws PoolCreateException
	 */	
	public ObjectPool(PoolObject.PoolObjectFactory factory, Class objectClass, int initialCount, int maxCount) throws PoolCreateException{
		if (factory==null && objectClass==null){
			throw new PoolCreateException();
		}
		if (initialCount==0){
			throw new PoolCreateException();
		}
		// For example, (4, 0) makes the pool expandable with maxCount 4, while (4, 10) keeps a
		// fixed limit of 10.
		if (maxCount<=0){
			expandable = true;
		}
		maxCount = (initialCount>maxCount) ? initialCount : maxCount;
		this.count = initialCount;
		this.maxCount = maxCount; 
		this.growRatio = 0.5f;
		this.factory = factory;
		this.objectClass = objectClass;
		
		this.freeObjects = new LinkedList(); 
		this.freeObjects.clear();		
		
		this.busyObjects = new LinkedList(); 
		this.busyObjects.clear();		
		
		// Preallocated objects get onAcquire once here and again each time acquire hands them out.
		for (int i = 0; i < initialCount; ++i) {
			PoolObject object = this.createObject(); 
			object.onAcquire();
			object.setInvalid(true);
			this.freeObjects.add(object);  
		}
	}
	
	// 生成可配置的对象
	private PoolObject createObject() throws PoolCreateException{
		PoolObject object = null;
		// When both a factory and a class are given, the factory is used.
		if(this.factory!=null){
			object = this.factory.create();
		}else{
			try {				
				object = (PoolObject)objectClass.newInstance(); 
			} catch (InstantiationException e) {
				AppUtil.printException(e);
				throw new PoolCreateException();
			} catch (IllegalAccessException e) {
				AppUtil.printException(e);
				throw new PoolCreateException();
			} 			
		}
		return object;
	}
	
	private void log(String msg){
		AppUtil.logError(logTag, msg);
	}
	
	private void recycleObject(PoolObject object){
		if (object.isInvalid()){ // 对象被重复回收！！！
			log("Object has already invalidated before recycle");
		}
		object.onRecycle();			
		object.setInvalid(true);
		object.setPool(this);
		this.busyObjects.remove(object);	
		// Removing before adding keeps an object in the free list only once, even if it is
		// released twice.
		this.freeObjects.remove(object);		
		this.freeObjects.add(object);   // 对象回收
	}
	
	public synchronized void release(PoolObject object) throws PoolNotOwnedObjectException{
		// 是否是由该对象池产生的
		if(!this.busyObjects.contains(object)){
			throw new PoolNotOwnedObjectException();
		}
		this.recycleObject(object);
	}
	
	/**
	 * 尝试从对象池中取出一个可用的对象
	 * @return 返回一个PoolObject对象。
	 * @throws PoolExhaustedException
	 * 			如果当前对象池已被用尽(所有的可用对象都已被取走，且无法再增加对象)，抛出该异常
	 */
	public synchronized PoolObject acquire() throws PoolExhaustedException {
		PoolObject retObject = null;
		// 1. 检查空闲池，如果空，根据情况建立新的对象。
		if(this.freeObjects.size()==0){
			// 对象池中的对象非常不足，需要扩展
			int extSize = Math.max(1, (int)(this.maxCount*this.growRatio));
			if(this.count>=this.maxCount){ // 对象池已满
				if(!this.expandable){	// 不允许扩展
					AppUtil.logError("PoolExhausted: max[%d] acc[%d]\n", this.maxCount + ", " + this.count);
					throw new PoolExhaustedException();
				}else{	
					// An expandable pool raises count and maxCount together, so the limit moves
					// with each growth. For example, 4 becomes 6.
					this.count += extSize;
					this.maxCount += extSize;
				}
			}else{ // 尚未满员
				if((this.count+extSize)>this.maxCount){// 最多只能扩展这么多了
					extSize = this.maxCount-this.count;
				}
				this.count += extSize;
			}
			for(int i=0; i<extSize; ++i){
				PoolObject object;
				try {
					object = this.createObject();
				} catch (PoolCreateException e) {
					AppUtil.printException(e);
					// A creation failure reaches the caller as exhaustion.
					throw new PoolExhaustedException();
				}
				object.onAcquire();		// 激活
				object.setInvalid(true);// 设定标志
				object.setPool(this);
				this.freeObjects.add(object); // 新增的对象都添加到空闲池中
			}
		}
		
		// 2. 从空闲池中取对象
		if(!this.freeObjects.isEmpty()){
			retObject = (PoolObject) this.freeObjects.get(0);
			retObject.onAcquire();
			retObject.setInvalid(false);
			retObject.setPool(this);
			this.busyObjects.add(retObject);
			this.freeObjects.remove(0);
		}		
		
		return retObject;
	}
	
	public Class getObjectClass(){
		return this.objectClass;
	}
	
	/**
	 * 释放所有对象池中的资源
	 */
	protected void finalize() throws Throwable{		
		// Busy objects still held elsewhere report isInvalid true once the pool is finalized.
		for(Iterator itor=this.busyObjects.iterator(); itor.hasNext();){
			PoolObject po = (PoolObject) itor.next();
			po.setInvalid(true);
		}
		super.finalize();
	}	
	
	// 对象池可配置对象不够用，抛出该异常
	public static class PoolExhaustedException extends Exception { 
		@Override
		public String toString(){
			return super.toString()+" PoolExhaustedException";
		}
	}	
	
	// 试图回收不是由该对象池管理的对象
	public static class PoolNotOwnedObjectException extends Exception {	
		@Override
		public String toString(){
			return super.toString()+" PoolNotOwnedObjectException";
		}
	}
	
	// 创建对象池出错
	public static class PoolCreateException extends Exception {	
		@Override
		public String toString(){
			return super.toString()+" PoolCreateException";
		}
	}	
}
