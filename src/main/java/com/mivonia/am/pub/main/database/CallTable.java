/*
 * Wraps the call and exception tables of the call database. A caller constructs it, calls
 * openWritable or openReadable to set the database handle that every query, insert and delete
 * uses, and calls close when done; any of those methods throws NullPointerException if no open
 * came first. Date filters compare the INTEGER columns YY, MM and DD with quoted numbers, which
 * SQLite converts to numbers, so DD>='5' is a numeric test.
 */
package com.mivonia.am.pub.main.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.am.pub.main.settings.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallTable {

	/**
	 * The database file name; CallDbHelper passes it to SQLiteOpenHelper, so both open the same
	 * file.
	 */
	static final String dbName = PrefKeys.callKey;

	private final Context context;
	private SQLiteDatabase database;
	private CallDbHelper dbHelper;

	public CallTable(Context ctx) {
		this.context = ctx;
		dbHelper = new CallDbHelper(context);
	}

	/**
	 * Selects rows from startDay onward: if day has reached startDay, only the current month's
	 * rows with DD at least startDay; otherwise the previous month's rows from startDay plus all
	 * of the current month. day is used only in that comparison.
	 */
	public Cursor queryRangeFromDay(int year, int month, int day, int startDay, String[] cols, String orderBy) {
		String where;
		if (day >= startDay) {
			where = "YY='" + year + "' and MM='" + month + "' and DD>='" + startDay + "'";
		} else {
			// In January the previous month is 12 of year - 1: month 1, day 3, startDay 10 matches
			// month 12 of year - 1 with DD>=10, or any day of month 1 of year.
			if (month > 1) {
				where = "(YY='" + year + "' and MM='" + (month - 1) + "' and DD>='" + startDay + "') or (YY='" + year + "' and MM='" + month + "')";
			} else {
				where = "(YY='" + (year - 1) + "' and MM='12' and DD>='" + startDay + "') or (YY='" + year + "' and MM='" + month + "')";
			}
		}
		return database.query("call", cols, where, null, null, null, orderBy);
	}

	public Cursor queryByDate(int year, int month, int day, String[] cols, String orderBy) {
		String where = "YY=" + "'" + year + "'" + " and " + "MM=" + "'" + month + "'" + " and " + "DD=" + "'" + day + "'";
		return database.query("call", cols, where, null, null, null, orderBy);
	}

	public Cursor queryWithSelection(String where, String[] cols) {
		return database.query("call", cols, where, null, null, null, null);
	}

	public Cursor queryExceptions(String[] cols) {
		return database.query("exception", cols, null, null, null, null, "name ASC");
	}

	public Cursor queryAllOrdered(String[] cols, String orderBy) {
		return database.query("call", cols, null, null, null, null, orderBy);
	}

	public Cursor queryWithSelectionAndOrder(String[] cols, String where, String orderBy) {
		return database.query("call", cols, where, null, null, null, orderBy);
	}

	public CallTable openReadable() {
		database = dbHelper.getReadableDatabase();
		return this;
	}

	public void deleteException(int id) {
		database.delete("exception", "_id" + "=" + id, null);
	}

	@SuppressLint("SimpleDateFormat")
	public void insertCall(int year, int month, int day, int uniqueDay, String type, int callId, String phone, int duration, String name) {
		ContentValues cv = new ContentValues();
		try {

			// Builds one second past midnight of the given day, e.g. month 3, day 7 gives year +
			// ".3.7 0:00:01", parsed in the default time zone; if parsing throws, MS gets the
			// current time instead.
			String date = year + "." + month + "." + day + " 0:00:01";
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			Date value = formatter.parse(date);
			cv.put("MS", value.getTime());
		} catch (Exception ignored) {
			cv.put("MS", System.currentTimeMillis());
		}

		cv.put("YY", year);
		cv.put("MM", month);
		cv.put("DD", day);
		cv.put("uniqueDay", uniqueDay);
		cv.put("type", type);
		cv.put("callId", callId);
		cv.put("phone", phone);
		cv.put("duration", duration);
		cv.put("name", name);
		database.insert("call", null, cv);
	}

	public void insertException(String name, String number) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("number", number);
		database.insert("exception", null, cv);
	}

	public Cursor queryDayWindow(int currentYear, int currentMonth, int currentDay, int startDay, String[] cols, String orderBy) {
		String where;
		int startYear;
		int startMonth;
		int endYear;
		int endMonth;

		startYear = currentYear;
		startMonth = currentMonth;
		// Steps back one month when currentDay has not reached startDay. For month 1, day 5,
		// startDay 10, the start becomes month 12 of currentYear - 1 and the end month 1 of
		// currentYear, so rows of month 12 with DD>=10 or of month 1 with DD<10 match.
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
		return database.query("call", cols, where, null, null, null, orderBy);
	}

	public CallTable openWritable() {
		database = dbHelper.getWritableDatabase();
		// Repeats the schema from CallDbHelper.onCreate, which only runs for a new file; IF NOT
		// EXISTS leaves existing tables as they are.
		database.execSQL("CREATE TABLE IF NOT EXISTS call (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "uniqueDay" + " INTEGER," + "type" + " TEXT," + "callId" + " INTEGER," + "phone" + " TEXT," + "name" + " TEXT," + "duration" + " INTEGER" + ");");
		database.execSQL("CREATE TABLE IF NOT EXISTS exception (" + "_id" + " INTEGER primary key autoincrement," + "name" + " TEXT," + "number" + " TEXT" + ");");
		return this;
	}

	public void close() {
		try {
			dbHelper.close();
		} catch (Exception ignored) {
		}
	}
}
