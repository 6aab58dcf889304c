/*
 * The rate dialog's feedback row uses this to open the feedback dialog. It passes on the same
 * theme, flag and prefix, then closes the rate dialog it was given.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener
{
	final Context context;

	final boolean isDark;

	final boolean flag;

	final String prefix;

	final Dialog dialog;

	FeedbackClickListener(Context context, boolean isDark, boolean flag, String prefix, Dialog dialog)
	{
		this.context = context;
		this.isDark = isDark;
		this.flag = flag;
		this.prefix = prefix;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// The feedback dialog is a separate Dialog, so dismissing the rate dialog afterwards
		// leaves the new dialog open.
		FeedbackDialog.showFeedback(context, isDark, flag, prefix);
		dialog.dismiss();
	}
}
