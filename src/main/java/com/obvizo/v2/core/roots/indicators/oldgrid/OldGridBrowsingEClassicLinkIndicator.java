/*
 * Old grid link cell: the shared link binding with a view from the old grid package, old grid UI
 * parameters and a fixed fraction of the row width.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.common.BrowsingELinkIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBrowsingEClassicLinkView;

/**
 * Old grid menu link, three to a line.
 */
public class OldGridBrowsingEClassicLinkIndicator extends BrowsingELinkIndicator<OldGridBrowsingEClassicLinkView, OldGridBrowsingElementClassicLink, OldGridBaseElementUIParams> {

	public OldGridBrowsingEClassicLinkIndicator(OldGridBrowsingElementClassicLink objectData) {
		// The mode is fixed to old grid, whichever menu builds the cell.
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
	}

	@Override
	public OldGridBrowsingEClassicLinkView getViewCell(Context context, ViewGroup parent) {
		return new OldGridBrowsingEClassicLinkView(context);
	}

	@Override
	public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		return new OldGridBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}

	@Override
	public float getViewWidth() {
		// Writing 1f forces float division; 1 / 3 in integers would be 0 and give the cell no
		// width.
		return 1f / 3;
	}
}
