/*
 * Maps each ThemeColor slot to an int colour, written through setColor and read through getColor.
 * The Resources reference is kept for subclasses to look up colour values.
 */
package com.velvino.gts.pages;

import android.content.res.Resources;

import java.util.EnumMap;

/**
 * 图表配色：每个 ThemeColor 位置一个颜色值，子类在构造时填入。
 */
public class ColorTheme {

	/**
	 * 配色位置
	 */
	public enum ThemeColor {
		BACKGROUND,
		VIEW_BACKGROUND,
		BASIC_LINE,
		RISE_LINE,
		DROP_LINE,
		IDLE_LINE,
		COMMON_TEXT,
		GRID_LINE,
		BORDER_LINE,
		MARKER_LINE,
		MARKER_TEXT,
		TITLE_TEXT,
		FOOTER_TEXT,
		NEW_PRICE_LINE
	}

	protected final Resources resources;
	/**
	 * An EnumMap holds one entry per slot, so a later setColor on the same slot replaces the
	 * earlier colour.
	 */
	private final EnumMap<ThemeColor, Integer> colors = new EnumMap<ThemeColor, Integer>(ThemeColor.class);

	public ColorTheme(Resources resources) {
		this.resources = resources;
	}

	public void setColor(ThemeColor slot, int color) {
		colors.put(slot, color);
	}

	/**
	 * 未设置的位置返回 0（透明）
	 */
	public int getColor(ThemeColor slot) {
		Integer color = colors.get(slot);
		return color == null ? 0 : color.intValue();
	}
}
