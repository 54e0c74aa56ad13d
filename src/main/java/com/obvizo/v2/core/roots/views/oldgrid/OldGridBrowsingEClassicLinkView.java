package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.widget.LinearLayout;

import com.obvizo.v2.core.roots.views.common.BrowsingMenuELinkView;

/**
 * Old grid menu cell: icon over the title.
 */
public class OldGridBrowsingEClassicLinkView extends BrowsingMenuELinkView {

	public OldGridBrowsingEClassicLinkView(Context context) {
		// Vertical: icon over title, centred.
		super(context, LinearLayout.VERTICAL);
	}
}
