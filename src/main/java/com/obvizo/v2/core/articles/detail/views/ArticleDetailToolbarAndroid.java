/*
 * Gives the reader toolbar the section's navbar background colour once the base setup has run. It
 * also adds a toggle that shows or hides the bar and raises it above its siblings.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.navbar.NavbarSettings;

/**
 * Toolbar of the reader shown and hidden from the navbar's overflow button, above the pager's
 * dots.
 */
public class ArticleDetailToolbarAndroid extends ArticleDetailBaseToolbar {

	public ArticleDetailToolbarAndroid(Context context) {
		super(context);
	}

	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initUI(Activity activity, String sectionId, ArticleDetailToolbarListener listener) {
		super.initUI(activity, sectionId, listener);
		setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId));
	}

	public void toggleToolbar(Activity activity) {
		// GONE rather than INVISIBLE, so the hidden bar takes no layout space; a second call shows
		// it again.
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
		bringToFront();
	}
}
