/*
 * Checks that the manifest names ClassBackupHelper as the backup agent, and that the created agent
 * registers a preferences helper for the default shared preferences plus file helpers whose files
 * exist. The four database wrappers are opened and closed first so their files are on disk before
 * the agent is inspected.
 */
package com.mivonia.am.pub.main.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.DataStatTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.database.MessageTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/** The manifest's backup agent backs up the default preferences and the usage databases. */
@RunWith(RobolectricTestRunner.class)
public class ClassBackupHelperTest {

    @Test
    public void backsUpThePreferencesAndTheDatabaseFiles() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ClassBackupHelper.class.getName(), app.getApplicationInfo().backupAgentName);
        // Opening each wrapper for writing creates its database file; without these four steps the
        // isFile checks below would fail.
        new CallTable(app).openWritable().close();
        new MessageStore(app).openWritable().close();
        new MessageTable(app).openWritable().close();
        new DataStatTable(app).openWritable().close();

        ClassBackupHelper agent = Robolectric.buildBackupAgent(ClassBackupHelper.class).create().get();
        // The helper map and the helpers' file lists sit in private framework fields, so they are
        // read by field name through reflection.
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        String[] prefs = ReflectionHelpers.getField(helpers.get("DefaultSharedPreferences"), "mPrefGroups");
        assertEquals(PreferenceManager.getDefaultSharedPreferencesName(app), prefs[0]);
        // The agent must register exactly five helpers; only the FileBackupHelper ones get the
        // file check.
        assertEquals(5, helpers.size());
        for (BackupHelper helper : helpers.values()) {
            if (helper instanceof FileBackupHelper) {
                String[] files = ReflectionHelpers.getField(helper, "mFiles");
                // Only each helper's first file is checked, resolved against the agent's files
                // directory, with the file name as the failure message.
                assertTrue(files[0], new File(agent.getFilesDir(), files[0]).isFile());
            }
        }
    }
}
