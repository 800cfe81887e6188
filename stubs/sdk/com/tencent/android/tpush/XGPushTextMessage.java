package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a pass-through ("text")
 * message handed to XGPushBaseReceiver.onTextMessage.
 */
public class XGPushTextMessage {
	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/** The JSON string the sender attached, or null. */
	public String getCustomContent() {
		return customContent;
	}
}
