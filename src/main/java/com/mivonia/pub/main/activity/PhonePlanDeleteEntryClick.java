/*
 * Deletes one stored entry when its delete control is clicked. The row id, name, number and the
 * containing ViewGroup are captured at construction. onClick passes the id to deleteException on
 * CallTable for type "call" or on MessageStore for type "mess". It then shows a toast with the
 * name and number and asks the plan to rebuild the list in group.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;

class PhonePlanDeleteEntryClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final String type;

    final int id;

    final String name;

    final String number;

    final ViewGroup group;



    PhonePlanDeleteEntryClick(ActivityPhonePlan plan, String type, int id,

                              String name, String number, ViewGroup group) {

        this.plan = plan;

        this.type = type;

        this.id = id;

        this.name = name;

        this.number = number;

        this.group = group;

    }



    @Override
    public void onClick(View v) {

        if (type.equals("call")) {

            CallTable callData = new CallTable(plan.context);

            callData.openWritable();



            // Only id selects the row; name and number serve only the toast.
            callData.deleteException(id);

            callData.close();



            Toast.makeText(plan.context,

                    plan.getString(R.string.LocalContactPickerRemoved)

                    + "\n" + name + "\n" + number,

                    Toast.LENGTH_SHORT).show();



            // Rebuilding after the delete removes the deleted row from the screen; without it, the
            // stale row and this listener would stay visible.
            plan.populateExcludedList(group, type);

        } else if (type.equals("mess")) {

            MessageStore smsData = new MessageStore(plan.context);

            smsData.openWritable();



            smsData.deleteException(id);

            smsData.close();



            Toast.makeText(plan.context,

                    plan.getString(R.string.LocalContactPickerRemoved)

                    + "\n" + name + "\n" + number,

                    Toast.LENGTH_SHORT).show();



            plan.populateExcludedList(group, type);

        }

    }

} //END PhonePlanDeleteEntryClick
