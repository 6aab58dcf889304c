/*
 * Turns usage counters and billing settings kept in the default SharedPreferences into display
 * strings, and holds the rounding and unit formatting helpers those strings use. getUsageText
 * picks a value by usage type, metric and style: it reads stored counts, percentages, free
 * allowances and rates, or asks UsageLimits for the remaining amount, then formats the value with
 * roundHalfUp, formatCount or formatBytes. Every method is static and keeps no state, so each call
 * rereads preferences and returns a fresh value. scheduleWidgetRefresh asks AlarmManager for an
 * immediate broadcast to two widget refresh receivers.
 */
package com.mivonia.am.pub.main.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.widget.WidgetRefresh01;
import com.mivonia.am.pub.main.widget.WidgetRefresh04;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Has no fields, so its methods can be called in any order from any context without setup.
 */
public class UsageHelper {

	/**
	 * Builds the BigDecimal from the float's decimal text, not its binary value, so 2.45f becomes
	 * "2.45" and rounds to 2.5 at one decimal. Ties go away from zero, so -2.45 gives -2.5. NaN
	 * and infinite inputs make the BigDecimal constructor throw NumberFormatException, which
	 * callers in this class catch.
	 */
	public static float roundHalfUp(final float d, final int decimals) {
		final BigDecimal bigDecimal = new BigDecimal(Float.toString(d));
		final BigDecimal newBigDecimal = bigDecimal.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		return newBigDecimal.floatValue();
	}

	/**
	 * Rounds away from zero whenever any digit is dropped: 2.01 at one decimal gives 2.1, -2.01
	 * gives -2.1, and 2.0 stays 2.0.
	 */
	public static float roundUp(final float d, final int decimals) {
		final BigDecimal bigDecimal = new BigDecimal(Float.toString(d));
		final BigDecimal newBigDecimal = bigDecimal.setScale(decimals, RoundingMode.UP);
		return newBigDecimal.floatValue();
	}

	/**
	 * Packs year and day of year into one int as year * 1000 + day, so day 45 gives year * 1000 +
	 * 45. Because a day is at most 366, results from later days are always larger, even across a
	 * new year.
	 */
	public static int currentYearDay() {
		final Date now = new Date();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		// The year comes from formatting the current Date with "yyyy" and parsing it back, while
		// the day comes from a separate Calendar read below.
		final int year = Integer.parseInt(sdf.format(now));
		final Calendar c = Calendar.getInstance();
		final int day = c.get(Calendar.DAY_OF_YEAR);
		return year * 1000 + day;
	}

	/**
	 * Counts of 10 or more are shown as whole numbers, so 12.6 gives "13". Smaller counts keep one
	 * decimal, so 3.45 gives "3.5".
	 */
	public static String formatCount(final float count) {

		String result = "";
		float cnt;

		try {
			if (count >= 10) {
				cnt = roundHalfUp(count, 0);
				result = Long.toString((long) cnt);
			} else {
				cnt = roundHalfUp(count, 1);
				// A zero, a negative count, or a count under 0.05 rounds to zero or below and
				// prints as the fixed "0.0", so no "-0.0" or negative text is shown.
				if (cnt > 0) {
					result = Float.toString(roundHalfUp(count, 1));
				} else {
					result = "0.0";
				}
			}
		} catch (Exception e) {
		}
		// Is the empty string when rounding threw, for example on NaN or an infinite count.
		return result;
	}

