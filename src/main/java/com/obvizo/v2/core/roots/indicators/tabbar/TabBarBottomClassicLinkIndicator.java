/*
 * Indicator for a bottom tab-bar tab. Binding and click handling come from BrowsingELinkIndicator.
 * This class supplies only the tab view and the tab-bar design values for the element's location.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.common.BrowsingELinkIndicator;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomMenuItemView;

/**
 * Tab of the bottom tab bar.
 */
public class TabBarBottomClassicLinkIndicator extends BrowsingELinkIndicator<TabBarBottomMenuItemView, TabBarBrowsingElementClassicLink, TabBarBaseElementUIParams> {

	public TabBarBottomClassicLinkIndicator(TabBarBrowsingElementClassicLink objectData) {
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
	}

	@Override
	public TabBarBottomMenuItemView getViewCell(Context context, ViewGroup parent) {
		// A new tab view is made for each cell the list creates.
		return new TabBarBottomMenuItemView(context);
	}

	@Override
	public TabBarBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// Built fresh on each call from the design. The alignment chosen depends on whether the
		// element is in the header, the footer or the body.
		return new TabBarBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
