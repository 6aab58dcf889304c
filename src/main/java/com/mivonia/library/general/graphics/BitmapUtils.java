/*
 * Paints a vertical linear gradient over a new ARGB_8888 bitmap and returns it.
 */
package com.mivonia.library.general.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Background bitmaps for views that take only an image, such as widget backgrounds.
 */
public class BitmapUtils
{
	/**
	 * A width x height bitmap filled from topColor at the top to bottomColor at the bottom. The
	 * same colour twice gives a plain fill.
	 */
	public static Bitmap createColorBitmap(int topColor, int bottomColor, int width, int height)
	{
		// width and height must be positive, or createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// The gradient runs from y=0 to y=height, so the colour changes only down the bitmap;
		// CLAMP keeps the end colours beyond that span.
		paint.setShader(new LinearGradient(0, 0, 0, height, topColor, bottomColor, Shader.TileMode.CLAMP));
		new Canvas(bitmap).drawRect(0, 0, width, height, paint);
		return bitmap;
	}
}
