package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a notification the push
 * service has shown, handed to XGPushBaseReceiver.onNotifactionShowedResult.
 */
public class XGPushShowedResult {
	private final String customContent;

	XGPushShowedResult(String customContent) {
		this.customContent = customContent;
	}

	/** The JSON string the sender attached, or null. */
	public String getCustomContent() {
		return customContent;
	}
}
