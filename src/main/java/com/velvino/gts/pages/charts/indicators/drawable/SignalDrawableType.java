/*
 * Maps integer codes 0 to 7 read from an archive to drawable types.
 */
package com.velvino.gts.pages.charts.indicators.drawable;

public enum SignalDrawableType {
	Normal(0), DrawLine(1), DrawPolyLine(2), DrawStickLine(3), DrawIcon(4), StringData(
			5), LineRt(6), DrawPartLine(7);
	private int code;

	SignalDrawableType(int code) {
		this.code = code;
	}

	public static SignalDrawableType fromCode(int code) {
		// Any code outside 0 to 7 falls back to Normal.
		SignalDrawableType ret = Normal;
		switch (code) {
		case 0:
			ret = Normal;
			break;
		case 1:
			ret = DrawLine;
			break;
		case 2:
			ret = DrawPolyLine;
			break;
		case 3:
			ret = DrawStickLine;
			break;
		case 4:
			ret = DrawIcon;
			break;
		case 5:
			ret = StringData;
			break;
		case 6:
			ret = LineRt;
			break;
		case 7:
			ret = DrawPartLine;
			break;
		}
		return ret;
	}
};
