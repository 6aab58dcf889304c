/*
 * Writes rows through each database wrapper and counts what its report queries return, so a change
 * in date keys, column names or period arithmetic shows up as a wrong count. Each test opens a
 * wrapper for writing, inserts rows with explicit year, month and day, and closes every cursor
 * through count before closing the table. Calls, SMS, MMS, traffic and per-app statistics are
 * covered; the message test also checks which database file names exist.
 */
package com.mivonia.am.pub.main.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rows written through each wrapper come back through the queries the reports use. */
@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Closes the cursor after counting so a query can be passed straight in without leaking it.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void callsAreReadByDayAndPeriodAndExceptionsAreKept() {
        CallTable calls = new CallTable(context).openWritable();
        // Two March calls and one February call, the last to a number then stored as an exception.
        calls.insertCall(2024, 3, 20, 1, "1", 1, "+123456", 90, "Ann");
        calls.insertCall(2024, 3, 10, 2, "2", 2, "+123456", 30, "Ann");
        calls.insertCall(2024, 2, 16, 3, "2", 3, "+999", 60, "Bob");
        calls.insertException("Bob", "+999");
        String[] cols = {"phone", "duration"};
        // Only the 20 March row matches the exact day.
        assertEquals(1, count(calls.queryByDate(2024, 3, 20, cols, null)));
        // Period from the 15th: 2024-03-20 is in Mar 15..Apr 14, 2024-03-05 in Feb 15..Mar 14.
        assertEquals(1, count(calls.queryDayWindow(2024, 3, 20, 15, cols, null)));
        // For 5 March the window Feb 15 to Mar 14 holds the 10 March and 16 February calls, hence
        // 2.
        assertEquals(2, count(calls.queryDayWindow(2024, 3, 5, 15, cols, null)));
        // All three rows return here, the excepted number's call included.
        assertEquals(3, count(calls.queryAllOrdered(cols, "MS DESC")));
        // Column 1 of the projection is number, so the stored exception is read back unchanged.
        Cursor exceptions = calls.queryExceptions(new String[]{"name", "number"});
        exceptions.moveToFirst();
        assertEquals("+999", exceptions.getString(1));
        exceptions.close();
        calls.close();
    }

    @Test
    public void smsAndMmsHaveTheirOwnFiles() {
        MessageStore sms = new MessageStore(context).openWritable();
        // One SMS in the sms file and two MMS in message_mms, each on its own day.
        sms.insertMessage(2024, 3, 20, 1, "2", 7, "+111");
        sms.insertException("Ann", "+111");
        MessageTable mms = new MessageTable(context).openWritable();
        mms.insertMessage(2024, 3, 21, 1, "1", 8, "+222");
        mms.insertMessage(2024, 3, 22, 2, "1", 9, "+222");

        assertEquals(1, count(sms.queryDay(2024, 3, 20, new String[]{"phone"}, null)));
        // With 25 March and 1 the single SMS is found, and the MMS range query finds both MMS
        // rows.
        assertEquals(1, count(sms.queryFromDay(2024, 3, 25, 1, new String[]{"phone"}, null)));
        assertEquals(1, count(sms.queryExceptions(new String[]{"number"})));
        assertEquals(2, count(mms.queryRangeFromDay(2024, 3, 25, 1, new String[]{"phone"}, null)));
        // No MMS was written on 20 March; the SMS from that day lives in the other file and is not
        // seen.
        assertEquals(0, count(mms.queryByDate(2024, 3, 20, new String[]{"phone"}, null)));
        sms.close();
        mms.close();
        // databaseList names the files created so far: SMS and MMS are stored apart and no file
        // called message exists.
        List<String> files = Arrays.asList(context.databaseList());
        assertTrue(files.contains("sms") && files.contains("message_mms") && !files.contains("message"));
    }

    @Test
    public void trafficAndAppStatisticsAreReadByPeriod() {
        DataStatTable data = new DataStatTable(context).openWritable();
        // Opening and closing a second, readable wrapper on the same table must leave the writable
        // one usable for the inserts below.
        new DataStatTable(context).openReadable().close(); // another component's table, opened and closed
        data.insertRecord(2024, 3, 20, 100, 50, 40, 20, 1, "na");
        // Records on 20 March and 2 April; the window from the 15th around 20 March, Mar 15 to Apr
        // 14, holds both.
        data.insertRecord(2024, 4, 2, 100, 50, 40, 20, 2, "na");
        assertEquals(1, count(data.queryByDate(2024, 3, 20, new String[]{"getTotalRxBytes"})));
        assertEquals(2, count(data.queryDayWindow(2024, 3, 20, 15, new String[]{"getTotalRxBytes"})));
        data.close();

        StatisticTable apps = new StatisticTable(context).openWritable();
        // Two rows for one app on one day that differ only in the fifth argument;
        // queryByDateAndWifi with 1 keeps only the first.
        apps.insertRecord(2024, 3, 20, 0, 1, "Browser", 10010, 500, 100, 0, 0);
        apps.insertRecord(2024, 3, 20, 0, 0, "Browser", 10010, 300, 100, 0, 0);
        assertEquals(2, count(apps.queryByDate(2024, 3, 20, new String[]{"AN"}, null)));
        assertEquals(1, count(apps.queryByDateAndWifi(2024, 3, 20, new String[]{"AN"}, null, 1)));
        assertEquals(2, count(apps.queryRangeFromDay(2024, 3, 20, 1, new String[]{"AN"}, null)));
        apps.close();
    }
}
