/*
 * Little swipe login row. initCell lays out the view once for the element's location and UI
 * parameters. Each bind then lets the login element fill the title and the profile image itself.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELoginView;

/**
 * Little swipe menu login row: round photo and title.
 */
public class LittleSwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuELoginView, GBBaseBrowsingElementLogin, LittleSwipeBaseElementUIParams> {

	public LittleSwipeBrowsingELoginIndicator(GBBaseBrowsingElementLogin login) {
		super(login, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
	}

	@Override
	public LittleSwipeMenuELoginView getViewCell(Context context, ViewGroup parent) {
		return new LittleSwipeMenuELoginView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<LittleSwipeMenuELoginView> viewHolder, LittleSwipeBaseElementUIParams uiParameters) {
		// The location and parameters are applied once per view here, not on every bind.
		viewHolder.getView().initUI(uiParameters, getObjectData().getBrowsingElementLocation());
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParameters, int position, int colPos) {
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);
		// Runs after super, so the click and selection wiring is in place. Selection only toggles
		// the view's selected state, because onSelectedChanged is not overridden.
		getObjectData().fillViews(viewHolder.getView().getViewTextTitle(), viewHolder.getView().getViewImageProfile());
	}

	@Override
	public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// Builds fresh parameters on each call, from the mode and the login's location.
		return new LittleSwipeBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
