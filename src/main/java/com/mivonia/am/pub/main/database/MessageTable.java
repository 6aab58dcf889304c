/*
 * Reads and writes the message table of its database, which also holds an exception table that
 * this class creates but never queries. An open method must come first to set the shared database
 * handle, or every other method throws NullPointerException; close hands release to the helper.
 * Date filters compare the INTEGER columns YY, MM and DD with quoted numbers that SQLite converts
 * to numbers.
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

public class MessageTable {

	static final String dbName = PrefKeys.messageMmsKey;

	private final Context context;
	private SQLiteDatabase database;
	private MessageDbHelper dbHelper;

	public MessageTable(Context ctx) {
		this.context = ctx;
		dbHelper = new MessageDbHelper(context);
	}

	/**
	 * If day has reached startDay, returns the current month from startDay on; otherwise the
	 * previous month from startDay plus the whole current month, so day 3 with startDay 10 in
	 * month 4 returns month 3 with DD>=10 or any day of month 4.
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
		return database.query("message", cols, where, null, null, null, orderBy);
	}

	public Cursor queryByDate(int year, int month, int day, String[] cols, String orderBy) {
		String where = "YY=" + "'" + year + "'" + " and " + "MM=" + "'" + month + "'" + " and " + "DD=" + "'" + day + "'";
		return database.query("message", cols, where, null, null, null, orderBy);
	}

	public Cursor queryBySelection(String where, String[] cols) {
		return database.query("message", cols, where, null, null, null, null);
	}

	public Cursor queryAllOrdered(String[] cols, String orderBy) {
		return database.query("message", cols, null, null, null, null, orderBy);
	}

	public Cursor queryWithSelectionAndOrder(String[] cols, String where, String orderBy) {
		return database.query("message", cols, where, null, null, null, orderBy);
	}

	public MessageTable openReadable() {
		database = dbHelper.getReadableDatabase();
		return this;
	}

	public void close() {
		try {
			dbHelper.close();
		} catch (Exception ignored) {
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void insertMessage(int year, int month, int day, int uniqueDay, String type, int messageId, String phone) {
		ContentValues cv = new ContentValues();
		try {

			// MS is one second past midnight of the given day in the default time zone, e.g. day 7
			// of month 3 parses year + ".3.7 0:00:01"; on a parse failure the current time is
			// stored.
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
		cv.put("messageId", messageId);
		// name is not set: it is NULL in a table made by onCreate and 'N/A' where onUpgrade's
		// ALTER added the column.
		cv.put("phone", phone);
		database.insert("message", null, cv);
	}

	public Cursor queryDayWindow(int currentYear, int currentMonth, int currentDay, int startDay, String[] cols, String orderBy) {
		String where;
		int startYear;
		int startMonth;
		int endYear;
		int endMonth;

		startYear = currentYear;
		startMonth = currentMonth;
		// The start month is the current one, or the one before when currentDay is under startDay,
		// with month 1 wrapping to 12 of the previous year; the window is the start month from
		// startDay plus the following month below startDay.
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
		return database.query("message", cols, where, null, null, null, orderBy);
	}

	public MessageTable openWritable() {
		database = dbHelper.getWritableDatabase();
		// Re-creates both tables if missing, since onCreate runs only when the file is new.
		database.execSQL("CREATE TABLE IF NOT EXISTS message (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "uniqueDay" + " INTEGER," + "type" + " TEXT," + "messageId" + " INTEGER," + "phone" + " TEXT," + "name" + " TEXT" + ");");
		database.execSQL("CREATE TABLE IF NOT EXISTS exception (" + "_id" + " INTEGER primary key autoincrement," + "name" + " TEXT," + "number" + " TEXT" + ");");
		return this;
	}
}
