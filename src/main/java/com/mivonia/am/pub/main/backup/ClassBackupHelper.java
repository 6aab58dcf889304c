/*
 * Android backup agent that registers one helper for the app's default shared preferences and four
 * file helpers, one for each database file named in PrefKeys. The framework then backs up and
 * restores each helper's data under its key.
 */
package com.mivonia.am.pub.main.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;

public class ClassBackupHelper extends BackupAgentHelper
{
    // Allocate a helper and add it to the backup agent
    @Override
    public void onCreate()
    {
        SharedPreferencesBackupHelper shadHelper = new SharedPreferencesBackupHelper(
                this,
                getString(R.string.PackageName) + "_preferences");
        addHelper("DefaultSharedPreferences", shadHelper);
        // FileBackupHelper names are relative to the app's files directory, so "../databases/"
        // reaches the app's databases folder.
        addHelper("Database1", new FileBackupHelper(this, "../databases/" + PrefKeys.callKey));
        addHelper("Database2", new FileBackupHelper(this, "../databases/" + PrefKeys.databaseName));
        addHelper("Database3", new FileBackupHelper(this, "../databases/" + PrefKeys.messageMmsKey));
        addHelper("Database4", new FileBackupHelper(this, "../databases/" + PrefKeys.messageKey));
    }
}
