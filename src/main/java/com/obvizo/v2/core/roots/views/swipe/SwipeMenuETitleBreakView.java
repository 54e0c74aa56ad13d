/*
 * A FrameLayout holding one full-width label, which initUI creates.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Swipe menu title break: one label.
 */
public class SwipeMenuETitleBreakView extends FrameLayout {

	private GBTextView viewTextTitle;

	public SwipeMenuETitleBreakView(Context context) {
		super(context);
	}

	/**
	 * Creates the label only on the first call, so repeated calls add no second label. Before any
	 * call, the getter returns null.
	 */
	public void initUI() {
		if (viewTextTitle == null) {
			viewTextTitle = new GBTextView(getContext());
			addView(viewTextTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
}
