/*
 * Converts text to a double. Null, empty or unparsable input gives 0.
 */
package com.velvino.gts.util;

import com.velvino.gts.app.AppUtil;

/**
 * 实现将字符串转为数值
 */
public class StringParser {


	public static double toDouble(String s) {

		double value = 0;
		// Commas are stripped first, so "1,234.5" parses as 1234.5.
		String value1 = s == null ? null : s.replace(",", "");

		if (value1 != null && value1.compareTo("") != 0) {
			try {
				value = Double.parseDouble(value1);
			} catch (Exception ex) {
				AppUtil.logError("StringParser",
						"Invalid Parameter for StringParser toDouble");
			}
		}
		return value;
	}

}
