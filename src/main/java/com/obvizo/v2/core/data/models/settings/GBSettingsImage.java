/*
 * Holds one settings image read from a JSON node: its URL, whether to tint it, and the tint
 * colour, with 0 passed as the colour's fallback.
 */
package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * An image of the settings: {"imageurl", "colored": tint it with the settings colour, "color"}.
 */
public class GBSettingsImage {

	private final String mImageUrl;
	private final boolean mColored;
	private final int mColor;

	public GBSettingsImage(JsonNode node) {
		mImageUrl = Settings.getString(node, "imageurl", null);
		mColored = node.path("colored").asBoolean(false);
		mColor = Settings.color(node, "color", 0);
	}

	/**
	 * A missing "imageurl" is read as null, so the image counts as valid only when a URL passes
	 * Utils.isStringValid.
	 */
	public boolean isValid() {
		return Utils.isStringValid(mImageUrl);
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public boolean isColored() {
		return mColored;
	}

	public int getColor() {
		return mColor;
	}
}
