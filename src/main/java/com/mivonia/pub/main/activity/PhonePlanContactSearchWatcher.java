/*
 * Refilters the contact list inside the picker dialog after every text change. afterTextChanged
 * queries the content resolver at uri, keeping rows whose display_name contains the typed text, or
 * all rows when the field is empty. Results are sorted by display_name with localized collation. A
 * fresh SimpleCursorAdapter binds display_name and data1 to tv1 and tv2 and is set on the dialog's
 * listView. That listView must already hold a SimpleCursorAdapter, because its cursor is swapped
 * out before the new adapter is set.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.mivonia.am.pub.R;

class PhonePlanContactSearchWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;

    final Uri uri;

    final String[] projection;

    final Dialog dialog;



    PhonePlanContactSearchWatcher(ActivityPhonePlan plan, EditText text, Uri uri,

                                  String[] projection, Dialog dialog) {

        this.plan = plan;

        this.text = text;

        this.uri = uri;

        this.projection = projection;

        this.dialog = dialog;

    }



    @Override
    public void afterTextChanged(Editable s) {

        //-- Use the entered string as basic query phrase

        String  fragment = text.getText().toString();



        // Typing "ann" gives the argument "%ann%", so any name containing ann matches; the text is
        // passed as a bound argument, not spliced into the selection string.
        if (fragment.length() > 0) {

            final String selection = "display_name like ?";



            Cursor cursor = plan.getContentResolver().

                            query(uri, projection, selection, new String[] { "%" + fragment + "%" },

                            "display_name COLLATE LOCALIZED ASC");



            // The list is looked up in the dialog, not the activity, so the dialog's content must
            // contain a view with id listView.
            ListView listView = (ListView) dialog.findViewById(R.id.listView);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(plan.context,

                    R.layout.local_dialog_pick_contact, cursor,

                    new String[] {

                        "display_name", "data1"

                    },

                    new int[] {

                        R.id.tv1, R.id.tv2

                    });

            // The replaced adapter's cursor is closed, so each edit leaves no cursor open.
            ((SimpleCursorAdapter) listView.getAdapter()).changeCursor(null);
            listView.setAdapter(adapter);

        } else {

            // An empty field, for example after the last character is deleted, brings back the
            // full unfiltered list.
            Cursor cursor = plan.getContentResolver().

                            query(uri, projection, null, null,

                            "display_name COLLATE LOCALIZED ASC"

                            );

            ListView listView = (ListView) dialog.findViewById(R.id.listView);

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(plan.context,

                    R.layout.local_dialog_pick_contact, cursor,

                    new String[] {

                        "display_name", "data1"

                    },

                    new int[] {

                        R.id.tv1, R.id.tv2

                    });

            // The replaced adapter's cursor is closed, so each edit leaves no cursor open.
            ((SimpleCursorAdapter) listView.getAdapter()).changeCursor(null);
            listView.setAdapter(adapter);

        }

    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}



} //END PhonePlanContactSearchWatcher
