/*
 * Maps integer codes 0 to 7 read from an archive to line types.
 */
package com.velvino.gts.pages.charts.indicators;

public enum SignalLineType {
	SUBCOMPONENT(0), VOLSTICK(1), STICK_VOL_FS(2), CIRCLE(3), LINESTICK(4), CROSSDOT(
			5), STICK(6), STICK_LINGXIAN_FS(7);
	private int code;

	SignalLineType(int code) {
		this.code = code;
	}

	public static SignalLineType fromCode(int code) {
		// Any code outside 0 to 7 falls back to SUBCOMPONENT.
		SignalLineType ret = SUBCOMPONENT;
		switch (code) {
		case 0:
			ret = SUBCOMPONENT;
			break;
		case 1:
			ret = VOLSTICK;
			break;
		case 2:
			ret = STICK_VOL_FS;
			break;
		case 3:
			ret = CIRCLE;
			break;
		case 4:
			ret = LINESTICK;
			break;
		case 5:
			ret = CROSSDOT;
			break;
		case 6:
			ret = STICK;
			break;
		case 7:
			ret = STICK_LINGXIAN_FS;
			break;
		}
		return ret;
	}
};
