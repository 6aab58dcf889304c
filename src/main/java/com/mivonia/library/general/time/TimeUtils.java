/*
 * Gives local midnight of the current day, plus a fixed one-day length for period arithmetic.
 */
package com.mivonia.library.general.time;

import java.util.Calendar;

/**
 * Day boundaries: today's start plus periodLength is the next midnight.
 */
public class TimeUtils
{
	/**
	 * One day in milliseconds.
	 */
	public static long periodLength = 24L * 60 * 60 * 1000;

	/**
	 * Today's midnight in local time, in milliseconds.
	 */
	public static long periodStart()
	{
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY clears the 24-hour field, so 15:42:10.500 becomes 00:00:00.000 on the same
		// date.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
