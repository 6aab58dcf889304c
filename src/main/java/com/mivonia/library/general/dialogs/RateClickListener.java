/*
 * Opens the market details page of whichever app is running this code, then closes the rate
 * dialog.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener
{
	final Context context;

	final Dialog dialog;

	RateClickListener(Context context, Dialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// Because the ID comes from getPackageName at click time, every app that uses this library
		// links to its own listing.
		String packageName = context.getPackageName();

		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent("android.intent.action.VIEW", uri);

		context.startActivity(intent);

		dialog.dismiss();
	}
}
