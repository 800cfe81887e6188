package com.velvino.gts.stub;

import com.velvino.gts.util.NativeObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native library GTTerminal: a Robolectric shadow of NativeObject's natives,
 * which make and free the native object behind mNativeImpl (see NativeHandles). Shadows of its
 * subclasses (QuoteMgr, AnalysisIndicatorMgr, NativeObjectMrg) extend this one.
 */
@Implements(NativeObject.class)
public class ShadowNativeObject {
	@RealObject
	protected NativeObject realNativeObject;

	@Implementation
	protected void newNativeImpl() {
		realNativeObject.setNativeImpl(NativeHandles.create(realNativeObject.getClass().getName()));
	}

	@Implementation
	protected void releaseNativeImpl(long nativeImpl) {
		NativeHandles.release(nativeImpl);
	}
}
