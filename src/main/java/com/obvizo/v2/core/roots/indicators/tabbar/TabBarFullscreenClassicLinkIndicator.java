/*
 * Indicator for a link in the tab bar's fullscreen grid. Binding comes from
 * BrowsingELinkIndicator. It supplies the grid cell view, the tab-bar design for the element's
 * location, and a width of a third of a line.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.common.BrowsingELinkIndicator;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenElementView;

/**
 * Link of the tab bar's fullscreen grid, three to a line.
 */
public class TabBarFullscreenClassicLinkIndicator extends BrowsingELinkIndicator<TabBarFullscreenElementView, TabBarBrowsingElementClassicLink, TabBarBaseElementUIParams> {

	public TabBarFullscreenClassicLinkIndicator(TabBarBrowsingElementClassicLink objectData) {
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
	}

	@Override
	public TabBarFullscreenElementView getViewCell(Context context, ViewGroup parent) {
		// A new grid cell view is made for each cell the list creates.
		return new TabBarFullscreenElementView(context);
	}

	@Override
	public TabBarBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// Design values are resolved per call for the element's location.
		return new TabBarBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}

	@Override
	public float getViewWidth() {
		// The width is a fraction of a line. Float division gives about 0.333, so three cells fit
		// per line; integer 1/3 would give 0.
		return 1f / 3;
	}
}
