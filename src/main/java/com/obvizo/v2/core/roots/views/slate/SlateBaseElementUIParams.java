/*
 * Design values for the slate menu. It adds nothing to the common values and only narrows the
 * return type.
 */
package com.obvizo.v2.core.roots.views.slate;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;

/**
 * Slate menu design (the common design values).
 */
public class SlateBaseElementUIParams extends BrowsingBaseElementUIParams {

	@Override
	public SlateBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		// Fills the common fields and returns this object as the slate type.
		super.generateParameters(mode, location);
		return this;
	}
}
