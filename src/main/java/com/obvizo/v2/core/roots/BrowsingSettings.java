package com.obvizo.v2.core.roots;

import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Browsing settings: the browsing modes a root can take (the settings' root type), the widths of
 * the little swipe menu, and the settings' "browsing" node: the menu's "design" and "elements".
 */
public class BrowsingSettings {

	public enum GBBrowsingModeType {
		BROWSING_MODE_SWIPE,
		BROWSING_MODE_LITTLE_SWIPE,
		BROWSING_MODE_SLATE,
		BROWSING_MODE_TABBAR,
		BROWSING_MODE_OLDGRID
	}

	public enum GBBrowsingMenuWidth {
		SMALL,
		MEDIUM,
		LARGE
	}

	public static JsonNode getDesign() {
		// Jackson's path() returns a missing node, never null, so a settings file without
		// "browsing" still yields a node that can be chained.
		return Settings.root().path("browsing").path("design");
	}

	public static JsonNode getElements() {
		return Settings.root().path("browsing").path("elements");
	}

	/**
	 * An alignment of the design: "center" or "right", else left.
	 */
	public static int getDesignGravity(String key) {
		// Any value other than "center" or "right", including a missing one, gives left.
		String align = Settings.getString(getDesign(), key, "left");
		return "center".equals(align) ? Gravity.CENTER_HORIZONTAL : "right".equals(align) ? Gravity.RIGHT : Gravity.LEFT;
	}
}
