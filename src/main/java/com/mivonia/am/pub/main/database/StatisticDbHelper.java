/*
 * Opens the statistic database at schema version 4, creating the statistic table for a new file;
 * for a file stored at a lower version, onUpgrade adds the MS column with default 0.
 */
package com.mivonia.am.pub.main.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class StatisticDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 4;

	public StatisticDbHelper(Context context) {
		super(context, StatisticTable.dbName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS statistic (" + "_id" + " INTEGER primary key autoincrement," + "MS" + " LONG," + "YY" + " INTEGER," + "MM" + " INTEGER," + "DD" + " INTEGER," + "RO" + " INTEGER," + "WF" + " INTEGER," + "AI" + " INTEGER," + "AN" + " TEXT," + "GR" + " LONG," + "GT" + " LONG," + "LR" + " LONG," + "LT" + " LONG" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A failed ALTER, for example on an already present MS column, is caught and ignored so
		// the open still goes on.
		try {
			db.execSQL("ALTER TABLE statistic ADD COLUMN MS LONG NOT NULL DEFAULT '0';");
		} catch (SQLException ignored) {
		}
	}
}
