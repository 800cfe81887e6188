/*
 * Fills a ColorTheme with one color for each of fourteen ThemeColor slots, each read from the
 * app's color resources when the theme is built.
 */
package com.velvino.gts.pages;

import android.content.res.Resources;

import com.velvino.gts.R;

public class WhiteColorTheme extends ColorTheme {

	public WhiteColorTheme(Resources resources) {
		// The base constructor runs before any setColor call, so every slot below is written after
		// the base theme has been set up.
		super(resources);

		setColor(ThemeColor.BACKGROUND,
				resources.getColor(R.color.bg_login));
		setColor(ThemeColor.VIEW_BACKGROUND,
				resources.getColor(R.color.chart_bg));
		setColor(ThemeColor.BASIC_LINE,
				resources.getColor(R.color.chart_border));
		setColor(ThemeColor.RISE_LINE, resources.getColor(R.color.chat_line));
		setColor(ThemeColor.DROP_LINE, resources.getColor(R.color.down_line));
		setColor(ThemeColor.IDLE_LINE, resources.getColor(R.color.time_line));
		setColor(ThemeColor.COMMON_TEXT, resources.getColor(R.color.time_text));
		// Grid and border lines share one resource, as do marker line and marker text, so changing
		// that resource changes both slots.
		setColor(ThemeColor.GRID_LINE, resources.getColor(R.color.after_hour));
		setColor(ThemeColor.BORDER_LINE, resources.getColor(R.color.after_hour));
		setColor(ThemeColor.MARKER_LINE, resources.getColor(R.color.add_btn));
		setColor(ThemeColor.MARKER_TEXT, resources.getColor(R.color.add_btn));
		setColor(ThemeColor.TITLE_TEXT, resources.getColor(R.color.pauseTime));
		// Footer text reuses the same resource as the basic line.
		setColor(ThemeColor.FOOTER_TEXT,
				resources.getColor(R.color.chart_border));
		setColor(ThemeColor.NEW_PRICE_LINE,
				resources.getColor(R.color.after_line));
	}

}
