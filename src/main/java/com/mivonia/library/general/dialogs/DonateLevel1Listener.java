/*
 * A click posts an empty message whose what is DonateDialog.levelOne to the handler, then
 * dismisses the donate dialog.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class DonateLevel1Listener implements View.OnClickListener
{
	final Handler handler;

	final Dialog dialog;

	DonateLevel1Listener(Handler handler, Dialog dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		handler.sendEmptyMessage(DonateDialog.levelOne);
		// sendEmptyMessage only queues the message for the handler's looper, so dismissing
		// afterwards does not cancel it.
		dialog.dismiss();
	}
}
