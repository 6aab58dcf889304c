/*
 * Opens the market details page of the photo-viewer package with an ACTION_VIEW intent, started
 * from the owning AppPromoDialog's context.
 */
package com.mivonia.library.general.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhotoViewerMarketListener implements View.OnClickListener
{
	final AppPromoDialog promoDialog;

	PhotoViewerMarketListener(AppPromoDialog promoDialog)
	{
		this.promoDialog = promoDialog;
	}

	@Override
	public void onClick(View view)
	{
		// The ID here must stay equal to AppPromoDialog's photoViewerPackage field.
		Uri uri = Uri.parse("market://details?id=com.mivonia.photoviewer");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		promoDialog.context.startActivity(intent);
	}
}
