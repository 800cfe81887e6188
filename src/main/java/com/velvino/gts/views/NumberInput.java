package com.velvino.gts.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.velvino.gts.util.StringParser;

/**
 * Text box for a decimal number. It limits how many digits may stand before and after the point,
 * and on losing focus it raises a value below the minimum to the minimum.
 */
public class NumberInput extends EditText {

	/**
	 * Told after every change of the text, with the box that changed.
	 */
	public interface OnTextChangedListener {
		void afterTextChanged(EditText editText, Editable editable);
	}

	private int integerDigits = 8;
	private int decimalDigits = 2;
	private double min = 0;
	private boolean hasMin = false;
	private OnTextChangedListener textChangedListener;

	public NumberInput(Context context) {
		super(context);
		init();
	}

	public NumberInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumberInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		setFilters(new InputFilter[] { new DigitsFilter() });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textChangedListener != null) {
					textChangedListener.afterTextChanged(NumberInput.this, s);
				}
			}
		});
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String text = getText().toString();
				if (!hasFocus && hasMin && text.length() > 0 && StringParser.toDouble(text) < min) {
					setText(String.valueOf(min));
				}
			}
		});
	}

	/**
	 * At most intDigits digits before the point and decDigits after it; 0 decimals forbids the
	 * point.
	 */
	public void setDigitLimits(int intDigits, int decDigits) {
		integerDigits = intDigits;
		decimalDigits = decDigits;
	}

	public void setMin(double min) {
		this.min = min;
		hasMin = true;
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		textChangedListener = listener;
	}

	/**
	 * Refuses a typed character whose result would have more digits than allowed on either side
	 * of the point, or a second point. Whole texts set at once pass unchanged.
	 */
	private class DigitsFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (end - start > 1) {
				return null;
			}
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			int point = result.indexOf('.');
			if (point == -1) {
				return result.length() > integerDigits ? "" : null;
			}
			if (decimalDigits == 0 || result.indexOf('.', point + 1) != -1) {
				return "";
			}
			if (point > integerDigits || result.length() - point - 1 > decimalDigits) {
				return "";
			}
			return null;
		}
	}
}
