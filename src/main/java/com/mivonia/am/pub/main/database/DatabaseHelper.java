package com.mivonia.am.pub.main.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class used to create or change database,
 * When database version is changed method onUpgrade() will be called
 */
class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * @param context Application's context
	 */
	DatabaseHelper (Context context) {
		// Raising the version number makes onUpgrade run on existing installs.
		super(context, MessageStore.DB_NAME, null, 4);
	}

	/**
	 * @param db Database
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// This schema must match the one in MessageStore.openWritable.
		db.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER primary key autoincrement,MS LONG,YY INTEGER,MM INTEGER,DD INTEGER,uniqueDay INTEGER,type TEXT,messageId INTEGER,phone TEXT,name TEXT,date TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS exception (_id INTEGER primary key autoincrement,name TEXT,number TEXT);");
	}

	/**
	 * @param db Database
	 * @param oldVersion Old database version
	 * @param newVersion New database version
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade ignores the version numbers and tries each ALTER every time. The
		// SQLException for a column that already exists is swallowed, so running it again is
		// harmless. Existing rows receive the default '0'.
		try {db.execSQL("ALTER TABLE message ADD COLUMN date TEXT NOT NULL DEFAULT '0';");}catch(SQLException ex){}
		try {db.execSQL("ALTER TABLE message ADD COLUMN MS LONG NOT NULL DEFAULT '0';");}catch(SQLException ex){}
	}  
}
