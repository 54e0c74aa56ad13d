package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.obvizo.v2.core.common.navbar.NavbarSettings;

/**
 * Toolbar of the reader laid out as a column, the content of the right sliding menu.
 */
public class ArticleDetailToolbarSwipe extends ArticleDetailBaseToolbar {

	public ArticleDetailToolbarSwipe(Context context) {
		super(context);
		// Set in the constructor, before initUI adds the buttons, so they stack in a column.
		setOrientation(VERTICAL);
	}

	@Override
	public void initUI(Activity activity, String sectionId, ArticleDetailToolbarListener listener) {
		super.initUI(activity, sectionId, listener);
		// Buttons sit at the top of the menu, centred across its width.
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId));
	}
}
