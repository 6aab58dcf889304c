package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MobileDataToggle {

	/**
	 * Switches mobile data on or off through hidden platform methods.
	 * @param context
	 * @param enabled
	 * @return false when the hidden method is missing or refused
	 */
	public static boolean setMobileDataEnabled(Context context, boolean enabled) {
		try {
			// On API 9 and later, calls the non-public ConnectivityManager.setMobileDataEnabled
			// through reflection.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				final ConnectivityManager conman = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				conman.getClass()
						.getMethod("setMobileDataEnabled", Boolean.TYPE)
						.invoke(conman, enabled);
				// Returns so that the ITelephony route is never also tried on API 9 and later.
				return true;
			}
		} catch (Exception e) {
			// Any reflection failure on API 9 and later ends the call, and the caller gets false.
			return false;
		}

		// Older releases: toggle through the hidden ITelephony interface
		try {
			// Reached only below API 9. getITelephony and the toggle methods are not public, which
			// is why setAccessible is called before each invoke.
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> TmClass = Class
					.forName(telephonyManager.getClass().getName());
			Method getITelephony = TmClass.getDeclaredMethod("getITelephony");
			getITelephony.setAccessible(true);
			Object oInterface = getITelephony.invoke(telephonyManager);
			Class<?> ITmClass = Class.forName(oInterface.getClass().getName());
			Method toggle;

			if (enabled)
				toggle = ITmClass.getDeclaredMethod("enableDataConnectivity");
			else
				toggle = ITmClass.getDeclaredMethod("disableDataConnectivity");

			toggle.setAccessible(true);
			toggle.invoke(oInterface);
			return true;
		} catch (Exception ex) {
			// not supported on this device
			return false;
		}
	}

}
