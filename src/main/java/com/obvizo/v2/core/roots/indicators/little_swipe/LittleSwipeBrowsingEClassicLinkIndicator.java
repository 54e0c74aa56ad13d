/*
 * Little swipe link row. It binds the title, icon and selection the same way the shared link cell
 * does, but as its own copy, because its view exposes getters and an info container. For bag
 * links, each bind also observes the bag variants list, and every change writes the bag count into
 * the bullet. The mode is fixed to little swipe, and the view's context must be a LifecycleOwner
 * for the bag observer.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBBagVariant;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuEClassicLinkView;

import java.util.List;

/**
 * Little swipe menu link row: icon (tinted unless coloured), title, and on a bag link the bag
 * count bullet; selected, it takes the selected background.
 */
public class LittleSwipeBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuEClassicLinkView, GBBaseBrowsingElementClassicLink, LittleSwipeBaseElementUIParams> {

	/**
	 * UI parameters of the latest bind, needed by onSelectedChanged for the non-overridable
	 * background.
	 */
	private LittleSwipeBaseElementUIParams mUIParameters;
	/**
	 * Bag observer of the last bind. It is detached before the next bind so observers do not pile
	 * up on the shared bag list.
	 */
	private Observer<List<GBBagVariant>> mBagObserver;

	public LittleSwipeBrowsingEClassicLinkIndicator(GBBaseBrowsingElementClassicLink link) {
		super(link, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
	}

	@Override
	public LittleSwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
		return new LittleSwipeMenuEClassicLinkView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> viewHolder, LittleSwipeBaseElementUIParams uiParameters) {
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(final GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParameters, int position, int colPos) {
		// Assigned before super.refreshCell, because its selection observer may call
		// onSelectedChanged right away.
		mUIParameters = uiParameters;
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);
		GBBaseBrowsingElementClassicLink link = getObjectData();
		LittleSwipeMenuEClassicLinkView view = viewHolder.getView();
		view.getViewTextTitle().setGBSettingsFont(link.isOverridable() ? link.getTitleFont() : uiParameters.mTitleFont);
		view.getViewTextTitle().setText(link.getTitle());
		Bitmap icon = DataManager.instance().getSettingsBitmap(link.getIcon().getImageUrl());
		view.getViewImageIcon().setImageBitmap(link.getIcon().isColored() ? icon : UiUtils.createColoredBitmap(icon, link.getColor()));
		boolean bag = "bag".equals(link.getType());
		// The bullet is shown for bag links and hidden for plain links.
		view.toggleBulletVisibility(bag);
		if (bag) {
			if (mBagObserver != null)
				CommerceRepository.getInstance().getBagRepository().getListBagVariants().removeObserver(mBagObserver);
			mBagObserver = new Observer<List<GBBagVariant>>() {
				@Override
				public void onChanged(List<GBBagVariant> variants) {
					// Reads the repository's bag count on each change instead of using the
					// delivered list.
					viewHolder.getView().viewBulletCounter.setBulletValue(CommerceRepository.getInstance().getBagRepository().getListBagCount(), false);
				}
			};
			// The cast needs a context that is a LifecycleOwner. The observer then stops with that
			// owner's lifecycle.
			CommerceRepository.getInstance().getBagRepository().getListBagVariants().observe((LifecycleOwner) view.getContext(), mBagObserver);
		}
	}

	@Override
	protected void onSelectedChanged(LittleSwipeMenuEClassicLinkView view, boolean selected) {
		super.onSelectedChanged(view, selected);
		GBBaseBrowsingElementClassicLink link = getObjectData();
		// Only the info container is recoloured, not the whole row.
		if (link.isOverridable())
			view.getViewInfosContainer().setBackgroundColor(selected ? link.getOverridableSelectedBackgroundColor() : link.getOverridableBackgroundColor());
		else
			view.getViewInfosContainer().setBackgroundColor(selected ? mUIParameters.mSelectedBackgroundcolor : Color.TRANSPARENT);
		view.getViewTextTitle().useSelectedColor(selected);
	}

	@Override
	public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		return new LittleSwipeBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
