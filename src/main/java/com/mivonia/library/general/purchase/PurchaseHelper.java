/*
 * Holds the context, preferences, editor, log tag and debug flag it is given. Each reported
 * purchase increments a stored counter and records the current time, and the count is logged in
 * debug mode.
 */
package com.mivonia.library.general.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Bookkeeping after an in-app purchase. The caller calls onPurchaseCompleted only once the store
 * has answered RESULT_OK; nothing here checks or grants a purchase.
 */
public class PurchaseHelper
{
	private static final String purchaseCountKey = "purchaseCount";

	private static final String purchaseTimeKey = "purchaseTime";

	Context context;

	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	String appName;

	boolean debugMode;

	public PurchaseHelper(Context context, SharedPreferences prefs, SharedPreferences.Editor editor, String appName, boolean debugMode)
	{
		this.context = context;
		this.prefs = prefs;
		this.editor = editor;
		this.appName = appName;
		this.debugMode = debugMode;
	}

	/**
	 * Counts the completed purchase and keeps its time.
	 */
	public void onPurchaseCompleted()
	{
		// A missing count reads as 0, so the first purchase stores 1; prefs and editor must cover
		// the same file or the count never grows.
		int count = prefs.getInt(purchaseCountKey, 0) + 1;
		editor.putInt(purchaseCountKey, count);
		// Wall-clock milliseconds since the epoch, so a change to the device clock shifts the
		// stored time.
		editor.putLong(purchaseTimeKey, System.currentTimeMillis());
		editor.apply();

		if (debugMode)
		{
			// appName serves as the log tag.
			Log.d(appName, "Purchase completed: " + count);
		}
	}
}
