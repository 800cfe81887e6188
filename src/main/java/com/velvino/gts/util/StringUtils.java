package com.velvino.gts.util;

import com.velvino.gts.trade.ProductPrecision;

import java.util.ArrayList;

/**
 * 
 *	公用方法
 */
public class StringUtils {

	/**
	 * 获得金额字符串
	 * 如 2.0-->2.00
	 * @param value
	 * @return 
	 */
	public static String formatAmount(double value) {
		if(DoubleConverter.isZero(value))
			return "0.00";
		else
			return StringFormatter.formatFixed2(value);
	}

	/**
	 * 添加 0 
	 * 如2-->02
	 * @param i
	 * @return
	 */
	public static String padTwoDigits(int i) {
		if (i < 0 || i > 9)
			return String.valueOf(i);
		return "0" + i;
	}

	/**
	 * 格式化数值字符串
	 * @param dataStr
	 * @return
	 */
	public static String formatNumberString(String dataStr) {
		if (dataStr == null || "".equals(dataStr) || "0".equals(dataStr)) {
			return "---";
		}
		return StringFormatter.formatFixed2(Double.valueOf(dataStr));
	}

	/**
	 * 格式化 价格字符串
	 * @param priceStr
	 * @param precision
	 * @return
	 */
	public static String formatPrice(String priceStr, ProductPrecision precision) {
		if (priceStr == null || "".equals(priceStr) || "0".equals(priceStr))
			return "0.00";
		return precision.format(Double.valueOf(priceStr));

	}

	/**
	 * 生成不为空的字符串
	 * 
	 * 
	 */
	public static ArrayList filterNonEmpty(String[] array) {

		ArrayList list = new ArrayList();

		if (array == null || array.length <= 0)
			return list;

		for (String insCode : array) {
			if (insCode == null || "".equals(insCode))
				continue;
			list.add(insCode);
		}
		return list;
	}

	/**
	 * 判断字符串是否 为空
	 * @param input
	 * @return
	 */
	public static boolean isBlank(Object input) {
		return input == null || input.equals("")
				|| input.toString().trim().equals("");
	}

	/**
	 * 判断字符串是否是指定长度的数字字符串
	 * @param input
	 * @param length 判断的字符串长度
	 * @return
	 */
	public static boolean isNumericOfLength(String input, int length) {
		return isDigits(input) && input.length() == length;
	}

	/**
	 *  判断字符串列表是否是包含str
	 * @param str
	 * @param strs
	 * @return
	 */
	public static boolean containsString(String str, ArrayList strs) {
		return strs == null || strs.size() == 0 ? false : strs.contains(str);
	}

	/**
	 * 字符串为空时返回 "---"
	 * @param dataStr
	 * @return
	 */
	public static String defaultIfEmpty(String dataStr) {
		return (dataStr == null || "".equals(dataStr)) ? "---" : dataStr;
	}

	/**
	 * 按精度格式化价格字符串,为空时返回 "---"
	 * @param priceStr
	 * @param precision
	 * @return
	 */
	public static String formatPriceOrDash(String priceStr,
			ProductPrecision precision) {
		if (priceStr == null || "".equals(priceStr) || "0".equals(priceStr))
			return "---";
		return precision.format(Double.valueOf(priceStr));
	}

	/**
	 * 取字符串后6位
	 * @param string
	 * @return
	 */
	public static String lastSixChars(String string) {
		int startIndex = 6;

		return string.length() >= startIndex ? string
				.substring(string.length() - startIndex) : string;
	}

	/**
	 * 判断字符是否是数 字 构成
	 * @param str
	 * @return
	 */
	public static boolean isDigits(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}

		return str.matches("[0-9]*");
	}
}
