/*
 * Accumulates text in a SpannableStringBuilder, colouring each appended piece with its own
 * foreground span. reset starts over with a new builder.
 */
package com.velvino.gts.pages;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds text from coloured pieces.
 */
public class UiSpannableStringBuilder {
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	public void reset() {
		builder = new SpannableStringBuilder();
	}

	public void appendColor(String text, int color) {
		// The span covers only the new piece: with "ab" already present, appending "cd" colours
		// indices 2 to 4.
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Returns the live builder, so later appends change text that was already handed out.
	 */
	public CharSequence getBuilder() {
		return builder;
	}
}
