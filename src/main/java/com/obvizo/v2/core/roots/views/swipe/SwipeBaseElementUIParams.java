/*
 * Adds the swipe menu's own values to the common design. generateParameters fills the base fields
 * first, then reads the margins and the selected background image from the same design node. It
 * copies two common values into overridable fields that the swipe link row reads.
 */
package com.obvizo.v2.core.roots.views.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;

/**
 * Swipe menu design: left margins (dp in the settings, px here) per location, the title font and
 * the selected row's background colour or image.
 */
public class SwipeBaseElementUIParams extends BrowsingBaseElementUIParams {

	/**
	 * Left margins in pixels for the header, body and footer locations.
	 */
	public int mHeaderMarginLeft;
	public int mBodyMarginLeft;
	public int mFooterMarginLeft;
	public GBSettingsFont mOverridableTitleFont;
	/**
	 * The selected colour and image used by rows whose link is not overridable.
	 */
	public int mOverridableSelectedBackgroundcolor;
	public GBSettingsImage mSelectedBackgroundimage;

	@Override
	public SwipeBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		super.generateParameters(mode, location);
		JsonNode design = BrowsingSettings.getDesign();
		// Each margin defaults to 16 dp when its key is missing or not a number, then is converted
		// to pixels.
		mHeaderMarginLeft = UiUtils.convertDpToPixel(design.path("headermarginleft").asInt(16));
		mBodyMarginLeft = UiUtils.convertDpToPixel(design.path("bodymarginleft").asInt(16));
		mFooterMarginLeft = UiUtils.convertDpToPixel(design.path("footermarginleft").asInt(16));
		// Copied after super has run, so these hold the resolved common title font and selected
		// colour.
		mOverridableTitleFont = mTitleFont;
		mOverridableSelectedBackgroundcolor = mSelectedBackgroundcolor;
		// Built from the "selectedbackgroundimage" node, which is a missing node, never null, when
		// the key is absent.
		mSelectedBackgroundimage = new GBSettingsImage(design.path("selectedbackgroundimage"));
		return this;
	}
}
