/*
 * Shows a themed, cancelable dialog whose tvShare row gets a ShareClickListener built from the
 * share text and the context. That listener is not handed the dialog, so no reference exists
 * through which it could close it.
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

public class ShareDialog
{
	public static void show(Context context, boolean isDark, String shareText)
	{
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come before setContentView, which Android enforces.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		if (isDark == true)
		{
			dialog.setContentView(LayoutIds.layout_dialog_share_dark);
		}
		else
		{
			dialog.setContentView(LayoutIds.layout_dialog_share_light);
			LinearLayout linearLayout = (LinearLayout) dialog.findViewById(ViewIds.llDialog);
			// The light layout's llDialog background must be a GradientDrawable, or this cast
			// throws ClassCastException.
			GradientDrawable gradient = (GradientDrawable) linearLayout.getBackground();
			gradient.setColor(context.getResources().getColor(ColorIds.GeneralDialogBackgroundLight));
		}
		dialog.show();

		TextView tvShare = (TextView) dialog.findViewById(ViewIds.tvShare);

		tvShare.setOnClickListener(new ShareClickListener(shareText, context));
	}
}
