/*
 * Opens the datastat database at schema version 4. A new file gets the datastat table from
 * onCreate; a file stored at a lower version runs onUpgrade, which adds the status column with
 * default -1 and the MS column with default 0.
 */
package com.mivonia.am.pub.main.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DataStatDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 4;

	public DataStatDbHelper(Context context) {
		super(context, DataStatTable.dbName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS datastat (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "DH" + " INTEGER," + "DM" + " INTEGER,"
				+ "DS" + " INTEGER," + "week" + " INTEGER," + "roaming" + " TEXT," + "uniqueDay" + " INTEGER," + "getMobileTxBytes" + " TEXT," + "getMobileRxBytes" + " TEXT," + "getTotalTxBytes" + " TEXT," + "getTotalRxBytes"
				+ " TEXT," + "status" + " INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each ALTER has its own try, so a failure such as an already present column skips only
		// that one.
		try {
			db.execSQL("ALTER TABLE datastat ADD COLUMN status INTEGER NOT NULL DEFAULT '-1';");
		} catch (SQLException ignored) {
		}
		try {
			db.execSQL("ALTER TABLE datastat ADD COLUMN MS LONG NOT NULL DEFAULT '0';");
		} catch (SQLException ignored) {
		}
	}
}
