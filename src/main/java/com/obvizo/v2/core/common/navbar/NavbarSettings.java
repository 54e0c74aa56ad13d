/*
 * Reads navbar settings from the JSON settings tree. For each key it uses the section's navbar
 * node if that node holds the key, and the app's navbar node otherwise. The pull-to-refresh colour
 * is read from the app node only.
 */
package com.obvizo.v2.core.common.navbar;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * Navbar settings: a section's "navbar" node, falling back to the app's "navbar" node for each
 * key the section leaves out.
 */
public class NavbarSettings {

	private static JsonNode navbar(String sectionId) {
		return Settings.section(sectionId).path("navbar");
	}

	private static JsonNode appNavbar() {
		return Settings.root().path("navbar");
	}

	/**
	 * The choice is made per key, so a section that defines only backgroundcolor still gets
	 * buttoniconcolor from the app node.
	 */
	private static JsonNode nodeWith(String sectionId, String key) {
		return navbar(sectionId).has(key) ? navbar(sectionId) : appNavbar();
	}

	/**
	 * Colour of the pull-to-refresh spinner.
	 */
	public static int getGbsettingsNavbarPulltorefresh() {
		return Settings.color(appNavbar(), "pulltorefreshcolor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
		return Settings.color(nodeWith(sectionId, "buttoniconcolor"), "buttoniconcolor", Color.WHITE);
	}

	public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
		return Settings.color(nodeWith(sectionId, "backgroundcolor"), "backgroundcolor", Color.DKGRAY);
	}

	public static GBSettingsFont getGbsettingsSectionsNavbarTitlefont(String sectionId) {
		// When neither node has titlefont, path yields a missing node, which GBSettingsFont
		// receives along with 18 and white.
		return new GBSettingsFont(nodeWith(sectionId, "titlefont").path("titlefont"), 18, Color.WHITE);
	}

	public static boolean getGbsettingsSectionsNavbarTransparent(String sectionId) {
		// Jackson's asBoolean(false) gives false when neither node has the key.
		return nodeWith(sectionId, "transparent").path("transparent").asBoolean(false);
	}

	public static String getGbsettingsSectionsNavbarLogoImageurl(String sectionId) {
		return Settings.getString(nodeWith(sectionId, "logoimageurl"), "logoimageurl", null);
	}
}
