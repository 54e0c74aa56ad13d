/*
 * Binds a shortcuts element to a swipe row of icons. refreshCell initialises the row with the
 * design, the element and the click listener. It then rebuilds the icon container from the
 * element's link list in order, one child per link. getUIParameters builds the shortcut design
 * from the element itself.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEShortcutView;

import java.util.List;

/**
 * Swipe menu strip of shortcut icons; the row itself is not clickable, each icon sends its link
 * to the menu's click listener.
 */
public class SwipeBrowsingEShortcutsIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEShortcutView, GBBaseBrowsingElementShortcuts, SwipeMenuEShortcutView.SwipeShortcutUIParams> {

	public SwipeBrowsingEShortcutsIndicator(GBBaseBrowsingElementShortcuts shortcuts) {
		super(shortcuts, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
		setClickable(false);
	}

	@Override
	public SwipeMenuEShortcutView getViewCell(Context context, ViewGroup parent) {
		return new SwipeMenuEShortcutView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<SwipeMenuEShortcutView> viewHolder, SwipeMenuEShortcutView.SwipeShortcutUIParams uiParameters) {
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<SwipeMenuEShortcutView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeMenuEShortcutView.SwipeShortcutUIParams uiParameters, int position, int colPos) {
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);
		SwipeMenuEShortcutView view = viewHolder.getView();
		// The listener is the one set on this indicator, for example by AbsRootMenuView.register
		// when the menu is built.
		view.initUI(uiParameters, getObjectData(), getOnElementIndicatorClickListener());
		// The container is cleared first; otherwise rebinding a recycled row would append a second
		// set of icons, for example six icons for three links.
		view.getViewShortcutsContainer().removeAllViews();
		List<GBBaseBrowsingElementShortcuts.ElementShortcutLink> links = getObjectData().getLinks();
		for (int i = 0; i < links.size(); i++) {
			// Each child gets its index and a flag for the last one. With three links the flags
			// are false, false, true; an empty list adds no children.
			view.addShortcutChild(uiParameters, links.get(i), getOnElementIndicatorClickListener(), getObjectData().getBrowsingElementLocation(), i, i == links.size() - 1);
		}
	}

	@Override
	public SwipeMenuEShortcutView.SwipeShortcutUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		// The shortcut parameters are built from this element and then resolved for its location.
		return new SwipeMenuEShortcutView.SwipeShortcutUIParams(getObjectData()).generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
