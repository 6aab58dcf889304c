package com.mivonia.library.general.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds and prints figures with a given number of decimals.
 */
public class NumberFormatter
{
	/**
	 * Rounds half away from zero, starting from the decimal the float prints as: 1.25f to one
	 * decimal gives 1.3.
	 */
	public static float round(float value, int decimals)
	{
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * The rounded value as text, so 1.25f with one decimal gives "1.3".
	 */
	public static String format(float value, int decimals)
	{
		return Float.toString(round(value, decimals));
	}
}
