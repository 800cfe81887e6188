/*
 * One watcher object serves as the text listener and as the clear button's click listener. The
 * two-argument bind passes no Handler, so no messages are sent.
 */
package com.velvino.gts.util;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框的清除按钮：有文字时显示，点击清空输入框。
 * 给了 Handler 时，文字变化后发送消息：非空为 TEXT_CHANGED，清空为 TEXT_EMPTY。
 */
public class CommonTextWatcher implements TextWatcher, View.OnClickListener {

	public static final int TEXT_CHANGED = 100302;
	public static final int TEXT_EMPTY = 100304;

	private final EditText editText;
	private final View clearButton;
	private final Handler handler;

	private CommonTextWatcher(EditText editText, View clearButton, Handler handler) {
		this.editText = editText;
		this.clearButton = clearButton;
		this.handler = handler;
	}

	public static void bind(EditText editText, int clearButtonId) {
		bind(editText, clearButtonId, null);
	}

	/**
	 * 清除按钮在输入框所在的界面里按 id 查找
	 */
	public static void bind(EditText editText, int clearButtonId, Handler handler) {
		// The button is searched from the root view, so it can sit anywhere in the same hierarchy.
		// If it is not found, there is no clear button, but messages are still sent.
		View clearButton = editText.getRootView().findViewById(clearButtonId);
		CommonTextWatcher watcher = new CommonTextWatcher(editText, clearButton, handler);
		editText.addTextChangedListener(watcher);
		if (clearButton != null) {
			clearButton.setOnClickListener(watcher);
		}
		// Sets the button for text already present, since afterTextChanged only runs on later
		// edits.
		watcher.updateClearButton(editText.getText());
	}

	private void updateClearButton(Editable text) {
		if (clearButton != null) {
			// INVISIBLE hides the button but keeps its layout space.
			clearButton.setVisibility(text == null || text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateClearButton(s);
		if (handler != null) {
			handler.sendEmptyMessage(s.length() == 0 ? TEXT_EMPTY : TEXT_CHANGED);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing triggers afterTextChanged, which hides the button and sends TEXT_EMPTY.
		editText.setText("");
	}
}
