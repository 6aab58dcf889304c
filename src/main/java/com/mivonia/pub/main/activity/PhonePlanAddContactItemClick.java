/*
 * Handles a tap on a contact row in the picker list. It reads the name and number shown in that
 * row and passes them to insertException: on CallTable when type is "call", on MessageStore when
 * type is "mess". It then shows a toast with both values. Any other type does nothing.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;

class PhonePlanAddContactItemClick implements AdapterView.OnItemClickListener {

    final ActivityPhonePlan plan;

    final String type;



    PhonePlanAddContactItemClick(ActivityPhonePlan plan, String type) {

        this.plan = plan;

        this.type = type;

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        // The row view must hold tv1 and tv2; the contact search watcher binds display_name and
        // data1 to these ids.
        final String name = ((TextView) v.findViewById(R.id.tv1)).getText().toString();

        final String number = ((TextView) v.findViewById(R.id.tv2)).getText().toString();



        if (type.equals("call")) {

            CallTable callData = new CallTable(plan.context);

            // The table is opened writable just before insertException and closed right after, so
            // no handle stays open between taps.
            callData.openWritable();



            callData.insertException(name, number);

            callData.close();



            Toast.makeText(plan.context,

                    plan.getString(R.string.LocalContactPickerAdded)

                    + "\n" + name + "\n" + number,

                    Toast.LENGTH_SHORT).show();

        } else if (type.equals("mess")) {

            MessageStore smsData = new MessageStore(plan.context);

            smsData.openWritable();



            smsData.insertException(name, number);

            smsData.close();



            Toast.makeText(plan.context,

                    plan.getString(R.string.LocalContactPickerAdded)

                    + "\n" + name + "\n" + number,

                    Toast.LENGTH_SHORT).show();

        }

    }

} //END PhonePlanAddContactItemClick
