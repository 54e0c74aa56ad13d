/*
 * Separator cell for every browsing mode. Its view is styled from the separator element once, in
 * initCell. The base refreshCell then only clears click handling and tracks selection.
 */
package com.obvizo.v2.core.roots.indicators.common;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;
import com.obvizo.v2.core.roots.views.common.CommonMenuESeparatorView;

/**
 * Separator line of any menu; it is not clickable.
 */
public class CommonBrowsingESeparatorIndicator extends GBBaseBrowsingElementIndicator<CommonMenuESeparatorView, GBBaseBrowsingElementSeparator, BrowsingBaseElementUIParams> {

	public CommonBrowsingESeparatorIndicator(GBBaseBrowsingElementSeparator separator, BrowsingSettings.GBBrowsingModeType mode) {
		super(separator, mode);
		// Must run before any bind, so that the base refreshCell strips the listener and
		// clickability.
		setClickable(false);
	}

	@Override
	public CommonMenuESeparatorView getViewCell(Context context, ViewGroup parent) {
		return new CommonMenuESeparatorView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<CommonMenuESeparatorView> viewHolder, BrowsingBaseElementUIParams uiParameters) {
		viewHolder.getView().initUI(getObjectData());
	}

	@Override
	public BrowsingBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// Builds fresh parameters on each call, from the mode passed in and the separator's
		// location.
		return new BrowsingBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
