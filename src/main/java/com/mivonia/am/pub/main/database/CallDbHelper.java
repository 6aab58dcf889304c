/*
 * Opens the call database at schema version 4. A new file gets the call and exception tables from
 * onCreate; a file stored at a lower version runs onUpgrade instead, which adds the name and MS
 * columns to call.
 */
package com.mivonia.am.pub.main.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CallDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 4;

	public CallDbHelper(Context context) {
		super(context, CallTable.dbName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS call (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "uniqueDay" + " INTEGER," + "type" + " TEXT," + "callId" + " INTEGER," + "phone" + " TEXT," + "name" + " TEXT," + "duration" + " INTEGER" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS exception (" + "_id" + " INTEGER primary key autoincrement," + "name" + " TEXT," + "number" + " TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each ALTER has its own try, so if one fails, for example because the column already
		// exists, the other still runs.
		try {
			db.execSQL("ALTER TABLE call ADD COLUMN name TEXT NOT NULL DEFAULT 'N/A';");
		} catch (SQLException ignored) {
		}
		try {
			db.execSQL("ALTER TABLE call ADD COLUMN MS LONG NOT NULL DEFAULT '0';");
		} catch (SQLException ignored) {
		}
	}
}
