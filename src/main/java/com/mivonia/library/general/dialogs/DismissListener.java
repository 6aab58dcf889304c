/*
 * Closes the given dialog on any click, with no other effect.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener
{
	final Dialog dialog;

	DismissListener(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
