/*
 * Maps a colour name stored in the default shared preferences under a caller-given key to one of
 * seven notification icons, either as a Drawable or as its resource id, and rotates that stored
 * name through a fixed seven-step cycle. All three methods read the same key with the same
 * PrefKeys.whiteTheme fallback, so a colour written by cycleNotificationColor is the one the next
 * lookup returns. The colour branches of the three methods match one for one, so adding or
 * removing a colour means changing each of them.
 */
package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;

public class NotificationIcons {

	/**
	 * Returns the notification drawable for the colour stored under the given key.
	 */
	public static Drawable getNotificationDrawable(Context context, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// When the stored value, or the PrefKeys.whiteTheme fallback used when the key is absent,
		// equals none of the seven names below, this stays null and the method returns null
		// instead of a default icon.
		Drawable icon=null;
		// Each branch reads the preference again, and the first name that matches wins; the chain
		// starts with PrefKeys.whiteThemeAlt, not with the whiteTheme fallback.
		if (sharedPreferences.getString(key, PrefKeys.whiteTheme)
				.equals(PrefKeys.whiteThemeAlt)) {
			icon = context.getResources().getDrawable(
					R.drawable.notification_white);
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.blueTheme)) {
			icon = context.getResources().getDrawable(
					R.drawable.notification_blue);
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.greenTheme)) {
			icon = context.getResources().getDrawable(
					R.drawable.notification_green);
		} 
		
		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.orangeTheme)) {
			icon = context.getResources().getDrawable(
					R.drawable.notification_orange);
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.redTheme)) {
			icon = context.getResources()
					.getDrawable(R.drawable.notification_red);
		}
		
		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.yellowTheme)) {
			icon = context.getResources().getDrawable(
					R.drawable.notification_yellow);
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.purpleTheme)) {
			icon = context.getResources().getDrawable(
					R.drawable.notification_purple);
		}
		
		return icon;
	}
	
	/**
	 * Returns the drawable resource id for the colour stored under the given key.
	 */
	public static int getNotificationIconRes(Context context, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Stays 0 when no colour name matches, in the same cases where getNotificationDrawable
		// returns null.
		int icon=0;
		
		if (sharedPreferences.getString(key, PrefKeys.whiteTheme)
				.equals(PrefKeys.whiteThemeAlt)) {
			icon = R.drawable.notification_white;
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.blueTheme)) {
			icon = R.drawable.notification_blue;
		}
		
		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.greenTheme)) {
			icon = R.drawable.notification_green;
		} 
		
		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.orangeTheme)) {
			icon = R.drawable.notification_orange;
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.redTheme)) {
			icon = R.drawable.notification_red;
		}
		
		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.yellowTheme)) {
			icon = R.drawable.notification_yellow;
		}

		else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.purpleTheme)) {
			icon = R.drawable.notification_purple;
		}
		
		return icon;
	}

	/**
	 * Advances the colour stored under the given key to the next one in the cycle.
	 */
	public static void cycleNotificationColor(Context context, String key) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Each branch below writes one value and commits it synchronously, so the next lookup
		// already sees the new colour.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
		// The cycle runs whiteThemeAlt, blue, green, orange, red, yellow, purple and back to
		// whiteThemeAlt; a stored blue, for example, becomes green. A value that matches none of
		// the seven leaves the preference untouched, so repeated calls never move it into the
		// cycle.
		if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.whiteThemeAlt)) {
			editor.putString(key,
					PrefKeys.blueTheme)
					.commit();
		} else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.blueTheme)) {
			editor.putString(key,
					PrefKeys.greenTheme)
					.commit();
		} else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.greenTheme)) {
			editor.putString(key,
					PrefKeys.orangeTheme)
					.commit();
		} else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.orangeTheme)) {
			editor.putString(key,
					PrefKeys.redTheme)
					.commit();
		} else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.redTheme)) {
			editor.putString(key,
					PrefKeys.yellowTheme)
					.commit();
		} else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.yellowTheme)) {
			editor.putString(key,
					PrefKeys.purpleTheme)
					.commit();
		} else if (sharedPreferences.getString(key, PrefKeys.whiteTheme).equals(
				PrefKeys.purpleTheme)) {
			editor.putString(key,
					PrefKeys.whiteThemeAlt)
					.commit();
		}
	}
}
