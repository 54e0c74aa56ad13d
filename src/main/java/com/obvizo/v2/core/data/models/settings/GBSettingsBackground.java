/*
 * Holds one settings background, read once from a JSON node into final fields: a colour, a
 * selected colour and a nested gradient built from the "gradient" sub-node.
 */
package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A background of the settings: {"color", "selectedcolor", "gradient": {...}}.
 */
public class GBSettingsBackground {

	private final int mColor;
	private final int mSelectedColor;
	private final GBSettingsGradient mGradient;

	public GBSettingsBackground(JsonNode node, int defaultColor) {
		mColor = Settings.color(node, "color", defaultColor);
		// mColor must be assigned before this line, because it is the fallback passed for the
		// selected colour.
		mSelectedColor = Settings.color(node, "selectedcolor", mColor);
		mGradient = new GBSettingsGradient(node.path("gradient"));
	}

	public int getColor() {
		return mColor;
	}

	public int getSelectedColor() {
		return mSelectedColor;
	}

	public GBSettingsGradient getGradient() {
		return mGradient;
	}
}
