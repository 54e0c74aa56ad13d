/*
 * Builds the navbar's text buttons. The constructor fixes the shared look: centring, minimum
 * width, side padding, one line and 15 sp. The static factories set the word from a string
 * resource and the colour from the section's button colour, read through NavbarSettings with its
 * fallback to the app's navbar settings.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.zicabazac.R;

/**
 * A navbar button: a word in the section's navbar button colour (back, close, overflow and
 * filter buttons show their name).
 */
public class CommonNavbarButton extends TextView {

	public CommonNavbarButton(Context context) {
		super(context);
		// View.generateViewId gives each button a fresh id that does not clash with the ids
		// generated for resources.
		setId(generateViewId());
		setGravity(Gravity.CENTER);
		setMinWidth(getResources().getDimensionPixelSize(R.dimen.navbar_button_min_width));
		int padding = getResources().getDimensionPixelSize(R.dimen.navbar_button_padding);
		setPadding(padding, 0, padding, 0);
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	}

	/**
	 * @param typeface the title's typeface, or null for the default one
	 */
	public void initUI(String title, int color, Typeface typeface) {
		setText(title);
		setTextColor(color);
		// A null typeface keeps the TextView's current typeface instead of resetting it.
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	/**
	 * Each named factory goes through here, so they all share the colour lookup and pass no
	 * typeface.
	 */
	private static CommonNavbarButton create(Context context, String sectionId, int titleRes) {
		CommonNavbarButton button = new CommonNavbarButton(context);
		button.initUI(context.getString(titleRes), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
		return button;
	}

	public static CommonNavbarButton createBackButton(Context context, String sectionId) {
		return create(context, sectionId, R.string.navbar_back);
	}

	public static CommonNavbarButton createCloseButton(Context context, String sectionId) {
		return create(context, sectionId, R.string.navbar_close);
	}

	public static CommonNavbarButton createOverflowButton(Context context, String sectionId) {
		return create(context, sectionId, R.string.navbar_overflow);
	}

	public static CommonNavbarButton createFilterButton(Context context, String sectionId) {
		return create(context, sectionId, R.string.navbar_filter);
	}

	public static CommonNavbarButton createHomeButton(Context context, String sectionId) {
		return create(context, sectionId, R.string.navbar_home);
	}

	public static CommonNavbarButton createMenuButton(Context context, String sectionId) {
		return create(context, sectionId, R.string.navbar_menu);
	}

	public static CommonNavbarButton createTextButton(Context context, String sectionId, String text, int textSizeSp) {
		CommonNavbarButton button = new CommonNavbarButton(context);
		button.initUI(text, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
		// Set after the constructor and initUI, so this size replaces the default 15 sp.
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		return button;
	}
}
