package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.BrowsingListRootMenuView;

/**
 * Slate root menu: a full-width list of the menu elements.
 */
public class SlateRootMenuView extends BrowsingListRootMenuView {

	public SlateRootMenuView(Context context) {
		super(context);
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		// Picks the slate mode's indicators and design for buildMenu.
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
	}
}
