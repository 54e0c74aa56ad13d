/*
 * Little swipe logo row built on a plain element item. It shows the item's icon image, taken from
 * the settings bitmaps, and takes no taps.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELogoView;

/**
 * Little swipe menu logo row (the element's icon); it is not clickable.
 */
public class LittleSwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuELogoView, GBBaseBrowsingElementItem, LittleSwipeBaseElementUIParams> {

	public LittleSwipeBrowsingELogoIndicator(GBBaseBrowsingElementItem logo) {
		super(logo, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
		// Set in the constructor, so the very first bind already removes the click listener.
		setClickable(false);
	}

	@Override
	public LittleSwipeMenuELogoView getViewCell(Context context, ViewGroup parent) {
		return new LittleSwipeMenuELogoView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<LittleSwipeMenuELogoView> viewHolder, LittleSwipeBaseElementUIParams uiParameters) {
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParameters, int position, int colPos) {
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);
		// The bitmap is looked up again on each bind. No tint is applied here, unlike in the link
		// rows.
		viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()));
	}

	@Override
	public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// Parameters come from the mode and the logo's location.
		return new LittleSwipeBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
