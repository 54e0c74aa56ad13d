package com.obvizo.v2.core.common.utils.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

	/** A copy of the bitmap with its corners rounded by radius px (0 or less: square corners). */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		// The output is always ARGB_8888, so the area outside the rounded corners stays
		// transparent whatever the source's config.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The source is painted through the shader, so only the round rect's area shows. The rect
		// matches the source size, so CLAMP never stretches edge pixels.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// A negative radius is clamped to 0, which gives square corners.
		float r = Math.max(0, radius);
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
		return output;
	}
}
