/*
 * Inflates the shared link layout into a LinearLayout whose orientation decides the cell's
 * arrangement. A vertical cell is centred on both axes and a horizontal one only vertically. The
 * icon, title and bullet views are found once in the constructor and exposed both as public fields
 * and through getters.
 */
package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.zicabazac.R;

/**
 * Link cell of the slate, old grid and tab bar menus: icon, title and bag count bullet, in a row
 * or (vertical) stacked and centred.
 */
public class BrowsingMenuELinkView extends LinearLayout {

	/**
	 * Set once in the constructor from the inflated layout; they are null if the layout lacks the
	 * ids.
	 */
	public ImageView viewImageIcon;
	public GBTextView viewTextTitle;
	public BulletCounterView viewBulletCounter;

	public BrowsingMenuELinkView(Context context, int orientation) {
		super(context);
		setOrientation(orientation);
		// For example, VERTICAL gives Gravity.CENTER and HORIZONTAL gives Gravity.CENTER_VERTICAL.
		setGravity(orientation == VERTICAL ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
		// The same pixel padding, from one dimension resource, is applied on all four sides.
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		setPadding(padding, padding, padding, padding);
		// Attaching to this view makes the layout's children its own, which lets findViewById on
		// this work immediately after.
		LayoutInflater.from(context).inflate(R.layout.browsing_common_link_layout, this, true);
		viewImageIcon = findViewById(com.obvizo.v2.R.id.iv_browsing_element_icon);
		viewTextTitle = findViewById(com.obvizo.v2.R.id.tv_browsing_element_title);
		viewBulletCounter = findViewById(com.obvizo.v2.R.id.view_bullet_counter);
	}

	public ImageView getViewImageIcon() {
		return viewImageIcon;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public BulletCounterView getViewBulletCounter() {
		return viewBulletCounter;
	}
}
