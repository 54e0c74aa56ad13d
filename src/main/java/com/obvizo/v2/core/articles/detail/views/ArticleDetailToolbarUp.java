package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;

/**
 * Toolbar of the reader that sits in the navbar, its buttons in a row.
 */
public class ArticleDetailToolbarUp extends ArticleDetailBaseToolbar {

	/**
	 * Nothing is set here: no orientation, no gravity and no background of its own.
	 */
	public ArticleDetailToolbarUp(Context context) {
		super(context);
	}
}
