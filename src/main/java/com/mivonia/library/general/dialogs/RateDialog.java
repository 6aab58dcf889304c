/*
 * Shows a themed, cancelable rate dialog with two rows. The feedback row passes the theme, the
 * flag and the name (which becomes the mail subject prefix) on to FeedbackClickListener. The rate
 * row uses RateClickListener. Either row closes this dialog.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivonia.library.ColorIds;
import com.mivonia.library.LayoutIds;
import com.mivonia.library.ViewIds;

public class RateDialog
{
	/**
	 * The name parameter becomes the prefix that starts the feedback mail subject.
	 */
	public static void show(Context context, boolean isDark, boolean flag, String name)
	{
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come before setContentView, which Android enforces.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		if (isDark == true)
		{
			dialog.setContentView(LayoutIds.layout_dialog_rate_dark);
		}
		else
		{
			dialog.setContentView(LayoutIds.layout_dialog_rate_light);
			LinearLayout linearLayout = (LinearLayout) dialog.findViewById(ViewIds.llDialog);

			// The light layout's llDialog background must be a GradientDrawable, or this cast
			// throws ClassCastException.
			GradientDrawable gradient = (GradientDrawable) linearLayout.getBackground();
			gradient.setColor(context.getResources().getColor(ColorIds.GeneralDialogBackgroundLight));
		}

		dialog.show();

		TextView feedback = (TextView) dialog.findViewById(ViewIds.tvFeedback);
		feedback.setOnClickListener(new FeedbackClickListener(context, isDark, flag, name, dialog));

		TextView rate = (TextView) dialog.findViewById(ViewIds.tvRate);
		rate.setOnClickListener(new RateClickListener(context, dialog));
	}
}
