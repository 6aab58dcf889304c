package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Widget backgrounds: a bitmap of the given size in pixels that runs from the top colour down to
 * the bottom colour. Equal colours give a plain fill.
 */
public class BackgroundBitmaps {

	public static Bitmap createGradientBitmap(Context context, int topColor, int bottomColor, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 0, height, topColor, bottomColor, Shader.TileMode.CLAMP));
		new Canvas(bitmap).drawRect(0, 0, width, height, paint);
		return bitmap;
	}

	public static Bitmap createBackground(Context context, int topColor, int bottomColor, int width, int height) {
		return createGradientBitmap(context, topColor, bottomColor, width, height);
	}

	public static Bitmap createBackgroundBitmap(Context context, int topColor, int bottomColor, int width, int height) {
		return createGradientBitmap(context, topColor, bottomColor, width, height);
	}
}
