/*
 * Carries one settings font: a font file URL, a size, and a normal and a selected colour, built
 * from plain values or from a JSON node with fallbacks. The typeface is resolved through
 * DataManager from the URL on each call. The static copy helper gives callers a separate instance
 * whose size they can change with setSize without touching the original.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;
import android.graphics.Typeface;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * A font of the settings: {"url": font file, "size": sp, "color": "#RRGGBB", "selectedcolor": ...}.
 */
public class GBSettingsFont {

	private String mUrlFont;
	private int mSize;
	private int mColor;
	private int mSelectedColor;

	public GBSettingsFont(String urlFont, int size, int color, int selectedColor) {
		mUrlFont = urlFont;
		mSize = size;
		mColor = color;
		mSelectedColor = selectedColor;
	}

	/** The font at node (missing fields get the given size and colour). */
	public GBSettingsFont(JsonNode node, int defaultSize, int defaultColor) {
		// Both colours take defaultColor as their fallback. A node that sets only "color"
		// therefore gets defaultColor, not "color", as its selected colour.
		this(Settings.getString(node, "url", null), node.path("size").asInt(defaultSize),
				Settings.color(node, "color", defaultColor), Settings.color(node, "selectedcolor", defaultColor));
	}

	/**
	 * A null font yields no URL, size 14, and black in both states.
	 */
	public static GBSettingsFont CloneGBSettinsFont(GBSettingsFont font) {
		if (font == null) {
			return new GBSettingsFont(null, 14, Color.BLACK, Color.BLACK);
		}
		return new GBSettingsFont(font.mUrlFont, font.mSize, font.mColor, font.mSelectedColor);
	}

	public String getUrlFont() {
		return mUrlFont;
	}

	public Typeface getTypeFace() {
		return DataManager.instance().getTypeface(mUrlFont);
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		mSize = size;
	}

	public int getColor() {
		return mColor;
	}

	public int getSelectedColor() {
		return mSelectedColor;
	}
}
