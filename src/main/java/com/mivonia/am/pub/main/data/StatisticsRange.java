/*
 * Builds filter strings on the MS column, compared against epoch milliseconds, for querying this
 * week's or an earlier week's usage, and returns as text the number of days until the next weekly
 * or monthly period starts. All three methods read their settings from the default shared
 * preferences and map Calendar weekdays to positions Monday 0 through Sunday 6, the same numbering
 * as the stored first-day-of-week setting. Week starts come from local midnight of today, moved
 * back whole days to the configured first day. On any exception each method reports through
 * ErrorReporter and returns an empty string.
 */
package com.mivonia.am.pub.main.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class StatisticsRange {

    /** This produces a filter string for a query to get this week's usage data.
     * @param context
     * @return
     */
    public static String getWeekThisFilter(Context context) {
        // Stays empty when any step below throws, so the caller gets "" instead of a filter.
        String cfgStartOfWeek = "";

        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Position of the week's first day, 0 for Monday through 6 for Sunday; the loop
            // further down ends only when this lies in that range.
            int firstDayPosition = sharedPreferences.getInt(PrefKeys.firstDayOfWeekPositionKey,
                    0);

            long ts = 0;
            Date nt = new Date();
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
            SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
            // Rebuilds today's date with a zero time and parses it back, which yields local
            // midnight of today in milliseconds; the parser accepts the single-digit 0:0:0 against
            // HH:mm:ss.
            String uts = sdfYear.format(nt) + "." + sdfMonth.format(nt) + "."
                    + sdfDay.format(nt) + " 0:0:0";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            ts = sdf.parse(uts).getTime();

            Calendar c = Calendar.getInstance();
            // Calendar numbers the days starting from Sunday; the chain below turns that into the
            // Monday-first positions used by the stored setting.
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            int weekDayPosition = 0;

            if (Calendar.MONDAY == weekday) {
                weekDayPosition = 0;
            } else if (Calendar.TUESDAY == weekday) {
                weekDayPosition = 1;
            } else if (Calendar.WEDNESDAY == weekday) {
                weekDayPosition = 2;
            } else if (Calendar.THURSDAY == weekday) {
                weekDayPosition = 3;
            } else if (Calendar.FRIDAY == weekday) {
                weekDayPosition = 4;
            } else if (Calendar.SATURDAY == weekday) {
                weekDayPosition = 5;
            } else if (Calendar.SUNDAY == weekday) {
                weekDayPosition = 6;
            }

            // count the days back to the configured first day of the week
            int factor = 0;
            // Walks back one day at a time, wrapping from Monday (0) to Sunday (6). Example: today
            // Wednesday (2) and first day Saturday (5) go 1, 0, 6, 5, giving factor 4; when today
            // is the first day, factor stays 0.
            while (firstDayPosition != weekDayPosition) {
                weekDayPosition--;
                if (weekDayPosition < 0) {
                    weekDayPosition = 6;
                }
                factor++;
            }
            // DAY_IN_MILLIS is a long, so factor is widened and the product is computed in long
            // arithmetic.
            ts = ts - factor * DateUtils.DAY_IN_MILLIS;

            String column = "MS";
            // Only a lower bound is produced, in the form MS>='<ms>', so every row from the start
            // of this week onward matches.
            cfgStartOfWeek = new StringBuilder(column.length()).append(column).append(">='")
                    .append(ts).append("'").toString();
        } catch (Exception e) {
            ErrorReporter.reportError(context, "ClassTime.WeekThis", e.toString());
        }
        return cfgStartOfWeek;
    }

    /** This produces a filter string for a query to get a specific week's usage data.
     * @param context
     * @param weekOffsetBack
     * @return
     */
    public static String getWeekSpecificFilter(Context context, int weekOffsetBack) {
        String cfgStartOfWeek = "";

        try {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            int firstDayPosition = sharedPreferences.getInt(PrefKeys.firstDayOfWeekPositionKey,
                    0);

            long ts = 0;
            Date nt = new Date();
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
            SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
            String uts = sdfYear.format(nt) + "." + sdfMonth.format(nt) + "."
                    + sdfDay.format(nt) + " 0:0:0";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            ts = sdf.parse(uts).getTime();

            Calendar c = Calendar.getInstance();
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            int weekDayPosition = 0;

            if (Calendar.MONDAY == weekday) {
                weekDayPosition = 0;
            } else if (Calendar.TUESDAY == weekday) {
                weekDayPosition = 1;
            } else if (Calendar.WEDNESDAY == weekday) {
                weekDayPosition = 2;
            } else if (Calendar.THURSDAY == weekday) {
                weekDayPosition = 3;
            } else if (Calendar.FRIDAY == weekday) {
                weekDayPosition = 4;
            } else if (Calendar.SATURDAY == weekday) {
                weekDayPosition = 5;
            } else if (Calendar.SUNDAY == weekday) {
                weekDayPosition = 6;
            }
            // count the days back to the configured first day of the week
            int factor = 0;
            while (firstDayPosition != weekDayPosition) {
                weekDayPosition--;
                if (weekDayPosition < 0) {
                    weekDayPosition = 6;
                }
                factor++;
            }

            // Moves back whole weeks from this week's first day: weekOffsetBack 0 selects the
            // current week and 1 the week before; a negative value moves forward instead.
            ts = ts - factor * DateUtils.DAY_IN_MILLIS - DateUtils.WEEK_IN_MILLIS * weekOffsetBack;

            String fromColumn = "MS";
            String toColumn = "MS";
            // Half-open range from start up to start plus 7 days.
            cfgStartOfWeek = new StringBuilder(fromColumn.length() + toColumn.length()).append(fromColumn)
                    .append(">='")
                    .append(ts)
                    .append("' and ").append(toColumn).append("<'").append(ts + DateUtils.WEEK_IN_MILLIS)
                    .append("'")
                    .toString();
        } catch (Exception e) {
            // On failure the filter stays empty, as in getWeekThisFilter.
            ErrorReporter.reportError(context, "ClassTime.WeekSpecific", e.toString());

        }
        return cfgStartOfWeek;
    }

    /** This returns a string that informs the number of days left to end of the current coverage (Week or Month).
     * @param context
     * @return
     */
    public static String getDaysToNextLimit(Context context) {
        // Returned unchanged when the period is neither "Week" nor "Month", or when an exception
        // occurs.
        String limitStr = "";
        try {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);

            // Day of the month on which a monthly period starts, read under the literal key
            // "firstDayForStatistic" with default 1; only the Month branch uses it.
            int cfgLimitStartDay = sharedPreferences.getInt("firstDayForStatistic", 1);

            // Defaults to "Month"; the equals checks below are case-sensitive, so any other
            // spelling falls through to the empty result.
            String period = sharedPreferences.getString(PrefKeys.cfgPeriodKey, "Month");

            int firstDayPosition = 0;
            int todayPosition = 0;

            if (period.equals("Week")) {
                firstDayPosition = sharedPreferences.getInt(PrefKeys.firstDayOfWeekPositionKey, 0);

                Calendar c = Calendar.getInstance();
                int weekday = c.get(Calendar.DAY_OF_WEEK);

                if (Calendar.MONDAY == weekday) {
                    todayPosition = 0;
                } else if (Calendar.TUESDAY == weekday) {
                    todayPosition = 1;
                } else if (Calendar.WEDNESDAY == weekday) {
                    todayPosition = 2;
                } else if (Calendar.THURSDAY == weekday) {
                    todayPosition = 3;
                } else if (Calendar.FRIDAY == weekday) {
                    todayPosition = 4;
                } else if (Calendar.SATURDAY == weekday) {
                    todayPosition = 5;
                } else if (Calendar.SUNDAY == weekday) {
                    todayPosition = 6;
                }

                // On the first day itself a full week of 7 remains, not 0.
                if (firstDayPosition == todayPosition) {
                    return Integer.toString(7);
                }

                int factor = 0;
                // Counts forward, wrapping from Sunday (6) to Monday (0). Example: today Wednesday
                // (2) and first day Monday (0) step through 3, 4, 5, 6, 0, giving 5.
                while (firstDayPosition != todayPosition) {
                    todayPosition++;
                    if (todayPosition > 6) {
                        todayPosition = 0;
                    }
                    factor++;
                }

                return Integer.toString(factor);
            }
            if (period.equals("Month")) {
                Date nt = new Date();
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
                int todayMonthNumber = Integer.parseInt(sdfMonth.format(nt));
                int todayDayNumber = Integer.parseInt(sdfDay.format(nt));
                // Before this month's start day the answer is the gap within the month; for
                // example, start 15 and today 10 give 5.
                if (todayDayNumber < cfgLimitStartDay) {
                    return Integer.toString(cfgLimitStartDay - todayDayNumber);
                } else {
                    // Length of the current month from the device calendar, 28 to 31 days. On the
                    // start day itself the whole month length is returned, e.g. 30 - 15 + 15 = 30
                    // in a 30-day month.
                    int numDaysInThisMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Example: April (30 days), today 20 and start day 15 gives 30 - 20 + 15 = 25.
                    return Integer.toString(numDaysInThisMonth - todayDayNumber + cfgLimitStartDay);
                }
            }
        } catch (Exception e) {
            // The tag is built from the caller's context class name, so it depends on where this
            // method is called from.
            ErrorReporter.reportError(context, context.getClass().getName()
                    + ".StringDaysToNextLimit", e.toString());

        }
        return limitStr;

    }

}
