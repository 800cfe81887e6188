/*
 * Base class for objects managed by ObjectPool. Subclasses supply onAcquire and onRecycle, and the
 * pool sets the owning pool and the invalid flag, which is true while the object sits unused.
 * recycle hands the object back through ObjectPool.release.
 */
package com.velvino.gts.util;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.util.ObjectPool.PoolNotOwnedObjectException;

/**
 *  对象池里的对象必须从该类派生
 */
public abstract class PoolObject {
	private boolean invalid; // 对象是否已经回收
	private ObjectPool pool;
	public PoolObject(){		
	}
	
	// 将可配置对对象设置到对象池中
	public void setPool(ObjectPool pool){
		this.pool = pool;
	}
	
	// 之所以不显示定义构造函数，是因为这样实现更有扩展性(可以满足派生类所有的构造要求)，否则，当派生类只定义了
	// 自己的构造方法，但其派生类又需要使用系统默认的构造方法时，就会出现错误的情况
	public abstract void onAcquire() ; // 被获取时调用
	
	public abstract void onRecycle(); // 被回收时调用
	
	// 必须将不再使用的对象自行回收到对象池中
	public void setInvalid(boolean invalid){
		this.invalid = invalid;
	}
	
	public boolean isInvalid(){
		return this.invalid;
	}
	
	public void recycle(){
		// Objects created outside a pool never get a pool set, so recycle does nothing for them.
		if(this.pool==null){
			return;
		}
		try {
			// Releasing an object the pool does not count as busy, such as one already recycled,
			// only logs the exception.
			this.pool.release(this);
		} catch (PoolNotOwnedObjectException e) {
			AppUtil.printException(e);
		}
	}
	
	public interface PoolObjectFactory{
		PoolObject create();
	}
}
