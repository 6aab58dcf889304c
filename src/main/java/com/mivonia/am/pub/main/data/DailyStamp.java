package com.mivonia.am.pub.main.data;

import android.content.SharedPreferences;

import com.mivonia.am.pub.main.settings.PrefKeys;

import java.text.SimpleDateFormat;

/**
 * Records per prefix whether something has already been counted on the current local date.
 */
public class DailyStamp {

    /** Date format to get date string */
    private static String DateFormatPattern = "yyyy.MM.dd";

    /** Stores today's date string under the given prefix.
     * @param prefix
     * @param editor
     */
    public static void markDateToday(String prefix, SharedPreferences.Editor editor) {
        Long tsLong = System.currentTimeMillis();
        // Uses the default time zone and locale, so the stamp changes at local midnight.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(DateFormatPattern);
        String date = simpledateformat.format(tsLong);
        // commit() writes synchronously, so an isDateStale call made right after sees the new
        // date.
        editor.putString(prefix + PrefKeys.lastTimeCountedKey,
                date).commit();
    }

    /** Returns true if the date string stored under the given prefix is not today's date.
     * @param prefix
     * @param sharedPreferences
     * @return
     */
    public static boolean isDateStale(String prefix, SharedPreferences sharedPreferences) {
        Long tsLong = System.currentTimeMillis();
        SimpleDateFormat simpledateformat = new SimpleDateFormat(DateFormatPattern);
        String date = simpledateformat.format(tsLong);
        // A missing key reads as "", which never equals a formatted date. This returns true until
        // markDateToday has run once for the prefix.
        return sharedPreferences.getString(prefix + PrefKeys.lastTimeCountedKey, "").equals(date) ? false : true;
    }
}
