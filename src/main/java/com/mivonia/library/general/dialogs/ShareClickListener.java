/*
 * Builds a text/plain ACTION_SEND intent carrying shareText and starts it through a chooser titled
 * "SHARE" from the stored context.
 */
package com.mivonia.library.general.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Offers shareText as plain text through a chooser.
 */
final class ShareClickListener implements View.OnClickListener
{
	final String shareText;

	final Context context;

	ShareClickListener(String shareText, Context context)
	{
		this.shareText = shareText;
		this.context = context;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", shareText);
		// The chooser has the user pick a target app every time rather than using a default.
		context.startActivity(Intent.createChooser(intent, "SHARE"));
	}
}
