package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvizo.v2.core.roots.views.common.BrowsingMenuELinkView;

/**
 * Slate menu link row: icon beside the title.
 */
public class SlateMenuEClassicLinkView extends BrowsingMenuELinkView {

	public SlateMenuEClassicLinkView(Context context) {
		// Horizontal: icon beside title.
		super(context, LinearLayout.HORIZONTAL);
	}
}
