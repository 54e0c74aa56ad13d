/*
 * Binds a login element to the swipe login row. initCell applies the design once per view holder.
 * refreshCell picks one of the row's two name views by the location's alignment, hides the other
 * and records the choice on the view. The element then fills that name view and the photo.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELoginView;

/**
 * Swipe menu login row: the photo with the name under it when its location is centred, else
 * beside it.
 */
public class SwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELoginView, GBBaseBrowsingElementLogin, SwipeBaseElementUIParams> {

	public SwipeBrowsingELoginIndicator(GBBaseBrowsingElementLogin login) {
		super(login, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
	}

	@Override
	public SwipeMenuELoginView getViewCell(Context context, ViewGroup parent) {
		return new SwipeMenuELoginView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<SwipeMenuELoginView> viewHolder, SwipeBaseElementUIParams uiParameters) {
		// Runs once per holder, before any refreshCell on that view.
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<SwipeMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int position, int colPos) {
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);
		SwipeMenuELoginView view = viewHolder.getView();
		// Exact equality: only plain CENTER_HORIZONTAL puts the name under the photo. Left, right,
		// or centre combined with other gravity bits all put it to the right.
		boolean bottom = uiParameters.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL;
		GBTextView shown = bottom ? view.getViewTextProfileNameBottom() : view.getViewTextProfileNameRight();
		GBTextView hidden = bottom ? view.getViewTextProfileNameRight() : view.getViewTextProfileNameBottom();
		// Both visibilities are set on every bind, so a recycled row never shows both names at
		// once.
		hidden.setVisibility(View.GONE);
		shown.setVisibility(View.VISIBLE);
		// Lets the view know which name view is the live one for this layout.
		view.setViewTextProfileNameDisplayed(shown);
		// The container is aligned the same way as the location's design alignment.
		view.getViewRootContainer().setGravity(uiParameters.horizontalAlignGravity);
		// The element writes its own data into the chosen name view and the photo view.
		getObjectData().fillViews(shown, view.getViewImageProfile());
	}

	@Override
	public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		return new SwipeBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
