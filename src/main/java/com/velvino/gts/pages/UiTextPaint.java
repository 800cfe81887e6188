package com.velvino.gts.pages;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A text paint that also aligns text vertically: TOP puts the top of the text at y, CENTER its
 * middle and BOTTOM its bottom (the descent).
 */
public class UiTextPaint extends Paint {

	public enum VAlign {
		TOP, CENTER, BOTTOM
	}

	private VAlign vAlign = VAlign.BOTTOM;

	public UiTextPaint(int flags) {
		super(flags);
	}

	public void setVAlign(VAlign align) {
		vAlign = align;
	}

	public float getTextHeight() {
		FontMetrics fm = getFontMetrics();
		return fm.descent - fm.ascent;
	}

	private float baseline(float y) {
		FontMetrics fm = getFontMetrics();
		switch (vAlign) {
		case TOP:
			return y - fm.ascent;
		case CENTER:
			return y - (fm.ascent + fm.descent) / 2;
		default:
			return y - fm.descent;
		}
	}

	public void drawTextAligned(Canvas canvas, String text, float x, float y) {
		canvas.drawText(text, x, baseline(y), this);
	}

	/**
	 * Shrinks the text to fit maxWidth (no limit when maxWidth is 0 or less), then draws it
	 * aligned.
	 */
	public void drawAutoScaledText(Canvas canvas, String text, float x, float y, float maxWidth) {
		float size = getTextSize();
		if (maxWidth > 0) {
			float width = measureText(text);
			if (width > maxWidth) {
				setTextSize(size * maxWidth / width);
			}
		}
		drawTextAligned(canvas, text, x, y);
		setTextSize(size);
	}
}
