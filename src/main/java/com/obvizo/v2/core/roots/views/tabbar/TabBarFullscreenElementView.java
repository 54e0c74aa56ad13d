package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvizo.v2.core.roots.views.common.BrowsingMenuELinkView;

/**
 * Cell of the tab bar's fullscreen grid (the links past the tabs): icon over the title.
 */
public class TabBarFullscreenElementView extends BrowsingMenuELinkView {

	/**
	 * VERTICAL stacks the base link view's parts, icon over title.
	 */
	public TabBarFullscreenElementView(Context context) {
		super(context, LinearLayout.VERTICAL);
	}
}
