package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvizo.v2.core.roots.views.common.BrowsingMenuELinkView;

/**
 * Tab of the bottom tab bar: icon over the title.
 */
public class TabBarBottomMenuItemView extends BrowsingMenuELinkView {

	public TabBarBottomMenuItemView(Context context) {
		super(context, LinearLayout.VERTICAL);
	}
}
