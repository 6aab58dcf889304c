/*
 * A click posts an empty message whose what is DonateDialog.levelTwo to the handler, then
 * dismisses the donate dialog.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class DonateLevel2Listener implements View.OnClickListener
{
	final Handler handler;

	final Dialog dialog;

	DonateLevel2Listener(Handler handler, Dialog dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		handler.sendEmptyMessage(DonateDialog.levelTwo);
		// The message is already queued, so dismissing here does not stop the handler from
		// receiving it.
		dialog.dismiss();
	}
}
