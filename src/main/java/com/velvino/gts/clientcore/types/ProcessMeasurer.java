/*
 * Holds a private Date created when the object is built, plus a start-time value.
 */
package com.velvino.gts.clientcore.types;

import java.util.Date;

public class ProcessMeasurer {
	private Date mDateDiff = new Date();
	private long mStartTime;
}
