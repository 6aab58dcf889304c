/*
 * Shows a themed, cancelable dialog with three donation rows. A tap on row N sends an empty
 * message whose what is the level-N value to the caller's Handler, then closes the dialog. What
 * each level does is left entirely to that handler.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivonia.library.ColorIds;
import com.mivonia.library.LayoutIds;
import com.mivonia.library.ViewIds;

public class DonateDialog
{
	/**
	 * These are public, static and not final, and the listeners read them at click time. The value
	 * sent is whatever these fields hold at that moment, and the caller's handler must compare
	 * msg.what against the same fields.
	 */
	public static int levelOne = 1;

	public static int levelTwo = 2;

	public static int levelThree = 3;

	public static void show(Handler handler, Context context, boolean isDark)
	{
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must come before setContentView, which Android enforces.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		if (isDark == true)
		{
			dialog.setContentView(LayoutIds.layout_dialog_donate_levels_dark);
		}
		else
		{
			dialog.setContentView(LayoutIds.layout_dialog_donate_levels_dark);
			LinearLayout linearLayout = (LinearLayout) dialog.findViewById(ViewIds.llDialog);
			// The content's llDialog background must be a GradientDrawable for this recolouring to
			// work.
			GradientDrawable gradient = (GradientDrawable) linearLayout.getBackground();
			gradient.setColor(context.getResources().getColor(ColorIds.GeneralDialogBackgroundLight));
		}
		dialog.show();

		// The tv1, tv2 and tv3 rows map to levels one, two and three, through DonateLevel1Listener
		// to DonateLevel3Listener.
		TextView tvOne = (TextView) dialog.findViewById(ViewIds.tv1);
		tvOne.setOnClickListener(new DonateLevel1Listener(handler, dialog));

		TextView tvTwo = (TextView) dialog.findViewById(ViewIds.tv2);
		tvTwo.setOnClickListener(new DonateLevel2Listener(handler, dialog));

		TextView tvThree = (TextView) dialog.findViewById(ViewIds.tv3);
		tvThree.setOnClickListener(new DonateLevel3Listener(handler, dialog));
	}
}
