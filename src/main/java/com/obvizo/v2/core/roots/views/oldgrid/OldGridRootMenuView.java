package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.BrowsingListRootMenuView;

/**
 * Old grid root menu: a full-width grid of the links, three to a line, under the login cell.
 */
public class OldGridRootMenuView extends BrowsingListRootMenuView {

	public OldGridRootMenuView(Context context) {
		super(context);
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		// Picks the old grid mode's indicators and design for buildMenu.
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
	}
}
