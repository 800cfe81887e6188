/*
 * Holds one axis marker's layout values and label. The text is set apart from label and is what
 * toString() returns; visibility is a flag that readers check.
 */
package com.velvino.gts.pages.charts.framework;

public class AxisMarker {
	public double length;
	public double position;
	public int level;
	public String label;
	public double value;
	public double y;
	public int color;
	public String percent;
	private boolean visible;
	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public String toString() {
		return text;
	}
}
