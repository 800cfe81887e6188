/*
 * Wraps a native object handle held as a long, where zero means none is attached; finalization
 * passes any nonzero handle to the native release.
 */
package com.velvino.gts.util;

/**
 * 用于把Java中的object指向到C++对象
 */
public abstract class NativeObject {
    protected long mNativeImpl;

    public long getNativeImpl() {
        return this.mNativeImpl;
    }

    public void setNativeImpl(long nativeImpl) {
    	// Prints the handle being replaced, since it runs before the assignment.
    	System.out.println("NativeObject->mNativeImpl:"+mNativeImpl);
        this.mNativeImpl = nativeImpl;
    }

    public boolean hasNativeImpl() {
        return this.mNativeImpl != 0L;
    }

    protected void finalize() throws Throwable {
        if (this.mNativeImpl != 0L) {
            releaseNativeImpl(this.mNativeImpl);
        }
        // Zeroing the field keeps a repeated finalize from releasing the same handle twice.
        this.mNativeImpl = 0L;
        super.finalize();    
    }

    private native void releaseNativeImpl(long nativeImpl);

    public native void newNativeImpl();
}
