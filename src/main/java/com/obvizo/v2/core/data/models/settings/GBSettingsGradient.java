/*
 * Describes a linear colour gradient from the settings and turns it into Android drawing objects.
 * These are a Shader sized to a box, a ShaderFactory that rebuilds that shader on each resize, and
 * GradientDrawables whose direction is the angle snapped down to a multiple of 45 degrees. The
 * JSON constructor parses every colour, and it enables the gradient only when the settings ask for
 * it and give at least two colours.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A colour gradient of the settings: {"enabled": bool, "colors": ["#RRGGBB", ...], "angle": degrees}
 * (angle 0 runs left to right, 90 top to bottom).
 */
public class GBSettingsGradient {

	private boolean mEnabled;
	private int[] mColors;
	private int mAngle;

	public GBSettingsGradient(boolean enabled, int[] colors, int angle) {
		mEnabled = enabled;
		mColors = colors;
		mAngle = angle;
	}

	public GBSettingsGradient(GBSettingsGradient other) {
		// The array is cloned, so changing entries in one gradient's colours leaves the other's
		// untouched.
		this(other.mEnabled, other.mColors.clone(), other.mAngle);
	}

	public GBSettingsGradient(JsonNode node) {
		JsonNode colors = node.path("colors");
		// A missing or non-array "colors" has size 0, which gives an empty array.
		mColors = new int[colors.size()];
		for (int i = 0; i < mColors.length; i++) {
			mColors[i] = Settings.parseColor(colors.get(i).asText(), 0);
		}
		// One colour or none cannot form a gradient, so such a gradient stays disabled whatever
		// "enabled" says.
		mEnabled = node.path("enabled").asBoolean(false) && mColors.length > 1;
		// The fallback of 90 gives top to bottom, both for the shader and for getOrientation.
		mAngle = node.path("angle").asInt(90);
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public int[] getColors() {
		return mColors;
	}

	public void setColors(int[] colors) {
		mColors = colors;
	}

	/** The gradient's shader over a width x height box. */
	public Shader getLinearGradient(int width, int height) {
		// Example: angle 180 over a 100x50 box gives dx = -100 and dy ≈ 0, so x0 = 100 and the
		// line runs from x 100 to x 0, right to left. Shifting the start by any negative component
		// keeps both ends inside the box.
		double rad = Math.toRadians(mAngle);
		float dx = (float) Math.cos(rad) * width;
		float dy = (float) Math.sin(rad) * height;
		float x0 = dx < 0 ? -dx : 0;
		float y0 = dy < 0 ? -dy : 0;
		return new LinearGradient(x0, y0, x0 + dx, y0 + dy, mColors, null, Shader.TileMode.CLAMP);
	}

	public ShapeDrawable.ShaderFactory getShaderFactory() {
		return new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				return getLinearGradient(width, height);
			}
		};
	}

	public Drawable generateDrawable() {
		return generateDrawable(0);
	}

	public Drawable generateDrawable(int radiusPx) {
		GradientDrawable drawable = new GradientDrawable(getOrientation(), mColors);
		drawable.setCornerRadius(radiusPx);
		return drawable;
	}

	public Drawable generateOvalDrawable() {
		GradientDrawable drawable = new GradientDrawable(getOrientation(), mColors);
		drawable.setShape(GradientDrawable.OVAL);
		return drawable;
	}

	private GradientDrawable.Orientation getOrientation() {
		// The angle is first brought into 0..359 even when negative, then divided by 45. For
		// example, -45 becomes 315, bucket 7, BL_TR, and 100 falls in bucket 2, TOP_BOTTOM.
		switch (((mAngle % 360) + 360) % 360 / 45) {
			case 0: return GradientDrawable.Orientation.LEFT_RIGHT;
			case 1: return GradientDrawable.Orientation.TL_BR;
			case 2: return GradientDrawable.Orientation.TOP_BOTTOM;
			case 3: return GradientDrawable.Orientation.TR_BL;
			case 4: return GradientDrawable.Orientation.RIGHT_LEFT;
			case 5: return GradientDrawable.Orientation.BR_TL;
			case 6: return GradientDrawable.Orientation.BOTTOM_TOP;
			default: return GradientDrawable.Orientation.BL_TR;
		}
	}
}
