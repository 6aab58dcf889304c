package com.mivonia.am.pub.main.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivonia.am.pub.main.settings.PrefKeys;

import java.text.SimpleDateFormat;

/**
 * Wraps DatabaseHelper. Call openReadable or openWritable before any query or insert, because the
 * database field stays null until one of them runs.
 */
public class MessageStore {

	static final String DB_NAME = PrefKeys.databaseName;

	private final Context context;

	private DatabaseHelper helper;

	private SQLiteDatabase database;

	/**
	 * Constructor
	 * @param context Application's context
	 */
	public MessageStore(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);		
	}


	/**
	 * @param columns String array of column names
	 * @param whereClauseAddition String defining WHERE statement
	 * @return Cursor with query result
	 * Used to select specific messages.
	 */
	public Cursor queryWhere(String whereClauseAddition, String[] columns) {
		// The clause is passed as raw SQL with no selection arguments, so callers must supply a
		// complete condition. A null clause selects every message.
		return database.query("message", columns, whereClauseAddition, null, null, null, null);
	}

	/**
	 * @param columns String array of column names
	 * @return Cursor with query result
	 * Used to select all stored exceptions.
	 */
	public Cursor queryExceptions(String[] columns) {
		return database.query("exception", columns, null, null, null, null, "name ASC");
	}

	/**
	 * @param exceptionName String
	 * @param exceptionNumber String 
	 * Used to store an exception.
	 */
	public void insertException(String exceptionName, String exceptionNumber) {
		ContentValues cv = new ContentValues();
		cv.put("name", exceptionName);
		cv.put("number", exceptionNumber);
		database.insert("exception", null, cv);
	}

	/**
	 * @param exceptionId int
	 * Used to delete a stored exception.
	 */
	public void deleteException (int exceptionId) {
		// The id is concatenated into the clause. It matches at most one row because _id is the
		// primary key.
		database.delete("exception", "_id="+exceptionId, null);
	}

	/**
	 * @param YY Declared day's year.
	 * @param MM Declared day's month.
	 * @param DD Declared day's day.
	 * @param uniqueDay Unique day number.
	 * @param type Message type.
	 * @param messageId ID of the message.
	 * @param phone String unformatted.
	 */
	@SuppressLint("SimpleDateFormat")
	public void insertMessage (int YY, int MM, int DD, int uniqueDay, String type, int messageId, String phone) 
	{
		ContentValues cv = new ContentValues();
		try
		{
			// The stored MS value is one second past midnight of the declared day, in the default
			// time zone. For example, 2015, 3, 7 gives "2015.3.7 0:00:01".
			String timeOfDay = "0:00:01";
			String convDate = YY+"."+MM+"."+DD+" "+timeOfDay;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			// The month and day are not zero-padded, which the default lenient parser accepts.
			java.util.Date date = formatter.parse(convDate);
			long timestamp = date.getTime();            
			cv.put("MS", timestamp);
		}
		catch (Exception ex)
		{
			// If parsing fails, the row is stamped with the current time instead of the declared
			// day, so MS and YY/MM/DD can disagree.
			cv.put("MS", System.currentTimeMillis());
		}
		cv.put("YY", YY);
		cv.put("MM", MM);
		cv.put("DD", DD);
		cv.put("uniqueDay", uniqueDay);
		cv.put("type", type);
		cv.put("messageId", messageId);
		cv.put("phone", phone);
		database.insert("message", null, cv);
	}

	/**
	 * Selects messages of the current app month.
	 * @param YY Current year from calendar.
	 * @param MM Current month from calendar.
	 * @param DD Current day from calendar.
	 * @param initBillingPeriodStart Configured day when app should start new month.
	 * @param columns String array of column names
	 * @param orderBy String defining ordering
	 * 
	 */
	public Cursor queryFromDay (int YY, int MM, int DD, int initBillingPeriodStart, String[] columns, String orderBy)
	{
		String condition;
		// The period starts on day initBillingPeriodStart. The numbers are quoted, but INTEGER
		// affinity makes SQLite compare them as numbers. Example: start 15, today 2015-03-20 gives
		// March 15 onward.
		if (DD>=initBillingPeriodStart)
		{
			condition = " (YY='"+YY+"' and MM='"+MM+"' and DD>='"+initBillingPeriodStart+"') ";
		}
		else if (MM>1)
		{
			// Today is before the start day, so the period began last month. Example: start 15,
			// today 2015-03-10 gives Feb 15 onward plus all of March.
			condition = 
					// One month earlier
					" (YY='"+YY+"' and MM='"+(MM-1)+"' and DD>='"+initBillingPeriodStart+"') "+
					"or "+
					// Current month
					" (YY='"+YY+"' and MM='"+(MM)+"') ";
		}
		else
		{
			// In January the previous month is December of the year before. Example: start 15,
			// today 2015-01-10 gives 2014-12-15 onward plus January 2015.
			condition = 
					// Last month in last year
					" (YY='"+(YY-1)+"' and MM='"+12+"' and DD>='"+initBillingPeriodStart+"') "+
					"or "+
					// Current month
					" (YY='"+YY+"' and MM='"+(MM)+"') ";
		}    
		return database.query("message", columns, condition, null, null, null, orderBy);
	}

	/**
	 * Selects one full period that starts on initBillingPeriodStart and ends the day before it in
	 * the next month. Example: start 15, today 2015-01-10 gives 2014-12-15 through 2015-01-14.
	 */
	public Cursor queryMonthSpan (int YY, int MM, int DD, int initBillingPeriodStart, String[] columns, String orderBy)
	{
		// Billing period spanning two calendar months
		String condition;
		int startYear = YY;
		int startMonth = MM;
		if (DD< initBillingPeriodStart)
			startMonth = MM-1;
		// The month stepped back past January, so it wraps to December of the previous year.
		if (startMonth < 1)
		{
			startMonth = 12;
			startYear = YY - 1;
		}
		int endMonth = startMonth+1;
		int endYear = startYear;
		// The following month wraps forward. Example: start 15, today 2014-12-20 gives 2014-12-15
		// through 2015-01-14.
		if (endMonth > 12)
		{
			endMonth = 1;
			endYear = startYear + 1;
		}
		condition = 
				// Period start month
				"(YY='"+(startYear)+"' and MM='"+startMonth+"' and DD>='"+initBillingPeriodStart+"') "+
				" or "+
				// Following month
				" (YY='"+(endYear)+"' and MM='"+endMonth+"' and DD<'"+initBillingPeriodStart+"') ";
		return database.query(
				"message", 
				columns, 
				condition, 
				null,
				null, 
				null, 
				orderBy);
	}

	public Cursor queryMessages (String[] columns, String orderBy)
	{
		return database.query(
				"message", 
				columns, 
				null, 
				null,
				null, 
				null, 
				orderBy);        
	}

	public Cursor queryMessagesOrdered (String[] columns, String condition, String orderBy)
	{
		return database.query(
				"message", 
				columns, 
				condition, 
				null,
				null, 
				null, 
				orderBy);        
	}
	/**
	 * @param YY Declared day's year.
	 * @param MM Declared day's month.
	 * @param DD Declared day's day.
	 * @param columns String array of column names
	 * @param orderBy String defining ordering
	 * @return Cursor with query result
	 * Used to select data for a specific day.
	 */
	public Cursor queryDay (int YY, int MM, int DD, String[] columns, String orderBy) {
		// Matches exactly one calendar day. The uniqueDay column is not used here.
		String condition = " (YY='"+YY+"' and MM='"+MM+"' and DD='"+DD+"') ";
		return database.query("message", columns, condition, null, null, null, orderBy);
	}

	/**
	 * @return MessageStore
	 * Used to open a readable database.
	 */
	public MessageStore openReadable() {
		database = helper.getReadableDatabase();
		return this;
	}

	/**
	 * @return MessageStore
	 * Used to open a writable and readable database.
	 */
	public MessageStore openWritable() {
		// The tables are created here as well as in onCreate. IF NOT EXISTS makes this a no-op
		// once they exist. Keep both schemas identical.
		database = helper.getWritableDatabase();
		database.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER primary key autoincrement,MS LONG,YY INTEGER,MM INTEGER,DD INTEGER,uniqueDay INTEGER,type TEXT,messageId INTEGER,phone TEXT,name TEXT,date TEXT);");
		database.execSQL("CREATE TABLE IF NOT EXISTS exception (_id INTEGER primary key autoincrement,name TEXT,number TEXT);");
		return this;
	}

	/**
	 * Closes the database helper.
	 */
	public void close () {
		// Errors while closing are ignored. The store can be reopened afterwards with openReadable
		// or openWritable.
		try
		{
			helper.close();
		}
		catch (Exception ex)
		{

		}
	}
}
