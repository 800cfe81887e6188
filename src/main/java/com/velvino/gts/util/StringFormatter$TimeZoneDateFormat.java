/*
 * Holds a set of SimpleDateFormat patterns. When built with true, every pattern uses the fixed
 * GMT+08:00 offset, and that offset also becomes the JVM-wide default time zone. StringFormatter
 * keeps one shared instance built this way.
 */
package com.velvino.gts.util;

import java.util.TimeZone;

class StringFormatter$TimeZoneDateFormat {
	// config 为 true 时统一使用 GMT+08:00 并设为默认时区
	public StringFormatter$TimeZoneDateFormat(boolean config){
		// Field initializers run before this body, so every format already exists here. Each was
		// created under the previous default zone, which is why each one still needs its own
		// setTimeZone after setDefault.
		if(config){
			TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
			// This changes the default zone for the whole process, so later default-zone
			// formatting such as StringFormatter.formatNow also uses GMT+08:00.
			TimeZone.setDefault(tz);
			timeFormat.setTimeZone(tz);
			shortTimeFormat.setTimeZone(tz);
			millisTimeFormat.setTimeZone(tz);
			dateFormat.setTimeZone(tz);
			slashDateFormat.setTimeZone(tz);
			compactDateFormat.setTimeZone(tz);
			dateTimeFormat.setTimeZone(tz);
			minuteDateTimeFormat.setTimeZone(tz);
			shortDateTimeFormat.setTimeZone(tz);
			compactMonthDayTimeFormat.setTimeZone(tz);
			monthDayTimeFormat.setTimeZone(tz);
		} 
	}
	
	public java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat("HH:mm:ss");		// "21:14:50"
	public java.text.SimpleDateFormat shortTimeFormat = new java.text.SimpleDateFormat("HH:mm");	// "21:14"
	public java.text.SimpleDateFormat millisTimeFormat = new java.text.SimpleDateFormat("HH:mm:ss.SSS");// "21:14:50.000" 
	
	public java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd"); // "2011-01-31"
	public java.text.SimpleDateFormat slashDateFormat = new java.text.SimpleDateFormat("yyyy/MM/dd"); // "2011/01/31"
	/**
	 * Eight digits with no separators: four for the year, then two each for month and day.
	 */
	public java.text.SimpleDateFormat compactDateFormat = new java.text.SimpleDateFormat("yyyyMMdd");
	
	public java.text.SimpleDateFormat dateTimeFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 				// "2011-01-31 21:14:50" 
	public java.text.SimpleDateFormat minuteDateTimeFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm"); // "2011-01-31 21:14"
	public java.text.SimpleDateFormat shortDateTimeFormat = new java.text.SimpleDateFormat("MM/dd HH:mm");  		// "01/31 21:14"
	public java.text.SimpleDateFormat compactMonthDayTimeFormat = new java.text.SimpleDateFormat("MMddHHmm"); 	// "01312114"
	public java.text.SimpleDateFormat monthDayTimeFormat = new java.text.SimpleDateFormat("MM-dd HH:mm");  		// "01-31 21:14"
}
