package com.obvizo.v2.core.common.navbar.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.zicabazac.R;

/**
 * Builds the navbars of the screens and gives their heights.
 */
public class NavbarUtils {

	/**
	 * @param template the section template (-1 for none)
	 * @param collapsed true for the compact height of detail screens
	 * @param transparent true to draw the navbar without its background whatever the settings
	 * @param container the view the navbar is added to (may be null)
	 */
	public static CommonNavbar generateNavbar(Activity activity, String sectionId, int template, boolean collapsed, boolean transparent, ViewGroup container) {
		CommonNavbar navbar = new CommonNavbar(activity);
		// Transparent if either the caller or the settings ask; a caller can't force an opaque
		// bar.
		navbar.initUI(sectionId, collapsed, transparent || isNavbarTransparent(sectionId));
		if (container != null) {
			// The height is fixed at the navbar's height when added; initUI must have run first to
			// set it.
			container.addView(navbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbar.getNavBarHeight()));
		}
		return navbar;
	}

	public static boolean isNavbarTransparent(String sectionId) {
		return NavbarSettings.getGbsettingsSectionsNavbarTransparent(sectionId);
	}

	public static int getNavbarHeight(String sectionId) {
		return GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_height);
	}

	public static int getCollapsedNavbarHeight(String sectionId) {
		return GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_collapsed_height);
	}
}
