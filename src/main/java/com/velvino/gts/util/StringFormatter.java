package com.velvino.gts.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化一些常用的格式
 */
public class StringFormatter {

	private static final StringFormatter$TimeZoneDateFormat formatters = new StringFormatter$TimeZoneDateFormat(true);

	/**
	 * 格式化有小数点位数
	 * 
	 * @param value 数值
	 * @return 如 5.1-->"5"
	 */
	public static String formatWhole(double value) {

		if (DoubleConverter.isZero(value))
			return "0";

		double absValue = Math.abs(value);
		absValue += 0.01;
		if (value < 0) {
			return "-" + String.valueOf(Math.round(absValue));
		} else {
			return String.valueOf(Math.round(absValue));
		}
	}

	/**
	 * 格式化日期时间 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dateTimeStamp 以秒为单位的时间戳
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long dateTimeStamp) {
		Date date = new Date(dateTimeStamp * 1000);
		return formatters.dateTimeFormat.format(date);
	}

	/**
	 * 根据格式与当前日期得到相应的字符串
	 * 
	 * @param formatString 日期格式化条件,格式如:yyyyMMdd
	 * @return 按formatString格式化的当前日期字符串
	 */
	public static String formatNow(String formatString) {
		Date date = new Date();
		SimpleDateFormat h_sdf = new SimpleDateFormat(formatString);
		String h_str = h_sdf.format(date);

		return h_str;
	}

	
	/**
	 * 格式化时间
	 * 
	 * @param date 日期时间的 Date定义
	 * @return 12:00:00
	 */
	public static String formatTime(Date date) {
		return formatters.timeFormat.format(date);
	}
	
	/**
	 * 将yyyy-MM-dd HH:mm:ss样式的日期时间字符串转换为 long常量
	 * 
	 * @param stringDate yyyy-MM-dd HH:mm:ss样式的日期时间字符串
	 * @return 毫秒数,解析失败返回0
	 */
	public static long parseDateTime(String stringDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long dateLong = 0;
		try {
			dateLong = sdf.parse(stringDate).getTime();
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return dateLong;
	}

	/**
	 * 格式化一位小数
	 * 
	 * @param value 数值
	 * @return 如12.340000-->12.3
	 */
	public static String formatOneDecimal(double value) {
		String result = "0.0";
		if (DoubleConverter.isZero(value))
			return result;

		// 格式化对精度进行四舍五入
		if (value < 0)
			result = String.format(Locale.US, "-%1$.1f", Math.abs(value) + 0.0001);
		else
			result = String.format(Locale.US, "%1$.1f", Math.abs(value) + 0.0001);
		if (result.endsWith(".0"))
			return formatWhole(value);
		return result;
	}

	/**
	 * 格式化日期 yyyy-MM-dd
	 * 
	 * @param dateTimeStamp 以秒为单位的时间戳
	 * @return yyyy-MM-dd
	 */
	public static String formatDate(long dateTimeStamp) {
		Date date = new Date(dateTimeStamp * 1000);
		return formatters.dateFormat.format(date);
	}

	

	/**
	 * 格式化时间 时:分
	 * 
	 * @param date 日期时间的 Date定义
	 * @return 12:00
	 */
	public static String formatHourMinute(Date date) {
		return formatters.shortTimeFormat.format(date);
	}

	/**
	 * 格式化 2位小数
	 * 
	 * @param value 数值
	 * @return 如 1.234-->1.23
	 */
	public static String formatTwoDecimals(double value) {
		String result = "0";
		if (DoubleConverter.isZero(value))
			return result;
		// 格式化对精度进行四舍五入
		if (value < 0)
			result = String.format(Locale.US, "-%1$.2f", Math.abs(value) + 0.0001);
		else
			result = String.format(Locale.US, "%1$.2f", Math.abs(value) + 0.0001);

		if (result.endsWith(".00"))
			return formatWhole(value);
		if (result.endsWith(".10") || result.endsWith(".20")
				|| result.endsWith(".30") || result.endsWith(".40")
				|| result.endsWith(".50") || result.endsWith(".60")
				|| result.endsWith(".70") || result.endsWith(".80")
				|| result.endsWith(".90"))
			return formatOneDecimal(value);
		return result;
	}

	

	/**
	 * 格式化时间
	 * 
	 * @param dateTimeStamp 以秒为单位的时间戳
	 * @return 12:00:00
	 */
	public static String formatTimeOfDay(long dateTimeStamp) {
		Date date = new Date(dateTimeStamp * 1000);
		return formatters.timeFormat.format(date);
	}

	/**
	 * 格式化日期
	 * 
	 * @param date 日期
	 * @return yyyy-MM-dd
	 */
	public static String formatDateOnly(Date date) {
		return formatters.dateFormat.format(date);
	}

	
	/**
	 * 格式化两位小数
	 * 
	 * @param value 数值
	 * @return 如 12345.6739999999-->12345.67
	 */
	public static String formatFixed2(double value) {
		if (DoubleConverter.isZero(value) || Double.isNaN(value))
			return "0.00";
		return String.format("%1$.2f", value);
	}
	
	/**
	 * 格式化日期,以/分隔
	 * 
	 * @param date
	 * @return yyyy/MM/dd
	 */
	public static String formatSlashDate(Date date) {
		return formatters.slashDateFormat.format(date);
	}
	

	/**
	 * 格式化三位小数
	 * 
	 * @param value 数值
	 * @return 如12.3456--->12.346
	 */
	public static String formatFixed3(double value) {
		if (DoubleConverter.isZero(value))
			return "0.000";
		if (value < 0)
			return String.format("-%1$.3f", Math.abs(value));
		return String.format("%1$.3f", Math.abs(value));
	}
	
	/**
	 * 更小分粒(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @param date
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formatFullDateTime(Date date) {
		return formatters.dateTimeFormat.format(date);
	}

	/**
	 * 更小分粒 MM/dd HH:mm
	 * 
	 * @param date 日期时间 Date的格式
	 * @return MM/dd HH:mm
	 */
	public static String formatShortDateTime(Date date) {
		return formatters.shortDateTimeFormat.format(date);
	}

}
