/*
 * Toolbar of the classic article reader: the base buttons on the section's navbar background
 * colour.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.navbar.NavbarSettings;

/**
 * Bottom toolbar of the classic article reader, in the navbar's colours.
 */
public class ArticleDetailClassicToolbar extends ArticleDetailBaseToolbar {

	public ArticleDetailClassicToolbar(Context context) {
		super(context);
	}

	public ArticleDetailClassicToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initUI(Activity activity, String sectionId, ArticleDetailToolbarListener listener) {
		// The base builds the buttons first; the background is then painted behind them.
		super.initUI(activity, sectionId, listener);
		setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId));
	}
}
