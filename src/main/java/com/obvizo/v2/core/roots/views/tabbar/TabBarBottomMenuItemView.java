package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvizo.v2.core.roots.views.common.BrowsingMenuELinkView;

/**
 * Tab of the bottom tab bar: icon over the title, which takes the tab's whole width (so it breaks,
 * if at all, between words).
 */
public class TabBarBottomMenuItemView extends BrowsingMenuELinkView {

	public TabBarBottomMenuItemView(Context context) {
		super(context, LinearLayout.VERTICAL);
		// Only the side padding is dropped; top and bottom stay as the base set them.
		setPadding(0, getPaddingTop(), 0, getPaddingBottom());
		LinearLayout.LayoutParams title = (LinearLayout.LayoutParams) viewTextTitle.getLayoutParams();
		title.width = LayoutParams.MATCH_PARENT;
		// Zero margins and MATCH_PARENT let the title span the tab edge to edge.
		title.leftMargin = title.rightMargin = 0;
		viewTextTitle.setGravity(Gravity.CENTER_HORIZONTAL);
	}
}
