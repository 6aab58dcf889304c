/*
 * Stores and queries rows of the statistic table, filtered by the AI and WF values passed in and
 * by date ranges over YY, MM and DD. openWritable or openReadable must set the database handle
 * first; both drop exceptions, so a failed first open leaves the handle null and the next query
 * throws NullPointerException. Where clauses compare INTEGER columns with quoted numbers, which
 * SQLite converts to numbers, and "==" acts like "=". Each *ByWifi method adds a WF test to its
 * unfiltered twin.
 */
package com.mivonia.am.pub.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivonia.am.pub.main.settings.PrefKeys;

public class StatisticTable {

	static final String dbName = PrefKeys.appKey;

	private final Context context;
	private SQLiteDatabase database;
	private StatisticDbHelper dbHelper;

	public StatisticTable(Context ctx) {
		this.context = ctx;
		dbHelper = new StatisticDbHelper(context);
	}

	public Cursor queryByAppId(int appId) {
		String where = "AI='" + appId + "'";
		// AUTOINCREMENT makes _id grow with each insert, so _id DESC lists the latest inserted
		// rows first.
		return database.query("statistic", new String[] { "_id", "YY", "MM", "DD", "LR", "LT", "GR", "GT", "WF" }, where, null, null, null, "_id DESC");
	}

	public Cursor queryByAppIdAndWifi(int appId, int isWifi) {
		String where = "AI='" + appId + "' and WF='" + isWifi + "'";
		return database.query("statistic", new String[] { "_id", "YY", "MM", "DD", "LR", "LT", "GR", "GT", "WF" }, where, null, null, null, "_id DESC");
	}

	/**
	 * Returns only the _id of each row with that AI, day and WF, highest first.
	 */
	public Cursor queryIdByAppDateAndWifi(int appId, int year, int month, int day, int isWifi) {
		String where = "AI='" + appId + "' and " + "YY" + "=='" + year + "' and " + "MM" + "=='" + month + "' and " + "DD" + "=='" + day + "' and WF='" + isWifi + "'";
		return database.query("statistic", new String[] { "_id" }, where, null, null, null, "_id DESC");
	}

