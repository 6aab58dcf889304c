/*
 * Single check comparing Build.VERSION.SDK_INT with a level, so an equal level counts as
 * supported.
 */
package com.mivonia.library.general.util;

import android.os.Build;

/**
 * Android version checks.
 */
public class SdkCheck
{
	/**
	 * True when the device runs the given API level or a later one.
	 */
	public static boolean isAtLeast(int apiLevel)
	{
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
