/*
 * Caches one Typeface loaded from fonts/Titillium.ttf in a static field and sets it on whatever
 * TextView applyFont is given.
 */
package com.mivonia.library.general.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Base of the app's screens, and the place the Titillium face is taken from for single views.
 */
public class GeneralFontTitilliumActivity extends AppCompatActivity
{
	private static final String fontPath = "fonts/Titillium.ttf";

	/**
	 * Loaded from the assets on first use and kept, so each view does not load the file again.
	 */
	private static Typeface typeface;

	public static void applyFont(Context context, TextView textView)
	{
		// Only the first call's context supplies the assets; later calls reuse the cached Typeface
		// whatever context they pass.
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		}
		textView.setTypeface(typeface);
	}
}
