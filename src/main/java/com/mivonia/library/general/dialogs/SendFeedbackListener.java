/*
 * Handles the feedback dialog's send row using the static FeedbackDialog.feedbackText. Text longer
 * than 10 characters is sent through a chooser as a mail intent and the dialog closes. Shorter
 * text only triggers a toast.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;
import com.mivonia.library.StringResources;

final class SendFeedbackListener implements View.OnClickListener
{
	final Context context;

	final boolean flag;

	final String prefix;
	final Dialog dialog;

	SendFeedbackListener(Context context, boolean flag, String prefix, Dialog dialog)
	{
		this.context = context;
		this.flag = flag;
		this.prefix = prefix;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// Feedback must be longer than 10 characters before it is sent
		if (FeedbackDialog.feedbackText.length() > 10)
		{
			// If the version lookup throws, this stays empty and the subject carries two spaces in
			// its place.
			String versionName = "";
			try
			{
				String packageName = context.getPackageName();
				versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}

			// Subject: prefix, app version, "(D)" or "(F)" marker, then device and Android version
			String subject;
			// Example: prefix "App", version "1.2", flag true, Android 10 at SDK 29 gives "App 1.2
			// (D) <brand> <model> (10 / 29)".
			if (flag == true) {
				subject = "" + prefix + " " + versionName + " (D) " + Build.BRAND + " " + Build.MODEL + " (" + Build.VERSION.RELEASE + " / " + Build.VERSION.SDK_INT + ")";
			} else {
				subject = "" + prefix + " " + versionName + " (F) " + Build.BRAND + " " + Build.MODEL + " (" + Build.VERSION.RELEASE + " / " + Build.VERSION.SDK_INT + ")";
			}
			Intent intent = new Intent("android.intent.action.SEND");
			// The message/rfc822 type limits the chooser to apps that declare they handle that
			// mail type.
			intent.setType("message/rfc822");
			// EXTRA_EMAIL expects a String array, even for a single recipient.
			intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@feedback.example"});
			intent.putExtra("android.intent.extra.SUBJECT", subject);
			intent.putExtra("android.intent.extra.TEXT", FeedbackDialog.feedbackText);
			// createChooser shows the picker every time, even when the user has a default mail
			// app.
			context.startActivity(Intent.createChooser(intent, "FEEDBACK"));
			dialog.dismiss();
		}
		else
		{
			// The dialog stays open so the user can keep typing.
			Toast.makeText(context, StringResources.general_feedback_short, Toast.LENGTH_LONG).show();
		}
	}
}