	/**
	 * Takes a size in megabytes and picks the unit by size, with thresholds in steps of 1024.
	 * Results of 10 or more in a unit drop the decimal, and smaller ones keep one.
	 */
	public static String formatBytes(final float bytes) {

		String result = "";
		float res;

		try {
			// Above 1048576 MB (1024 * 1024) the value is shown in TB with one decimal, so 2097152
			// gives "2.0 [TB]".
			if (bytes > 1048576) {
				res = roundHalfUp(bytes / 1024 / 1024, 1);
				result = Float.toString(res) + " [TB]";
			} else if (bytes > 10240) {
				res = roundHalfUp(bytes / 1024, 0);
				result = Long.toString((long) res) + " [GB]";
			} else if (bytes > 1024) {
				res = roundHalfUp(bytes / 1024, 1);
				result = Float.toString(res) + " [GB]";
			} else if (bytes > 10) {
				res = roundHalfUp(bytes, 0);
				result = Long.toString((long) res) + " [MB]";
			} else {
				res = roundHalfUp(bytes, 1);
				// As in formatCount, zero, negative and sub-0.05 sizes print as "0.0 [MB]". NaN
				// reaches this branch, throws in roundHalfUp, and the method returns "".
				if (res > 0) {
					result = Float.toString(res) + " [MB]";
				} else {
					result = "0.0 [MB]";
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * usage selects CAL, SMS, MMS, DAT or WIF. metric picks 1 BEFORE, 2 DURING, 3 LEFT, 4 PERCENT,
	 * 5 the UsageLimits value and 6 a cost. style 1 and 3 give the bare number and 2 appends a
	 * unit. Any other combination returns the empty string, and a null usage throws
	 * NullPointerException.
	 */
	public static String getUsageText(final Context ctx, final String usage,
			final int metric, final int style) {

		// Stays empty for an unknown usage code, a style other than 1, 2 or 3, or a metric the
		// chosen branch does not handle.
		String ret = "";
		// Each key must hold the type read here: long counts, int percentages and free amounts,
		// float rates and a string currency. SharedPreferences throws ClassCastException on a
		// mismatch, and nothing here catches it.
		final SharedPreferences setPref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Voice
		if (usage.equals("CAL")) {

			// Every call key is this prefix plus a period key. Counts add a "0" suffix, and the
			// percentage key has none.
			final String calPref = PrefKeys.callType;

			// Styles 1 and 3 take the same path and give the same text.
			if (style == 1 || style == 3) {
				// bare values
				if (metric == 1) {
					// A missing key reads as 0, so a fresh install shows "0" here rather than the
					// empty string.
					ret = Long.toString(setPref.getLong(calPref + PrefKeys.inPeriodKey
							+ "0", 0));
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(calPref + PrefKeys.outPeriodKey
							+ "0", 0));
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(calPref + PrefKeys.sumPeriodKey
							+ "0", 0));
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(calPref + PrefKeys.ptPeriodKey,
							0));
				} else if (metric == 5) {
					// The remaining amount comes from UsageLimits and is printed as a whole
					// number.
					ret = Long.toString(UsageLimits.getRemainingUsage(ctx,
							"CAL"));
				} else if (metric == 6) {
					// With the free option on, the charged amount is BEFORE plus DURING minus the
					// int stored under "freeCall". Otherwise it is only DURING minus
					// freeCallKey. Either way it is clamped at zero before the rate is applied.
					final boolean use = setPref.getBoolean(PrefKeys.callCountIncomingKey, false);
					if (use) {
						final long calSumm = setPref.getLong(calPref
								+ PrefKeys.inPeriodKey + "0", 0)
								+ setPref.getLong(calPref + PrefKeys.outPeriodKey + "0",
										0)
								- setPref.getInt("freeCall", 0);
						long remain;
						// With the incoming option on, in 20 plus out 30 minus a free amount of 60
						// is -10, which is clamped to 0, so the cost prints as "0.0".
						if (calSumm >= 0) {
							remain = calSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricCallKey, 0f);
						// A difference of 30 at rate 0.25 gives 7.5, printed as "7.5" because
						// Float.toString drops trailing zeros. Style 2 appends the currency.
						// Very large counts lose precision in the long-to-float product.
						ret = Float.toString(roundHalfUp(remain * rate, 2));
					} else {
						final long calSumm = setPref.getLong(calPref
								+ PrefKeys.outPeriodKey + "0", 0)
								- setPref.getInt(PrefKeys.freeCallKey, 0);
						long remain;
						if (calSumm >= 0) {
							remain = calSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricCallKey, 0f);
						ret = Float.toString(roundHalfUp(remain * rate, 2));
					}
				}
			} else if (style == 2) {
				// values with unit suffix
				if (metric == 1) {
					// The unit text comes from string resources and follows the device locale,
					// with one space between number and unit.
					ret = Long.toString(setPref.getLong(calPref + PrefKeys.inPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalCallUnit);
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(calPref + PrefKeys.outPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalCallUnit);
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(calPref + PrefKeys.sumPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalCallUnit);
				} else if (metric == 4) {
					// The percentage uses its own unit resource for every usage type.
					ret = Integer.toString(setPref.getInt(calPref + PrefKeys.ptPeriodKey,
							0))
							+ " " + ctx.getString(R.string.LocalPercentUnit);
				} else if (metric == 5) {
					ret = Long.toString(UsageLimits.getRemainingUsage(ctx,
							"CAL"))
							+ " " + ctx.getString(R.string.LocalCallUnit);
				} else if (metric == 6) {
					final boolean use = setPref.getBoolean(PrefKeys.callCountIncomingKey, false);
					if (use) {
						final long calSumm = setPref.getLong(calPref
								+ PrefKeys.inPeriodKey + "0", 0)
								+ setPref.getLong(calPref + PrefKeys.outPeriodKey + "0",
										0)
								- setPref.getInt("freeCall", 0);
						long remain;
						if (calSumm >= 0) {
							remain = calSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricCallKey, 0f);
						// The currency suffix is the string stored under "billingS", or
						// PrefKeys.currencyCode when nothing is stored.
						ret = Float.toString(roundHalfUp(remain * rate, 2)) + " " + setPref.getString("billingS", PrefKeys.currencyCode);
					} else {
						final long calSumm = setPref.getLong(calPref
								+ PrefKeys.outPeriodKey + "0", 0)
								- setPref.getInt(PrefKeys.freeCallKey, 0);
						long remain;
						if (calSumm >= 0) {
							remain = calSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricCallKey, 0f);
						ret = Float.toString(roundHalfUp(remain * rate, 2)) + " " + setPref.getString("billingS", PrefKeys.currencyCode);
					}
				}
			}
		}
		// SMS
		else if (usage.equals("SMS")) {

			final String smsPref = PrefKeys.smsType;

			if (style == 1 || style == 3) {
				// bare values
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(smsPref + PrefKeys.inPeriodKey
							+ "0", 0));
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(smsPref + PrefKeys.outPeriodKey
							+ "0", 0));
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(smsPref + PrefKeys.sumPeriodKey
							+ "0", 0));
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(smsPref + PrefKeys.ptPeriodKey,
							0));
				} else if (metric == 5) {
					ret = Long.toString(UsageLimits.getRemainingUsage(ctx,
							"SMS"));
				} else if (metric == 6) {
					// SMS uses its own incoming option key. Both branches subtract the same
					// freeMessKey allowance, so only whether incoming messages are counted
					// changes.
					final boolean use = setPref.getBoolean(PrefKeys.callSmsIncomingKey, false);
					if (use) {
						final long smsSumm = setPref.getLong(smsPref
								+ PrefKeys.inPeriodKey + "0", 0)
								+ setPref.getLong(smsPref + PrefKeys.outPeriodKey + "0",
										0)
								- setPref.getInt(PrefKeys.freeMessKey, 0);
						long remain;
						if (smsSumm >= 0) {
							remain = smsSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricMessKey, 0f);
						ret = Float.toString(roundHalfUp(remain * rate, 2));
					} else {
						final long smsSumm = setPref.getLong(smsPref
								+ PrefKeys.outPeriodKey + "0", 0)
								- setPref.getInt(PrefKeys.freeMessKey, 0);
						long remain;
						if (smsSumm >= 0) {
							remain = smsSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricMessKey, 0f);
						ret = Float.toString(roundHalfUp(remain * rate, 2));
					}
				}
			} else if (style == 2) {
				// values with unit suffix
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(smsPref + PrefKeys.inPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalSmsUnit);
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(smsPref + PrefKeys.outPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalSmsUnit);
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(smsPref + PrefKeys.sumPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalSmsUnit);
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(smsPref + PrefKeys.ptPeriodKey,
							0))
							+ " " + ctx.getString(R.string.LocalPercentUnit);
				} else if (metric == 5) {
					ret = Long.toString(UsageLimits.getRemainingUsage(ctx,
							"SMS"))
							+ " " + ctx.getString(R.string.LocalSmsUnit);
				} else if (metric == 6) {
					final boolean use = setPref.getBoolean(PrefKeys.callSmsIncomingKey, false);
					if (use) {
						final long smsSumm = setPref.getLong(smsPref
								+ PrefKeys.inPeriodKey + "0", 0)
								+ setPref.getLong(smsPref + PrefKeys.outPeriodKey + "0",
										0)
								- setPref.getInt(PrefKeys.freeMessKey, 0);
						long remain;
						if (smsSumm >= 0) {
							remain = smsSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricMessKey, 0f);
						ret = Float.toString(roundHalfUp(remain * rate, 2)) + " " + setPref.getString("billingS", PrefKeys.currencyCode);
					} else {
						final long smsSumm = setPref.getLong(smsPref
								+ PrefKeys.outPeriodKey + "0", 0)
								- setPref.getInt(PrefKeys.freeMessKey, 0);
						long remain;
						if (smsSumm >= 0) {
							remain = smsSumm;
						} else {
							remain = 0;
						}
						final float rate = setPref.getFloat(PrefKeys.pricMessKey, 0f);
						ret = Float.toString(roundHalfUp(remain * rate, 2)) + " " + setPref.getString("billingS", PrefKeys.currencyCode);
					}
				}
			}
		}
		// MMS
		else if (usage.equals("MMS")) {

			final String mmsPref = PrefKeys.mmsType;

			if (style == 1 || style == 3) {
				// bare values
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(mmsPref + PrefKeys.inPeriodKey
							+ "0", 0));
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(mmsPref + PrefKeys.outPeriodKey
							+ "0", 0));
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(mmsPref + PrefKeys.sumPeriodKey
							+ "0", 0));
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(mmsPref + PrefKeys.ptPeriodKey,
							0));
				} else if (metric == 5) {
					ret = Long.toString(UsageLimits.getRemainingUsage(ctx,
							"MMS"));
				} else if (metric == 6) {
					// MMS has no incoming option: the cost always uses outgoing messages minus
					// freeMmsKey.
					final long mmsSumm = setPref.getLong(mmsPref + PrefKeys.outPeriodKey
							+ "0", 0)
							- setPref.getInt(PrefKeys.freeMmsKey, 0);
					long remain;
					if (mmsSumm >= 0) {
						remain = mmsSumm;
					} else {
						remain = 0;
					}
					final float rate = setPref.getFloat(PrefKeys.priceMmsKey, 0f);
					ret = Float.toString(roundHalfUp(remain * rate, 2));
				}
			} else if (style == 2) {
				// values with unit suffix
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(mmsPref + PrefKeys.inPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalMmsUnit);
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(mmsPref + PrefKeys.outPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalMmsUnit);
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(mmsPref + PrefKeys.sumPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalMmsUnit);
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(mmsPref + PrefKeys.ptPeriodKey,
							0))
							+ " " + ctx.getString(R.string.LocalPercentUnit);
				} else if (metric == 5) {
					ret = Long.toString(UsageLimits.getRemainingUsage(ctx,
							"MMS"))
							+ " " + ctx.getString(R.string.LocalMmsUnit);
				} else if (metric == 6) {
					final long mmsSumm = setPref.getLong(mmsPref + PrefKeys.outPeriodKey
							+ "0", 0)
							- setPref.getInt(PrefKeys.freeMmsKey, 0);
					long remain;
					if (mmsSumm >= 0) {
						remain = mmsSumm;
					} else {
						remain = 0;
					}
					final float rate = setPref.getFloat(PrefKeys.priceMmsKey, 0f);
					ret = Float.toString(roundHalfUp(remain * rate, 2)) + " " + setPref.getString("billingS", PrefKeys.currencyCode);
				}
			}
		}
		// Data
		else if (usage.equals("DAT")) {

			final String datPref = PrefKeys.dataType;

			if (style == 1 || style == 3) {
				// bare values
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(datPref + PrefKeys.inPeriodKey
							+ "0", 0));
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(datPref + PrefKeys.outPeriodKey
							+ "0", 0));
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(datPref + PrefKeys.sumPeriodKey
							+ "0", 0));
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(datPref + PrefKeys.ptPeriodKey,
							0));
				} else if (metric == 5) {
					// Data remaining is a float, so formatCount gives whole numbers from 10 up and
					// one decimal below that.
					ret = formatCount(UsageLimits.getRemainingDataFloat(ctx,
							"DAT"));
				} else if (metric == 6) {
					// Data cost uses the summed period total, not the outgoing one. For example, a
					// sum of 1500 minus a free amount of 1000 at rate 0.5 gives "250.0".
					final long datSumm = setPref.getLong(datPref + PrefKeys.sumPeriodKey
							+ "0", 0)
							- setPref.getInt(PrefKeys.freeDataKey, 0);
					long remain;
					if (datSumm >= 0) {
						remain = datSumm;
					} else {
						remain = 0;
					}
					final float rate = setPref.getFloat(PrefKeys.pricDataKey, 0f);
					ret = Float.toString(roundHalfUp(remain * rate, 2));
				}
			} else if (style == 2) {
				// values with unit suffix
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(datPref + PrefKeys.inPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalDataUnit);
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(datPref + PrefKeys.outPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalDataUnit);
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(datPref + PrefKeys.sumPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalDataUnit);
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(datPref + PrefKeys.ptPeriodKey,
							0))
							+ " " + ctx.getString(R.string.LocalPercentUnit);
				} else if (metric == 5) {
					// formatBytes adds its own [MB], [GB] or [TB] suffix, so the LocalDataUnit
					// resource is not appended here.
					ret = formatBytes(UsageLimits
							.getRemainingDataFloat(ctx, "DAT"));
				} else if (metric == 6) {
					final long datSumm = setPref.getLong(datPref + PrefKeys.sumPeriodKey
							+ "0", 0)
							- setPref.getInt(PrefKeys.freeDataKey, 0);
					long remain;
					if (datSumm >= 0) {
						remain = datSumm;
					} else {
						remain = 0;
					}
					final float rate = setPref.getFloat(PrefKeys.pricDataKey, 0f);
					ret = Float.toString(roundHalfUp(remain * rate, 2)) + " " + setPref.getString("billingS", PrefKeys.currencyCode);
				}
			}
		}
		// WiFi
		else if (usage.equals("WIF")) {

			final String wifPref = PrefKeys.wifiType;

			// WiFi handles only metrics 1 to 4, so metrics 5 and 6 return the empty string for
			// every style.
			if (style == 1 || style == 3) {
				// bare values
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(wifPref + PrefKeys.inPeriodKey
							+ "0", 0));
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(wifPref + PrefKeys.outPeriodKey
							+ "0", 0));
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(wifPref + PrefKeys.sumPeriodKey
							+ "0", 0));
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(wifPref + PrefKeys.ptPeriodKey,
							0));
				}
			} else if (style == 2) {
				// values with unit suffix
				if (metric == 1) {
					ret = Long.toString(setPref.getLong(wifPref + PrefKeys.inPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalDataUnit);
				} else if (metric == 2) {
					ret = Long.toString(setPref.getLong(wifPref + PrefKeys.outPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalDataUnit);
				} else if (metric == 3) {
					ret = Long.toString(setPref.getLong(wifPref + PrefKeys.sumPeriodKey
							+ "0", 0))
							+ " " + ctx.getString(R.string.LocalDataUnit);
				} else if (metric == 4) {
					ret = Integer.toString(setPref.getInt(wifPref + PrefKeys.ptPeriodKey,
							0))
							+ " " + ctx.getString(R.string.LocalPercentUnit);
				}
			}
		}
		return ret;
	}

	/**
	 * Asks each of the two widget refresh receivers to update now by broadcasting through
	 * AlarmManager, not by calling them directly.
	 */
	public static void scheduleWidgetRefresh(final Context ctx) {
		try {
			Intent intent = new Intent(ctx, WidgetRefresh01.class);
			// Each receiver gets its own request code. AlarmManager.set replaces an earlier alarm
			// that uses an equal PendingIntent, so calling this again reschedules each broadcast
			// rather than adding a second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 99998, intent, 0);
			AlarmManager manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			// An RTC alarm at the current time fires as soon as possible. While the device sleeps
			// it waits until the device wakes, because RTC does not wake it.
			manager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
			intent = new Intent(ctx, WidgetRefresh04.class);
			pendingIntent = PendingIntent.getBroadcast(ctx, 99999, intent, 0);
			manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			manager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
		} catch (final Exception e) {
			// Any failure, such as a missing alarm service, is passed to ErrorReporter under the
			// caller's class name with ".WidgetsRefresh" added, and is not rethrown.
			ErrorReporter.reportError(ctx, ctx.getClass().getName() + ".WidgetsRefresh", e.toString());
		}
	}
}
