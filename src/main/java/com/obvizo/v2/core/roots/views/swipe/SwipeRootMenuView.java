package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.BrowsingListRootMenuView;

/**
 * Swipe root menu: a side drawer listing the menu elements.
 */
public class SwipeRootMenuView extends BrowsingListRootMenuView {

	public SwipeRootMenuView(Context context) {
		super(context);
	}

	/**
	 * This mode is the only thing that sets this menu apart from the base list menu.
	 */
	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
	}
}
