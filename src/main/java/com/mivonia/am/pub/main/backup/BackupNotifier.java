/*
 * Tells the Android backup manager that this app's data changed, which requests a later backup.
 */
package com.mivonia.am.pub.main.backup;

import android.app.backup.BackupManager;
import android.content.Context;

public class BackupNotifier
{
    public static void notifyDataChanged(Context ctx)
    {
        new BackupManager(ctx).dataChanged();
    }
}
