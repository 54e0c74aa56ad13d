/*
 * Reads the menu design values shared by every browsing mode into public fields.
 * generateParameters fills each field from BrowsingSettings.getDesign(), with defaults for missing
 * keys, and returns this so that construction and generation chain. Subclasses call it first and
 * then add their own values from the same design node.
 */
package com.obvizo.v2.core.roots.views;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The root menu's design values that every browsing mode uses, from the settings' "browsing"
 * "design"; horizontalAlignGravity is the alignment of the given location.
 */
public class BrowsingBaseElementUIParams {

	/**
	 * The menu background, white by default; the header and footer colours fall back to it.
	 */
	public int mBackgroundcolor;
	public int mHeaderBackgroundcolor;
	public int mFooterBackgroundcolor;
	public int mSelectedBackgroundcolor;
	public int bulletColor;
	public int bulletBackgroundColor;
	/**
	 * Alignment gravities read per location; horizontalAlignGravity holds the one that applies to
	 * the location passed in.
	 */
	public int mHeaderHorizontalAlignGravity;
	public int mBodyHorizontalAlignGravity;
	public int mFooterHorizontalAlignGravity;
	public int horizontalAlignGravity;
	public GBSettingsFont mTitleFont;

	public BrowsingBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		JsonNode design = BrowsingSettings.getDesign();
		mBackgroundcolor = Settings.color(design, "backgroundcolor", Color.WHITE);
		// The header and footer fall back to the resolved background colour, not to white. For
		// example, a black background with no header colour gives a black header.
		mHeaderBackgroundcolor = Settings.color(design, "headerbackgroundcolor", mBackgroundcolor);
		mFooterBackgroundcolor = Settings.color(design, "footerbackgroundcolor", mBackgroundcolor);
		// With no keys set, selection is light grey and the bullet is white on red.
		mSelectedBackgroundcolor = Settings.color(design, "selectedbackgroundcolor", Color.LTGRAY);
		bulletColor = Settings.color(design, "bulletcolor", Color.WHITE);
		bulletBackgroundColor = Settings.color(design, "bulletbackgroundcolor", Color.RED);
		mHeaderHorizontalAlignGravity = BrowsingSettings.getDesignGravity("headeralign");
		mBodyHorizontalAlignGravity = BrowsingSettings.getDesignGravity("bodyalign");
		mFooterHorizontalAlignGravity = BrowsingSettings.getDesignGravity("footeralign");
		// HEADER takes the header alignment and FOOTER the footer alignment. Any other location,
		// including ROOT, takes the body alignment.
		horizontalAlignGravity = location == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER ? mHeaderHorizontalAlignGravity
				: location == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER ? mFooterHorizontalAlignGravity : mBodyHorizontalAlignGravity;
		mTitleFont = Settings.font(design, "titlefont");
		return this;
	}
}
