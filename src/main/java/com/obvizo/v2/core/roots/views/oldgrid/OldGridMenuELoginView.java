/*
 * Old grid login cell that exposes the shared title and photo under profile names.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.roots.views.common.CommonMenuELoginView;

/**
 * Old grid menu login cell.
 */
public class OldGridMenuELoginView extends CommonMenuELoginView {

	public OldGridMenuELoginView(Context context) {
		super(context);
	}

	/**
	 * Returns the shared title view, the same one as getViewTextTitle.
	 */
	public TextView getViewTextProfileName() {
		return getViewTextTitle();
	}

	/**
	 * Returns the shared photo view, the same one as getViewImagePhoto.
	 */
	public ImageView getViewImageProfile() {
		return getViewImagePhoto();
	}
}
