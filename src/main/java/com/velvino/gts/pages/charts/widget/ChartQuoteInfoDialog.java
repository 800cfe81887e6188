/*
 * Sizes a compact quote popup for a chart. The constructor styles a white, bold, sans-serif text
 * paint and loads the popup background drawable and a label string array. It then derives the
 * popup's width and height from the text metrics plus the drawable's padding.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.velvino.gts.R;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.pages.UiTextPaint.VAlign;
import com.velvino.gts.util.PixelConverter;

import java.util.Date;

public class ChartQuoteInfoDialog {

	private UiTextPaint textPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
	private Drawable background;
	private String[] labels;
	private Rect padding;
	private float dialogWidth;
	private float dialogHeight;
	private Date lastUpdate;

	public ChartQuoteInfoDialog(Context context) {
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setTextSize(PixelConverter.spToPx(
				context.getResources(), 10));
		this.textPaint.setTextAlign(Align.LEFT);
		this.textPaint.setVAlign(VAlign.TOP);
		this.textPaint.setStyle(Style.FILL);
		this.textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));
		// Stretches glyphs horizontally by the density scale, on top of the sp-based text size.
		this.textPaint.setTextScaleX(PixelConverter.getDensityScale(context
				.getResources()));

		final Resources resources = context.getResources();
		this.background = resources.getDrawable(R.drawable.chart_dialog);
		this.labels = resources.getStringArray(R.array.hk_chart_dialog_labels);

		this.padding = new Rect();
		// Fills padding with the background drawable's own content insets, which both size
		// formulas below add in.
		this.background.getPadding(this.padding);

		final float textHeight = this.textPaint.getTextHeight();
		// Height is five rows of text height plus 4 px each, plus 8 and the top and bottom
		// padding; a text height of 12 gives 16 * 5 + 8 = 88 before padding.
		final float paddingWidth = (textHeight + 4)
				* 5 + 8 + this.padding.top
				+ this.padding.bottom;
		// Width fits the measured sample line plus 8 and the left and right padding.
		final float textWidth = this.textPaint.measureText("时:12/31 23:59")
				+ 8 + this.padding.left + this.padding.right;

		this.dialogWidth = textWidth;
		this.dialogHeight = paddingWidth;
		
		// Records the construction time.
		this.lastUpdate = new Date();
	}
}
