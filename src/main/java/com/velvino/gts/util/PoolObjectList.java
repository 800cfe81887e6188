/*
 * Keeps an ordered list of PoolObjects drawn from one ObjectPool built for the given class.
 * Callers either grow the list to a size with fillTo, or walk it with createIterator and
 * nextObject, which can append pooled objects at the end. recycleAll returns every item and
 * empties the list. The iterator lives in a field, so createIterator must come before nextObject,
 * and only one walk runs at a time.
 */
package com.velvino.gts.util;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.util.ObjectPool.PoolCreateException;
import com.velvino.gts.util.ObjectPool.PoolExhaustedException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 一个基于ObjectPool的List,每次提取对象都通过对象池管理
 */
public class PoolObjectList {
	private ObjectPool pool;
	private List items;
	private ListIterator iterator;
	
	public PoolObjectList(Class objectClass, int initialCount, int maxCount){
		this(objectClass, initialCount, maxCount, null);
	}
	
	/**
	 * 
	 * @param objectClass
	 * @param initialCount
	 * @param maxCount
	 * @param items
	 * 			参数items用于指定当前对象池内部维护的实际列表；如果items为null，则在内部新建一个LinkedList列表对象
	 * 			强制使用参数化的好处就是实现方式的多样化，例如，对于类型为列表的参数items，可以有多种扩展：LinkedList、
	 * 			带排序功能的LinkedList等不一而足，通过指定列表类型，可以获得不同的特性；如果不引入该参数，则将只能固定
	 * 			为一种类型的列表
	 */
	public PoolObjectList(Class objectClass, int initialCount, int maxCount, List items){
		//1.对象池化		
		try {
			this.pool = new ObjectPool(objectClass, initialCount, maxCount);
		} catch (PoolCreateException e) {
			AppUtil.printException(e);
		}
		//2.使用List
		this.items = items;
		if(this.items==null){
			this.items = new LinkedList();			
		}
		// A list passed in by the caller is cleared here, so any items already in it are
		// discarded.
		this.items.clear();
		this.iterator = null;
	}
	
	public PoolObject get(int index){
		return (PoolObject) this.items.get(index);
	}
	
	public ListIterator createIterator(){
		this.iterator = items.listIterator();
		return this.iterator;
	}
	
	/**
	 * 
	 * @param add
	 * 		true 如果当前已经遍历到了列表末尾，则添加新的对象
	 * @return
	 */
	public PoolObject nextObject(boolean add){
		PoolObject object = null;
		// Returns null before createIterator is called, or after resetIterator.
		if(this.iterator==null){
			return object;
		}
		if(!add){
				// With add false, reaching the end makes ListIterator.next throw
				// NoSuchElementException.
				object = (PoolObject) this.iterator.next();
		}else{
			if(this.iterator.hasNext()){
				object = (PoolObject) this.iterator.next();
			}else{
				try {
					object = (PoolObject) this.pool.acquire();
				} catch (PoolExhaustedException e) {
					// When the pool is exhausted, a plain instance of the class is made instead.
					// It has no pool, so recycling it later does nothing.
					AppUtil.printException(e);
					Class cla = this.pool.getObjectClass();
					if(cla!=null){
						try {
							object = (PoolObject)cla.newInstance();
						} catch (InstantiationException e1) {
							e1.printStackTrace();
						} catch (IllegalAccessException e1) {
							e1.printStackTrace();
						}
					}
				}
				// ListIterator.add inserts before the cursor, so the next call continues after the
				// new object and appends again.
				this.iterator.add(object);
			}
		}
		return object;
	}
	
	public void resetIterator(){
		this.iterator = null;
	}
	
	public void fillTo(int num){
		// For example, with 3 items and num 5, two objects are acquired; a num at or below the
		// size leaves the list unchanged.
		int need = num-this.items.size();
		if(need<=0){
			return;
		}
		for(int i=0; i<need; ++i){
			PoolObject object = null;
			try {
				object = (PoolObject) this.pool.acquire();
			} catch (PoolExhaustedException e) {
				AppUtil.printException(e);
				Class cla = this.pool.getObjectClass();
				if(cla!=null){
					try {
						object = (PoolObject)cla.newInstance();
					} catch (InstantiationException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					}
				}
			}
			this.items.add(object);
		}		
	}
	
	public int size(){
		return this.items.size();
	}
	
	public boolean isEmpty(){
		return this.items.isEmpty();
	}
	
	public List getItems(){
		return this.items;
	}
	
	/**
	 * 回收所有资源
	 */
	public void recycleAll(){
		for(Iterator itor=this.items.iterator(); itor.hasNext();){
			PoolObject object = (PoolObject) itor.next();
			// Each object returns to the pool it came from, or does nothing if it has none.
			object.recycle();
		}
		this.items.clear();
	}
		
	
}
