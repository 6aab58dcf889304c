/*
 * Builds the themed feedback dialog, which has a text field, a cancel row and a send row. The send
 * row's SendFeedbackListener reads the static feedbackText rather than the field itself, and gets
 * the flag and prefix for the mail subject. Every exception raised while building is caught and
 * dropped, so on failure the caller gets no signal.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivonia.library.ColorIds;
import com.mivonia.library.LayoutIds;
import com.mivonia.library.ViewIds;

public class FeedbackDialog
{
	/**
	 * Static and shared with SendFeedbackListener. It starts empty, and showFeedback never resets
	 * it, so a value from an earlier dialog stays until something changes it.
	 */
	static String feedbackText = "";

	public static void showFeedback(Context context, boolean isDark, boolean flag, String prefix)
	{
		try
		{
			Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			if (isDark == true)
			{
				dialog.setContentView(LayoutIds.layout_dialog_feedback_dark);
			}
			else
			{
				dialog.setContentView(LayoutIds.layout_dialog_feedback_light);
				LinearLayout linearLayout = (LinearLayout) dialog.findViewById(ViewIds.llDialog);

				GradientDrawable gradient = (GradientDrawable) linearLayout.getBackground();
				gradient.setColor(context.getResources().getColor(ColorIds.GeneralDialogBackgroundLight));
			}
			dialog.show();

			EditText inputText = (EditText) dialog.findViewById(ViewIds.et);
			// Places the cursor after any text already in the field. For an empty field, that is
			// position 0.
			inputText.setSelection(inputText.getText().length());

			// The watcher is handed the EditText itself.
			inputText.addTextChangedListener(new FeedbackTextWatcher(inputText));

			TextView cancel = (TextView) dialog.findViewById(ViewIds.tv1);
			cancel.setOnClickListener(new DismissListener(dialog));

			TextView save = (TextView) dialog.findViewById(ViewIds.tv2);
			// The send row keeps the dialog open unless sending proceeds. The cancel row always
			// closes it.
			save.setOnClickListener(new SendFeedbackListener(context, flag, prefix, dialog));
		}
		catch (Exception ex) {}
	}
}
