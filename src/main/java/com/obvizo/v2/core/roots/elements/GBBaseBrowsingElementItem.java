package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * One element of the root menu, read from the settings' "browsing" "elements":
 * {"id", "type", "location": header|body|footer, "sectionid", "title", "titlefont", "color", "icon",
 * "overridable"}. A link's title defaults to its section's title.
 */
public class GBBaseBrowsingElementItem {

	public enum BrowsingElementLocation {
		HEADER,
		BODY,
		FOOTER,
		ROOT
	}

	/**
	 * The getters read the node anew on every call, and a missing key falls back to its default.
	 */
	protected final JsonNode mNode;

	public GBBaseBrowsingElementItem(JsonNode node) {
		mNode = node;
	}

	public String getElementId() {
		// Null when the element has no "id".
		return Settings.getString(mNode, "id", null);
	}

	public String getType() {
		return Settings.getString(mNode, "type", "");
	}

	public BrowsingElementLocation getBrowsingElementLocation() {
		// Defaults to BODY when "location" is missing.
		return Settings.toEnum(BrowsingElementLocation.class, Settings.getString(mNode, "location", null), BrowsingElementLocation.BODY);
	}

	/**
	 * The section the element opens, if any.
	 */
	public String getSectionId() {
		return Settings.getString(mNode, "sectionid", null);
	}

	public String getTitle() {
		// Without its own "title", the element shows the title of the section it opens.
		return Settings.getString(mNode, "title", Settings.getGbsettingsSectionsTitle(getSectionId()));
	}

	public GBSettingsFont getTitleFont() {
		// The font defaults to 16 and takes the element's "color".
		return new GBSettingsFont(mNode.path("titlefont"), 16, getColor());
	}

	public int getColor() {
		return Settings.color(mNode, "color", Color.DKGRAY);
	}

	public GBSettingsImage getIcon() {
		return new GBSettingsImage(mNode.path("icon"));
	}

	/**
	 * An overridable element takes its own colours and font instead of the menu's.
	 */
	public boolean isOverridable() {
		// Without "overridable" the element follows the menu's styling.
		return mNode.path("overridable").asBoolean(false);
	}
}
