package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): what the user did with a
 * shown notification, handed to XGPushBaseReceiver.onNotifactionClickedResult.
 */
public class XGPushClickedResult {
	private final int actionType;
	private final String customContent;

	XGPushClickedResult(int actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	/** XGPushManager.ACTION_CLICKED (0) when opened, ACTION_DELETED (2) when dismissed. */
	public int getActionType() {
		return actionType;
	}

	/** The JSON string the sender attached, or null. */
	public String getCustomContent() {
		return customContent;
	}
}
