/*
 * Records and reads per-day byte counters in the datastat table. openWritable or openReadable must
 * run before any other method, since each sets the database handle they all use; close releases it
 * through the helper. Rows are picked by the INTEGER columns YY, MM and DD compared with quoted
 * numbers, which SQLite converts to numbers. Queries other than queryWithSelectionAndOrder pass no
 * order, so row order is left to SQLite.
 */
package com.mivonia.am.pub.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Wraps the "datastat" table in the database named by PrefKeys.messageKey. Each instance keeps its
 * own handle, so closing one leaves the others open.
 */
public class DataStatTable {

	static final String dbName = PrefKeys.messageKey;

	private final Context context;
	private SQLiteDatabase database;
	private DataStatDbHelper dbHelper;

	public DataStatTable(Context ctx) {
		this.context = ctx;
		dbHelper = new DataStatDbHelper(context);
	}

	/**
	 * If day has reached startDay, matches only the current month from startDay on; otherwise the
	 * previous month from startDay plus every day of the current month, with month 1 reaching back
	 * to month 12 of year - 1.
	 */
	public Cursor queryRangeFromDay(int year, int month, int day, int startDay, String[] cols) {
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
		return database.query("datastat", cols, where, null, null, null, null);
	}

	/**
	 * roaming is passed as a bound argument, not concatenated into the query. Rows of the counted
	 * traffic hold "na".
	 */
	public Cursor queryByDateAndRoaming(int year, int month, int day, String roaming, String[] cols) {
		String where = "YY=" + "'" + year + "'" + " and " + "MM" + "=" + "'" + month + "'" + " and " + "DD" + "=" + "'" + day + "'" + " and roaming" + "=?";
		// String.valueOf turns a null roaming into the text "null", so the query then matches only
		// rows holding that text.
		return database.query("datastat", cols, where, new String[] { String.valueOf(roaming) }, null, null, null);
	}

	public Cursor queryByDate(int year, int month, int day, String[] cols) {
		String where = "YY=" + "'" + year + "'" + " and " + "MM=" + "'" + month + "'" + " and " + "DD=" + "'" + day + "'";
		return database.query("datastat", cols, where, null, null, null, null);
	}

	public Cursor queryWithSelectionAndOrder(String[] cols, String where, String orderBy) {
		return database.query("datastat", cols, where, null, null, null, orderBy);
	}

	public DataStatTable openReadable() {
		database = dbHelper.getReadableDatabase();
		return this;
	}

	public void close() {
		try {
			dbHelper.close();
		} catch (Exception ignored) {
		}
	}

	public void deleteById(int id) {
		database.delete("datastat", "_id" + "=" + id, null);
	}

	/**
	 * Removes every row for that date and roaming value, not just one.
	 */
	public void deleteByDate(int year, int month, int day, String roaming) {
		String where = "YY=" + "'" + year + "'" + " and " + "MM=" + "'" + month + "'" + " and " + "DD=" + "'" + day + "'";
		database.delete("datastat", where + " and roaming=?", new String[] { roaming });
	}

	/**
	 * The four byte counters go into columns declared TEXT, so SQLite stores them as text.
	 */
	public void insertRecord(int year, int month, int day, long getTotalRxBytes, long getTotalTxBytes, long getMobileRxBytes, long getMobileTxBytes, int uniqueDay, String roaming) {
		ContentValues cv = new ContentValues();
		// MS is the time of insertion, not derived from the date as in the call and message
		// tables; DH, DM, DS, week and status are not set, so they get NULL, or -1 for a status
		// column that onUpgrade added.
		cv.put("MS", System.currentTimeMillis());
		cv.put("YY", year);
		cv.put("MM", month);
		cv.put("DD", day);
		cv.put("getMobileTxBytes", getMobileTxBytes);
		cv.put("getMobileRxBytes", getMobileRxBytes);
		cv.put("getTotalTxBytes", getTotalTxBytes);
		cv.put("getTotalRxBytes", getTotalRxBytes);
		cv.put("uniqueDay", uniqueDay);
		cv.put("roaming", roaming);
		database.insert("datastat", null, cv);
	}

	/**
	 * The start month is the current one, or the one before if currentDay has not reached
	 * startDay, wrapping to month 12 of the previous year; the end month follows it. For month 6,
	 * day 3, startDay 10, rows of month 5 with DD>=10 or month 6 with DD<10 match.
	 */
	public Cursor queryDayWindow(int currentYear, int currentMonth, int currentDay, int startDay, String[] cols) {
		String where;
		int startYear;
		int startMonth;
		int endYear;
		int endMonth;

		startYear = currentYear;
		startMonth = currentMonth;
		if (currentDay < startDay) {
			startMonth--;
			// Period began in December of the previous year
			if (startMonth < 1) {
				startMonth = 12;
				startYear--;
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
		return database.query("datastat", cols, where, null, null, null, null);
	}

	public DataStatTable openWritable() {
		database = dbHelper.getWritableDatabase();
		// Repeats the onCreate schema because onCreate runs only for a new file; IF NOT EXISTS
		// leaves an existing table untouched.
		database.execSQL("CREATE TABLE IF NOT EXISTS datastat (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "DH" + " INTEGER," + "DM" + " INTEGER,"
				+ "DS" + " INTEGER," + "week" + " INTEGER," + "roaming" + " TEXT," + "uniqueDay" + " INTEGER," + "getMobileTxBytes" + " TEXT," + "getMobileRxBytes" + " TEXT," + "getTotalTxBytes" + " TEXT," + "getTotalRxBytes"
				+ " TEXT," + "status" + " INTEGER);");
		return this;
	}

}