	/**
	 * If day has reached startDay, matches the current month from startDay; otherwise the previous
	 * month from startDay or the whole current month, with month 1 reaching back to month 12 of
	 * year - 1.
	 */
	public Cursor queryRangeFromDay(int year, int month, int day, int startDay, String[] cols, String orderBy) {
		String where;
		if (day >= startDay) {
			where = "YY='" + year + "' and MM='" + month + "' and DD>='" + startDay + "'";
		} else {
			if (month > 1) {
				where = "(YY='" + year + "' and MM='" + (month - 1) + "' and DD>='" + startDay + "') or (YY='" + year + "' and MM='" + month + "')";
			} else {
				where = "(YY='" + (year - 1) + "' and MM='12' and DD>='" + startDay + "') or (YY='" + year + "' and MM='" + month + "')";
			}
		}
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryRangeFromDayByWifi(int year, int month, int day, int startDay, String[] cols, String orderBy, int isWifi) {
		String where;
		if (day >= startDay) {
			where = "YY='" + year + "' and MM='" + month + "' and DD>='" + startDay + "' and WF='" + isWifi + "'";
		} else {
			// The WF test is repeated inside each OR branch, so rows of both months are filtered
			// by it.
			if (month > 1) {
				where = "(YY='" + year + "' and MM='" + (month - 1) + "' and DD>='" + startDay + "' and WF='" + isWifi + "') or (YY='" + year + "' and MM='" + month + "' and WF='" + isWifi + "')";
			} else {
				where = "(YY='" + (year - 1) + "' and MM='12' and DD>='" + startDay + "' and WF='" + isWifi + "') or (YY='" + year + "' and MM='" + month + "' and WF='" + isWifi + "')";
			}
		}
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryByDate(int year, int month, int day, String[] cols, String orderBy) {
		String where = "YY" + "=='" + year + "' and " + "MM" + "=='" + month + "' and " + "DD" + "=='" + day + "'";
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryByDateAndWifi(int year, int month, int day, String[] cols, String orderBy, int isWifi) {
		String where = "YY" + "=='" + year + "' and " + "MM" + "=='" + month + "' and " + "DD" + "=='" + day + "' and WF='" + isWifi + "'";
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryAllOrdered(String[] cols, String orderBy) {
		return database.query("statistic", cols, null, null, null, null, orderBy);
	}

	public Cursor queryAllByWifi(String[] cols, String orderBy, int isWifi) {
		String where = "WF='" + isWifi + "'";
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryWithSelectionAndOrder(String[] cols, String where, String orderBy) {
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryWithSelectionAndOrderByWifi(String[] cols, String where, String orderBy, int isWifi) {
		String where2 = where + " and WF='" + isWifi + "'";
		// where is not put in parentheses and AND binds tighter than OR, so for "A or B" the
		// clause becomes A or (B and WF=...); the combined clause is logged at debug level.
		Log.d("queryPartAppWeek", where2);
		return database.query("statistic", cols, where2, null, null, null, orderBy);
	}

	public StatisticTable openReadable() {
		try {
			// Any exception is dropped; database keeps its earlier value, which is null before the
			// first successful open.
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
		}
		return this;
	}

	public void close() {
		try {
			dbHelper.close();
		} catch (Exception e) {
		}
	}

	public StatisticTable openWritable() {
		try {
			// Re-creates the table if missing, since onCreate only runs for a new file; failures
			// here are dropped too.
			database = dbHelper.getWritableDatabase();
			database.execSQL("CREATE TABLE IF NOT EXISTS statistic (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "RO" + " INTEGER," + "WF" + " INTEGER," + "AI" + " INTEGER," + "AN" + " TEXT," + "GR" + " LONG," + "GT" + " LONG," + "LR" + " LONG," + "LT" + " LONG" + ");");
		} catch (Exception e){
		}
		return this;
	}

	public void insertRecord(int year, int month, int day, int rom, int wifi, String an, int ai, long gr, long gt, long lr, long lt) {
		ContentValues cv = new ContentValues();
		cv.put("MS", System.currentTimeMillis());
		cv.put("YY", year);
		cv.put("MM", month);
		cv.put("DD", day);
		cv.put("RO", rom);
		cv.put("WF", wifi);
		cv.put("AN", an);
		cv.put("AI", ai);
		cv.put("GR", gr);
		cv.put("GT", gt);
		cv.put("LR", lr);
		cv.put("LT", lt);
		database.insert("statistic", null, cv);
	}

	public Cursor queryDayWindow(int currentYear, int currentMonth, int currentDay, int startDay, String[] cols, String orderBy) {
		String where;
		int startYear;
		int startMonth;
		int endYear;
		int endMonth;

		// Starts one month before the current month, then one more back if currentDay is under
		// startDay, giving a window one month earlier than queryDayWindow in the other table
		// classes. For month 3, day 20, startDay 10 the start is month 2, and rows of month 2 with
		// DD>=10 or month 3 with DD<10 match.
		if (currentMonth > 1) {
			startYear = currentYear;
			startMonth = currentMonth - 1;
		} else {
			startYear = currentYear - 1;
			startMonth = 12;
		}
		if (currentDay < startDay) {
			// When the start is already month 1, stepping back lands on month 12 of the previous
			// year: month 2, day 5, startDay 10 gives month 12 of currentYear - 1 with DD>=10 or
			// month 1 of currentYear with DD<10.
			if (startMonth > 1) {
				startMonth--;
			} else {
				startYear--;
				startMonth = 12;
			}
		}
		endMonth = startMonth + 1;
		if (endMonth > 12) {
			endMonth = 1;
			endYear = startYear + 1;
		} else {
			endYear = startYear;
		}
		where = "(YY='" + startYear + "' and MM='" + startMonth + "' and DD>='" + startDay + "') or (YY='" + endYear + "' and MM='" + endMonth + "' and DD<'" + startDay + "')";
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public Cursor queryDayWindowByWifi(int currentYear, int currentMonth, int currentDay, int startDay, String[] cols, String orderBy, int isWifi) {
		String where;
		int startYear;
		int startMonth;
		int endYear;
		int endMonth;

		// Same window arithmetic as queryDayWindow, with the WF test inside both OR branches.
		if (currentMonth > 1) {
			startYear = currentYear;
			startMonth = currentMonth - 1;
		} else {
			startYear = currentYear - 1;
			startMonth = 12;
		}
		if (currentDay < startDay) {
			if (startMonth > 1) {
				startMonth--;
			} else {
				startYear--;
				startMonth = 12;
			}
		}
		endMonth = startMonth + 1;
		if (endMonth > 12) {
			endMonth = 1;
			endYear = startYear + 1;
		} else {
			endYear = startYear;
		}
		where = "(YY='" + startYear + "' and MM='" + startMonth + "' and DD>='" + startDay + "' and WF='" + isWifi + "') or (YY='" + endYear + "' and MM='" + endMonth + "' and DD<'" + startDay + "' and WF='" + isWifi + "')";
		return database.query("statistic", cols, where, null, null, null, orderBy);
	}

	public void deleteById(int id) {
		// The id is quoted, but _id is an INTEGER primary key, so SQLite compares it as a number.
		database.delete("statistic", "_id='" + id + "'", null);
	}

}
