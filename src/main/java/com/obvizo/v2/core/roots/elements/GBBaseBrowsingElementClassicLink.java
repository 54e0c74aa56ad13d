package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * A link to a section ("type": "link", or "bag" for the bag link with its item count), with the
 * colours it uses when overridable: "backgroundcolor", "selectedbackgroundcolor", "bulletcolor",
 * "bulletbackgroundcolor".
 */
public class GBBaseBrowsingElementClassicLink extends GBBaseBrowsingElementItem {

	public final int bulletColor;
	public final int bulletBackgroundColor;

	public GBBaseBrowsingElementClassicLink(JsonNode node) {
		super(node);
		// The bullet colours are read once, defaulting to white on red. The other colours are read
		// from the node on every call.
		bulletColor = Settings.color(node, "bulletcolor", Color.WHITE);
		bulletBackgroundColor = Settings.color(node, "bulletbackgroundcolor", Color.RED);
	}

	public GBSettingsFont getOverridableTitlefont() {
		// This is the element's own title font, coloured with its "color".
		return getTitleFont();
	}

	public int getOverridableBackgroundColor() {
		// Defaults to transparent when the element sets no colour.
		return Settings.color(mNode, "backgroundcolor", Color.TRANSPARENT);
	}

	public int getOverridableSelectedBackgroundColor() {
		return Settings.color(mNode, "selectedbackgroundcolor", Color.LTGRAY);
	}
}
