package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;


/**
 * Round floating action button: a coloured (or gradient) disc with a tinted icon.
 */
public class FloatingButtonView extends ImageButton {

	public FloatingButtonView(Context context) {
		super(context);
	}

	public FloatingButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(FloatingButtonUIParameters parameters) {
		setId(parameters.mButtonId);
		// A gradient is used only when it is set and enabled; otherwise the disc is
		// mBackgroundColor.
		if (parameters.mGradient != null && parameters.mGradient.isEnabled()) {
			setBackground(parameters.mGradient.generateOvalDrawable());
		} else {
			GradientDrawable disc = new GradientDrawable();
			disc.setShape(GradientDrawable.OVAL);
			disc.setColor(parameters.mBackgroundColor);
			setBackground(disc);
		}
		setImageDrawable(parameters.mIcon);
		// SRC_IN keeps the icon's shape and fills it with mIconColor, so the icon's own colours
		// never show.
		setColorFilter(parameters.mIconColor, PorterDuff.Mode.SRC_IN);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	/**
	 * Looks of a floating button: its id, disc colour or gradient, icon and icon colour.
	 */
	public static class FloatingButtonUIParameters {
		public final int mButtonId;
		public final int mBackgroundColor;
		public final int mIconColor;
		public final Drawable mIcon;
		public final GBSettingsGradient mGradient;

		public FloatingButtonUIParameters(int buttonId, int backgroundColor, int iconColor, Drawable icon, GBSettingsGradient gradient) {
			mButtonId = buttonId;
			mBackgroundColor = backgroundColor;
			mIconColor = iconColor;
			mIcon = icon;
			mGradient = gradient;
		}

		/** The section's navbar colours: its background as disc, its button colour as icon. */
		public FloatingButtonUIParameters(int buttonId, String sectionId, Drawable icon) {
			// No gradient is passed, so the disc is always the navbar's plain background colour.
			this(buttonId, NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), icon, null);
		}

		/** The same button with disc and icon colours swapped and another icon. */
		public static FloatingButtonUIParameters cloneWithInvertedColorsNewIcon(int buttonId, FloatingButtonUIParameters parameters, Drawable icon) {
			// The gradient is not carried over, so a gradient button gives a plain disc of the
			// former icon colour.
			return new FloatingButtonUIParameters(buttonId, parameters.mIconColor, parameters.mBackgroundColor, icon, null);
		}
	}
}
