/*
 * Holds shared color constants: a 255 alpha and channel maximum, black background and white text
 * channels, and both as packed ARGB ints whose alpha byte is 0xDD.
 */
package com.mivonia.am.pub.main.colors;

public class ColorValues {
	public static int defaultAlpha = 255;

	public static int maxChannelValue = 255;

	public static int defaultBackgroundRed = 0;

	public static int defaultBackgroundGreen = 0;

	public static int defaultBackgroundBlue = 0;

	public static int defaultBackgroundArgb = 0xDD000000;

	public static int defaultTextRed = 255;

	public static int defaultTextGreen = 255;

	public static int defaultTextBlue = 255;

	public static int defaultTextArgb = 0xDDFFFFFF;


}
