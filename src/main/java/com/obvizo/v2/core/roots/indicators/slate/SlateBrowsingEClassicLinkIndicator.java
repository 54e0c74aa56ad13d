/*
 * Slate link cell: the shared link binding with a slate view and slate UI parameters. Unlike the
 * old grid cell, it sets no width fraction of its own.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.common.BrowsingELinkIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;

/**
 * Slate menu link.
 */
public class SlateBrowsingEClassicLinkIndicator extends BrowsingELinkIndicator<SlateMenuEClassicLinkView, SlateBrowsingElementClassicLink, SlateBaseElementUIParams> {

	public SlateBrowsingEClassicLinkIndicator(SlateBrowsingElementClassicLink objectData) {
		// Always built for the slate mode.
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
	}

	@Override
	public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
		return new SlateMenuEClassicLinkView(context);
	}

	@Override
	public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// Builds fresh parameters on each call, from the mode and the link's location.
		return new SlateBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
