/*
 * One helper that rounds through UsageHelper.roundHalfUp and prints the float result.
 */
package com.mivonia.library.general.format;

import com.mivonia.am.pub.main.data.UsageHelper;

/**
 * Prints figures with a given number of decimals.
 */
public class NumberFormatter
{
	/**
	 * The value rounded half up (UsageHelper.roundHalfUp) as text, so 1.25f with one decimal
	 * gives "1.3".
	 */
	public static String format(float value, int decimals)
	{
		// Float.toString always shows a fraction, so 2.0f prints as "2.0".
		return Float.toString(UsageHelper.roundHalfUp(value, decimals));
	}
}
