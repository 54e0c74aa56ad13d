/*
 * Tab bar element parameters whose generateParameters returns this, so building and generating
 * chain in one expression, as in new TabBarBaseElementUIParams().generateParameters(mode,
 * location); the values themselves come from the superclass.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;

/**
 * TabBar menu design (the common design values).
 */
public class TabBarBaseElementUIParams extends BrowsingBaseElementUIParams {

	@Override
	public TabBarBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		super.generateParameters(mode, location);
		return this;
	}
}
