/*
 * Records manual usage corrections from the dialog as rows dated today. When any of
 * plan.correctCalls, correctSms, correctMms or correctData is positive, onClick handles each
 * positive one in turn: it opens the matching table, writes the correction and closes the table.
 * After all four are handled, it calls ActivityMain.refreshData(false).
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.DataStatTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.database.MessageTable;
import com.mivonia.am.pub.main.data.UsageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

class PhonePlanSaveUsageClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;



    PhonePlanSaveUsageClick(ActivityPhonePlan plan, Dialog dialog) {

        this.plan = plan;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        //Could be  any one of  these:  plan.correctCalls, plan.correctSms,  plan.correctMms, plan.correctData

        if ( plan.correctCalls > 0 ||  plan.correctSms > 0 ||  plan.correctMms > 0 ||  plan.correctData > 0 ) {



            //-- Build current date fields

            Date now = new Date();

            // Year, month and day are formatted from a single Date, so they always agree with each
            // other.
            int year  = Integer.parseInt( new SimpleDateFormat("yyyy").format(now) );

            int month = Integer.parseInt( new SimpleDateFormat("MM").format(now) );

            int day   = Integer.parseInt( new SimpleDateFormat("dd").format(now) );

            int doyy  = UsageHelper.currentYearDay();



            //-- Check for manual call data

            if ( plan.correctCalls > 0 ) {

                CallTable callData = new CallTable(plan.context);

                callData.openWritable();



                // Minutes are multiplied by 60: a correction of 5 becomes one OUTGOING entry whose
                // duration argument is 300, labelled LocalManualEntry.
                callData.insertCall(year, month, day, doyy,

                                    "OUTGOING", 0, "0", plan.correctCalls *  60,

                                    plan.getString(R.string.LocalManualEntry)

                                   );



                callData.close();

            }



            //-- Check for manual SMS data

            if ( plan.correctSms > 0 ) {

                MessageStore smsData = new MessageStore(plan.context);

                smsData.openWritable();



                // One SENT row is inserted per message, so a correction of 3 adds three separate
                // rows.
                for (int g=1; g<= plan.correctSms; g++) {

                    smsData.insertMessage(year, month, day, doyy,

                                          "SENT", 0, "0"

                                         );

                }



                smsData.close();

            }



            //-- Check for manual MMS data

            if ( plan.correctMms > 0 ) {

                MessageTable mmsData = new MessageTable(plan.context);

                mmsData.openWritable();



                for (int g=1; g<= plan.correctMms; g++) {

                    mmsData.insertMessage(year, month, day, doyy,

                                          "SENT", 0, "0"

                                         );

                }



                mmsData.close();

            }



            //-- Check for manual data usage

            if ( plan.correctData > 0 ) {

                DataStatTable dataTable = new DataStatTable( plan.context );

                dataTable.openWritable();



                //** Blend existing usage with what user specified

                Cursor mCur;

                // The correction is taken as megabytes of received traffic on both the total and
                // the mobile counters. A value of 2 becomes 2 * 1024 * 1024 = 2097152 bytes, while
                // both transmit counters start at 0. The L suffix keeps the product a long, so
                // large values do not overflow int.
                long totalRx  = plan.correctData * 1024L * 1024;

                long totalTx  = 0;

                long mobileRx = plan.correctData * 1024L * 1024;

                long mobileTx = 0;

                // Rows are matched and written with the roaming flag as the string "true" or
                // "false", read from the "roaming" preference with false as the default.
                String roaming = Boolean.toString( plan.preferences.getBoolean("roaming", false));

                mCur = dataTable.queryByDateAndRoaming(year, month, day, roaming,

                            new String[] { "_id,getTotalRxBytes,getTotalTxBytes," +

                                           "getMobileRxBytes,getMobileTxBytes" }

                       );



                // Today's existing rows with this roaming state are added into the totals and
                // deleted, so the day ends with one merged row. For example, 1048576 bytes already
                // received plus a correction of 1 gives totalRx 2097152.
                while (mCur.moveToNext()) {

                    totalRx  += mCur.getLong(1);

                    totalTx  += mCur.getLong(2);

                    mobileRx += mCur.getLong(3);

                    mobileTx += mCur.getLong(4);



                    dataTable.deleteById( mCur.getInt(0));

                }

                mCur.close();



                dataTable.insertRecord(year, month, day,

                                       totalRx, totalTx, mobileRx, mobileTx,

                                       doyy, roaming

                                      );



                dataTable.close();

            }



            //** Final task - update statistics immediately

            ActivityMain.refreshData(false);

        }

        // This is also reached when no correction is positive, so the dialog closes without
        // anything being written.
        dialog.dismiss();

    }

} //END PhonePlanSaveUsageClick
