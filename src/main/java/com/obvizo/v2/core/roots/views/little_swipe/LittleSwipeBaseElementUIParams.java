/*
 * Adds the little swipe menu's own design values to the common ones. It fills them from the same
 * design node after the base class has filled its fields, and returns this for chaining.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;
import com.obvizo.v2.data.Settings;

/**
 * Little swipe menu design: background gradient or image, menu width, and whether the header and
 * footer elements are shown.
 */
public class LittleSwipeBaseElementUIParams extends BrowsingBaseElementUIParams {

	/**
	 * Read from the design's "backgroundgradient" and "backgroundimage" nodes.
	 */
	public GBSettingsGradient mBackgroundgradient;
	public GBSettingsImage mBackgroundimage;
	public BrowsingSettings.GBBrowsingMenuWidth mWidth;
	/**
	 * True unless the design turns the header or footer off.
	 */
	public boolean mHeaderEnabled;
	public boolean mFooterEnabled;

	@Override
	public LittleSwipeBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		// The common fields are filled first, so this object carries both sets of values.
		super.generateParameters(mode, location);
		JsonNode design = BrowsingSettings.getDesign();
		// path never returns null; a missing key yields a missing node, which is passed to the
		// constructor as is.
		mBackgroundgradient = new GBSettingsGradient(design.path("backgroundgradient"));
		mBackgroundimage = new GBSettingsImage(design.path("backgroundimage"));
		// The width string is converted to the enum, with MEDIUM as the default when the key is
		// absent.
		mWidth = Settings.toEnum(BrowsingSettings.GBBrowsingMenuWidth.class, Settings.getString(design, "width", null), BrowsingSettings.GBBrowsingMenuWidth.MEDIUM);
		// A missing key gives true, so the header and footer are shown by default.
		mHeaderEnabled = design.path("headerenabled").asBoolean(true);
		mFooterEnabled = design.path("footerenabled").asBoolean(true);
		return this;
	}
}
