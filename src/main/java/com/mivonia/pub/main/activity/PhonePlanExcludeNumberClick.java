/*
 * Adds a hand-typed number to the stored entries for calls or messages. onClick checks the text,
 * then passes it with the LocalExcludeNumber label to insertException on CallTable for type "call"
 * or on MessageStore for type "mess". It shows a toast, cancels both dialogs and reopens the
 * exclusion dialog so the new entry is listed. Text that fails the check only shows the
 * ThisIsTooShort toast and leaves both dialogs open.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;

class PhonePlanExcludeNumberClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final EditText text;

    final String type;

    final Dialog dialog;

    final Dialog parentDialog;



    PhonePlanExcludeNumberClick(ActivityPhonePlan plan, EditText text, String type,

                                Dialog parentDialog, Dialog dialog) {

        this.plan = plan;

        this.text = text;

        this.type = type;

        this.dialog = dialog;

        this.parentDialog = parentDialog;

    }



    @Override
    public void onClick(View v) {

        //-- Ensure phone number is valid

        final String newNumber = text.getText().toString();



        // Accepts only digits, plus signs and asterisks, four characters or more: "+123" passes,
        // while "123" and "12-34" fail and show the too-short toast.
        if (newNumber.matches("[+0-9*]+") && newNumber.length() > 3) {

            if (type.equals("call")) {

                CallTable callData = new CallTable(plan.context);

                callData.openWritable();



                callData.insertException(plan.getString(R.string.LocalExcludeNumber), newNumber);

                callData.close();



                Toast.makeText(plan.context,

                        plan.getString(R.string.LocalContactPickerAdded)

                        + "\n" + newNumber,

                        Toast.LENGTH_SHORT).show();



                // Both the number-entry dialog and the exclusion dialog it came from are cancelled
                // before showExcludeDialog builds a fresh one.
                parentDialog.cancel();

                dialog.cancel();



                plan.showExcludeDialog(type);

            } else if (type.equals("mess")) {

                MessageStore smsData = new MessageStore(plan.context);

                smsData.openWritable();



                smsData.insertException(plan.getString(R.string.LocalExcludeNumber), newNumber);

                smsData.close();



                Toast.makeText(plan.context,

                        plan.getString(R.string.LocalContactPickerAdded)

                        + "\n" + newNumber,

                        Toast.LENGTH_SHORT).show();



                parentDialog.cancel();

                dialog.cancel();



                plan.showExcludeDialog(type);

            }

        } else {

            Toast.makeText(plan.context,

                    plan.getString(R.string.ThisIsTooShort),

                    Toast.LENGTH_SHORT).show();

        }

    }

} //END PhonePlanExcludeNumberClick
