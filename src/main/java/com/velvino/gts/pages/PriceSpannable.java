package com.velvino.gts.pages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;

/**
 * Formats a price so that its last digits, the ones that move with each tick, stand out: they are
 * drawn larger and bold.
 */
public class PriceSpannable {

	private Context context;
	private int spaceWidth = 0;

	public PriceSpannable(Context context) {
		this.context = context;
	}

	public PriceSpannable(Context context, int spaceWidth) {
		this.context = context;
		this.spaceWidth = spaceWidth;
	}

	/**
	 * Emphasises the last emphasisDigits characters of price. "1234.56" with 2 gives "1234." plain
	 * and "56" large. A null price gives "".
	 */
	public CharSequence format(int emphasisDigits, String price) {
		if (price == null) {
			return "";
		}
		SpannableString s = new SpannableString(price);
		int start = Math.max(0, price.length() - emphasisDigits);
		if (start < price.length()) {
			s.setSpan(new RelativeSizeSpan(1.3f), start, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new StyleSpan(Typeface.BOLD), start, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
}
