/*
 * Reads one settings button style from a JSON node into final fields: flags, a style enum, two
 * border colours, a title font and a background, each read with its own fallback. Jackson's path()
 * on an absent node yields a missing node, so the nested font and background are still built, from
 * empty input, when the whole button is absent. Callers use isJsonNull to tell an absent button
 * from one whose fields all took their fallbacks.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ButtonStyleV2;

/**
 * A button style of the settings: {"title", "display", "uppercase", "style", "bordercolor",
 * "selectedbordercolor", "titlefont": {...}, "background": {...}}.
 */
public class GBSettingsButton {

	private final boolean mJsonNull;
	private final String mTitle;
	private final boolean mDisplay;
	private final boolean mUppercase;
	private final ButtonStyleV2 mStyle;
	private final int mBorderColor;
	private final int mSelectedBorderColor;
	private final GBSettingsFont mTitleFont;
	private final GBSettingsBackground mBackground;

	public GBSettingsButton(JsonNode node) {
		// This is recorded before any field is read, because the fields alone cannot show whether
		// the node was there.
		mJsonNull = node.isNull() || node.isMissingNode();
		mTitle = Settings.getString(node, "title", null);
		// display falls back to true and uppercase to false when the field is absent.
		mDisplay = node.path("display").asBoolean(true);
		mUppercase = node.path("uppercase").asBoolean(false);
		// An absent style gives an empty text, which is handed to Settings.toEnum with
		// SQUARE_ROUNDED as the fallback.
		mStyle = Settings.toEnum(ButtonStyleV2.class, node.path("style").asText(), ButtonStyleV2.SQUARE_ROUNDED);
		mBorderColor = Settings.color(node, "bordercolor", Color.TRANSPARENT);
		// mBorderColor must be set first, since it is the fallback for the selected border colour.
		mSelectedBorderColor = Settings.color(node, "selectedbordercolor", mBorderColor);
		// The title font falls back to size 15 and white. The background falls back to the fixed
		// colour parsed on the next line.
		mTitleFont = new GBSettingsFont(node.path("titlefont"), 15, Color.WHITE);
		mBackground = new GBSettingsBackground(node.path("background"), Color.parseColor("#1E5AA8"));
	}

	/** True when the settings hold no button here (missing or null). */
	public boolean isJsonNull() {
		return mJsonNull;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isDisplay() {
		return mDisplay;
	}

	public boolean isUppercase() {
		return mUppercase;
	}

	public ButtonStyleV2 getStyle() {
		return mStyle;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public int getSelectedBorderColor() {
		return mSelectedBorderColor;
	}

	public GBSettingsFont getTitleFont() {
		return mTitleFont;
	}

	public GBSettingsBackground getBackground() {
		return mBackground;
	}
}
