package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the callback
 * XGPushManager.registerPush answers with once registration is done.
 */
public interface XGIOperateCallback {
	/** data is the device token. */
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
