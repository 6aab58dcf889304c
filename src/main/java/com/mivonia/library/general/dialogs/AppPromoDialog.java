/*
 * Asks PackageManager whether each of three fixed packages is installed, and shows a promo dialog
 * only when at least one is missing. For each missing package, the dialog's row gets a listener
 * that opens that package's market page. Each installed package has its row and the matching
 * border view hidden. Each listener holds this object and reads its context field to start the
 * activity, so that context must stay usable for as long as the dialog is open.
 */
package com.mivonia.library.general.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivonia.library.ColorIds;
import com.mivonia.library.LayoutIds;
import com.mivonia.library.ViewIds;

public class AppPromoDialog
{
	/**
	 * Each package name here must match the ID hard-coded in its market listener, so that the row
	 * shown for a missing app links to that same app.
	 */
	private final String counterDataPackage = "com.mivonia.counterdata";

	private final String musicPlayerPackage = "com.mivonia.music.player";

	private final String photoViewerPackage = "com.mivonia.photoviewer";

	/**
	 * Package-private so the three market listeners can start activities through it.
	 */
	Context context;

	public AppPromoDialog(Context context)
	{
		this.context = context;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
	 * exception alone decides the result. The returned PackageInfo is ignored.
	 */
	private boolean isInstalled(String packageName)
	{
		boolean installed;

		PackageManager packageManager = context.getPackageManager();
		try
		{
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
		}

		return installed;
	}

	public void show(boolean isDark)
	{
		boolean isCounterDataInstalled = isInstalled(counterDataPackage);
		boolean isMusicPlayerInstalled = isInstalled(musicPlayerPackage);
		boolean isPhotoViewerInstalled = isInstalled(photoViewerPackage);

		// Only shown while at least one of the promoted apps is missing
		if ((isCounterDataInstalled == true) && (isMusicPlayerInstalled == true) && (isPhotoViewerInstalled == true)) {}
		else
		{
			// Example: with only the music player installed, tv2 and tvB are hidden, while tv1 and
			// tv3 stay visible and clickable.
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// requestWindowFeature must run before setContentView, or Android throws an
			// AndroidRuntimeException.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			if (isDark == true)
			{
				dialog.setContentView(LayoutIds.layout_dialog_apps_dark);
			}
			else
			{
				dialog.setContentView(LayoutIds.layout_dialog_apps_light);
				LinearLayout linearLayout = (LinearLayout) dialog.findViewById(ViewIds.llDialog);

				// The light layout's llDialog background must be a GradientDrawable, or this cast
				// throws ClassCastException. Its fill colour is replaced at runtime.
				GradientDrawable gradient = (GradientDrawable) linearLayout.getBackground();
				gradient.setColor(context.getResources().getColor(ColorIds.GeneralDialogBackgroundLight));
			}

			dialog.show();

			// Views can be looked up after show() because setContentView has already inflated
			// them.
			TextView tvCounterData = (TextView) dialog.findViewById(ViewIds.tv1);
			if (isCounterDataInstalled == false)
			{
				tvCounterData.setOnClickListener(new CounterDataMarketListener(this));
			}
			else
			{
				// Each row has its own border view (tvA, tvB, tvC), hidden along with it, so no
				// separator is left where the row was.
				TextView tvBorder = (TextView) dialog.findViewById(ViewIds.tvA);

				tvCounterData.setVisibility(View.GONE);
				tvBorder.setVisibility(View.GONE);
			}

			TextView tvMusicPlayer = (TextView) dialog.findViewById(ViewIds.tv2);
			if (isMusicPlayerInstalled == false)
			{
				tvMusicPlayer.setOnClickListener(new MusicPlayerMarketListener(this));
			}
			else
			{
				TextView tvBorder = (TextView) dialog.findViewById(ViewIds.tvB);

				tvMusicPlayer.setVisibility(View.GONE);
				tvBorder.setVisibility(View.GONE);
			}

			TextView tvPhotoViewer = (TextView) dialog.findViewById(ViewIds.tv3);
			if (isPhotoViewerInstalled == false)
			{
				tvPhotoViewer.setOnClickListener(new PhotoViewerMarketListener(this));
			}
			else
			{
				TextView tvBorder = (TextView) dialog.findViewById(ViewIds.tvC);

				tvPhotoViewer.setVisibility(View.GONE);
				tvBorder.setVisibility(View.GONE);
			}
		}
	}
}
