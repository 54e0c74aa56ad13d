/*
 * Design values for the old grid menu. It adds nothing to the common values and only narrows the
 * return type.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;

/**
 * OldGrid menu design (the common design values).
 */
public class OldGridBaseElementUIParams extends BrowsingBaseElementUIParams {

	@Override
	public OldGridBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		// Fills the common fields and returns this object as the old grid type.
		super.generateParameters(mode, location);
		return this;
	}
}
