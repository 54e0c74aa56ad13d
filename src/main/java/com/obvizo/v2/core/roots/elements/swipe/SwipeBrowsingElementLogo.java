package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * The logo element ("type": "logo"): its "image", or with "showtitle" its title text in its font
 * and "colorgradient".
 */
public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementItem {

	public SwipeBrowsingElementLogo(JsonNode node) {
		super(node);
	}

	/**
	 * False when "showtitle" is absent, so the logo shows its image by default.
	 */
	public boolean isShowTitle() {
		return mNode.path("showtitle").asBoolean(false);
	}

	/**
	 * The same text as getTitle; it is the text drawn when isShowTitle is true.
	 */
	public String getTitleText() {
		return getTitle();
	}

	/**
	 * path never returns null: an absent key gives a missing node, which the wrapper receives as
	 * is.
	 */
	public GBSettingsGradient getColorGradient() {
		return new GBSettingsGradient(mNode.path("colorgradient"));
	}

	public GBSettingsImage getImage() {
		return new GBSettingsImage(mNode.path("image"));
	}
}
