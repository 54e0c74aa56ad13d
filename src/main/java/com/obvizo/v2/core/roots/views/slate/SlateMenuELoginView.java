/*
 * Slate login cell, the same as the common one.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;

import com.obvizo.v2.core.roots.views.common.CommonMenuELoginView;

/**
 * Slate menu login cell.
 */
public class SlateMenuELoginView extends CommonMenuELoginView {

	public SlateMenuELoginView(Context context) {
		super(context);
	}
}
