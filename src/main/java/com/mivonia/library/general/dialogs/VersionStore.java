/*
 * Looks up the running app's versionName and stores false under that name as a key in the caller's
 * editor. If the lookup fails, it prints the stack trace and writes nothing. Example: version
 * "2.1" stores the key "2.1" with the value false.
 */
package com.mivonia.library.general.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionStore
{
	public static void recordVersion(Context context, SharedPreferences.Editor editor)
	{
		try
		{
			String packageName = context.getPackageName();
			PackageInfo packageinfo;

			packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// apply() commits every pending edit in this editor, including any the caller added
			// before this call, and writes to disk asynchronously.
			editor.putBoolean(packageinfo.versionName, false).apply();
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}
}
