/*
 * Both methods read the default shared preferences, subtract the amount used in the current period
 * from the configured free amount and clamp the result at zero. Free amounts are ints under the
 * PrefKeys free keys, and used amounts are longs whose keys join a type prefix, a period key and
 * "0". The type string selects the branch. Only "DAT" is handled by both methods, and they differ
 * only in whether the data result is cast to int.
 */
package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Remaining free allowance of calls, messages, MMS and data for the current period.
 */
public class UsageLimits {

    /**
     * Returns the remaining allowance of the given type ("CAL", "SMS", "MMS" or "DAT"), never below zero.
     * @param context
     * @param type
     * @return
     */
    public static Long getRemainingUsage(Context context, String type) {

        // Stays 0 for any type other than the four codes; a null type throws at the first equals
        // call.
        Long remaining = 0l;

        long callRemaining = 0;
        long mmsRemaining = 0;
        long messRemaining = 0;
        long dataRemaining = 0;

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        if (type.equals("CAL")) {
            String prefix = PrefKeys.callType;
            // Incoming calls count against the allowance only when this setting is on; otherwise
            // only outgoing usage is subtracted. Example: 100 free, 30 outgoing and 80 incoming
            // give 0 with incoming counted (100 - 110, clamped) and 70 without.
            boolean includeIncoming = sharedPreferences.getBoolean(PrefKeys.callCountIncomingKey, false);
            if (includeIncoming) {
                callRemaining = sharedPreferences.getInt(PrefKeys.freeCallKey, 0) - (sharedPreferences.getLong(prefix + PrefKeys.inPeriodKey + "0", 0) + sharedPreferences.getLong(prefix + PrefKeys.outPeriodKey + "0", 0));
                if (callRemaining < 0) {
                    callRemaining = 0;
                }
            } else {
                callRemaining = sharedPreferences.getInt(PrefKeys.freeCallKey, 0) - sharedPreferences
                        .getLong(prefix + PrefKeys.outPeriodKey + "0", 0);
                if (callRemaining < 0) {
                    callRemaining = 0;
                }
            }
        }

        // MMS subtract outgoing usage only, and no incoming setting is read.
        if (type.equals("MMS")) {
            String prefix = PrefKeys.mmsType;
            mmsRemaining = sharedPreferences.getInt(PrefKeys.freeMmsKey, 0) - sharedPreferences
                    .getLong(prefix + PrefKeys.outPeriodKey + "0", 0);
            if (mmsRemaining < 0) {
                mmsRemaining = 0;
            }
        }

        if (type.equals("SMS")) {
            String prefix = PrefKeys.smsType;
            // Follows the same scheme as calls, switched by its own setting under
            // PrefKeys.callSmsIncomingKey.
            boolean includeIncoming = sharedPreferences.getBoolean(PrefKeys.callSmsIncomingKey, false);
            if (includeIncoming) {
                messRemaining = sharedPreferences.getInt(PrefKeys.freeMessKey, 0) - (sharedPreferences
                        .getLong(prefix + PrefKeys.inPeriodKey + "0", 0) + sharedPreferences
                        .getLong(prefix + PrefKeys.outPeriodKey + "0", 0));
                if (messRemaining < 0) {
                    messRemaining = 0;
                }
            } else {
                messRemaining = sharedPreferences.getInt(PrefKeys.freeMessKey, 0) - sharedPreferences
                        .getLong(prefix + PrefKeys.outPeriodKey + "0", 0);
                if (messRemaining < 0) {
                    messRemaining = 0;
                }
            }
        }

        if (type.equals("DAT")) {
            String prefix = PrefKeys.dataType;
            // Data is measured against the period sum key, not against separate in and out counts.
            // The value from UsageHelper.roundHalfUp is cast to int, which drops any fraction
            // toward zero, before it is widened back to long.
            dataRemaining = (int) UsageHelper.roundHalfUp(
                    sharedPreferences.getInt(PrefKeys.freeDataKey, 0)
                            - sharedPreferences.getLong(prefix + PrefKeys.sumPeriodKey
                            + "0", 0), 0);
            if (dataRemaining < 0) {
                dataRemaining = 0;
            }
        }

        // A second pass over the type code picks the result; each branch above fills only its own
        // local.
        if (type.equals("CAL")) {
            remaining = callRemaining;
        }
        if (type.equals("MMS")) {
            remaining = mmsRemaining;
        }
        if (type.equals("SMS")) {
            remaining = messRemaining;
        }
        if (type.equals("DAT")) {
            remaining = dataRemaining;
        }

        return remaining;
    }

    /**
     * Returns the remaining data allowance as a float, never below zero; 0 for any other type.
     * @param context
     * @param type
     * @return
     */
    public static float getRemainingDataFloat(Context context, String type) {

        // Any type other than "DAT" returns 0.
        float remaining = 0;

        float dataRemaining = 0;

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        if (type.equals("DAT")) {
            String prefix = PrefKeys.dataType;
            // Same computation as the DAT branch of getRemainingUsage but without the int cast, so
            // any fraction in the value from UsageHelper.roundHalfUp is kept.
            dataRemaining = UsageHelper.roundHalfUp(
                    sharedPreferences.getInt(PrefKeys.freeDataKey, 0)
                            - sharedPreferences.getLong(prefix + PrefKeys.sumPeriodKey
                            + "0", 0), 0);
            if (dataRemaining < 0) {
                dataRemaining = 0;
            }
        }

        if (type.equals("DAT")) {
            remaining = dataRemaining;
        }

        return remaining;
    }
}
