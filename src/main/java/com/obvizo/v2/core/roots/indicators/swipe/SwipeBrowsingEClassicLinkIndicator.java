/*
 * Binds a swipe-menu link element to an expandable row. getViewCell creates the row, and
 * refreshCell fills its title, font and icon and wires the expand toggle. onSelectedChanged
 * repaints the selection state, reading the UI parameters that refreshCell stored in a field.
 * getUIParameters builds the design values for the element's location, fresh on each call.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEExpandableView;

/**
 * Swipe menu link: an expandable row. A tap on a section that is not linkable (a commerce
 * collection) opens or closes its children; other sections open. The row is shown selected while
 * its element is selected and its section is the open one.
 */
public class SwipeBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEExpandableView, SwipeBrowsingElementClassicLink, SwipeBaseElementUIParams> {

	/**
	 * Design values from the latest refreshCell; onSelectedChanged reads them for a
	 * non-overridable link, so they are null until the first refresh.
	 */
	private SwipeBaseElementUIParams mUIParameters;

	public SwipeBrowsingEClassicLinkIndicator(SwipeBrowsingElementClassicLink link) {
		// Fixes this indicator to the swipe browsing mode for the base class.
		super(link, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
	}

	@Override
	public SwipeMenuEExpandableView getViewCell(Context context, ViewGroup parent) {
		return new SwipeMenuEExpandableView(context);
	}

	/**
	 * Nothing is set up per holder; the row is configured entirely in refreshCell on each bind.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder<SwipeMenuEExpandableView> viewHolder, SwipeBaseElementUIParams uiParameters) {
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<SwipeMenuEExpandableView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int position, int colPos) {
		// Stored before the base refresh runs, so onSelectedChanged can later use the same design
		// values this bind used.
		mUIParameters = uiParameters;
		final SwipeMenuEExpandableView view = viewHolder.getView();
		SwipeBrowsingElementClassicLink link = getObjectData();
		// The row gets its section id, the design, the link, and what the hosting activity reports
		// as this element's selected menu entry. The context is cast to AbsRootBrowsingActivity,
		// so a row hosted elsewhere throws ClassCastException here.
		view.initUI(link.getSectionId(), uiParameters, link, ((AbsRootBrowsingActivity) view.getContext()).getMenuElementSelected(link.getElementId()));
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);

		// An overridable link uses its own title font; otherwise the design font applies, which
		// SwipeBaseElementUIParams copies from the common title font.
		view.getViewClassicLink().getViewTextTitle().setGBSettingsFont(link.isOverridable() ? link.getOverridableTitlefont() : uiParameters.mOverridableTitleFont);
		view.getViewClassicLink().getViewTextTitle().setText(link.getTitle());
		boolean hasIcon = link.getIcon().isValid();
		if (hasIcon) {
			// The icon bitmap is looked up in DataManager by its URL. An icon not flagged as
			// coloured is tinted with the link's colour before it is shown.
			Bitmap icon = DataManager.instance().getSettingsBitmap(link.getIcon().getImageUrl());
			view.getViewClassicLink().getViewImageIcon().setImageBitmap(link.getIcon().isColored() ? icon : UiUtils.createColoredBitmap(icon, link.getColor()));
		}
		// Visibility is set in both cases, because a recycled row may still show another link's
		// icon.
		view.getViewClassicLink().getViewImageIcon().setVisibility(hasIcon ? View.VISIBLE : View.GONE);
		view.setHasIcon(hasIcon);

		// Only non-linkable rows get a listener here. An expandable one flips its open state on
		// each tap, for example open to closed. A non-expandable one has its listener cleared with
		// null.
		if (!view.isLinkable()) {
			view.setOnClickListener(view.isExpandable() ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.switchOpenedMenu(!view.isMenuIsOpened());
				}
			} : null);
		}
	}

	@Override
	protected void onSelectedChanged(SwipeMenuEExpandableView view, boolean selected) {
		SwipeBrowsingElementClassicLink link = getObjectData();
		// Active needs all three conditions: selected, a non-null section id, and a
		// case-insensitive match with the activity's current entry. For example, section "Shop"
		// with current entry "shop" is active; a null section is never active.
		boolean active = selected && link.getSectionId() != null && link.getSectionId().equalsIgnoreCase(((AbsRootBrowsingActivity) view.getContext()).getCurrentMenuEntry());
		view.getViewClassicLink().getViewTextTitle().useSelectedColor(active);
		if (link.isOverridable()) {
			// An overridable link takes both its colours from the link itself, ignoring the
			// design.
			view.getViewLayoutContent().setBackgroundColor(active ? link.getOverridableSelectedBackgroundColor() : link.getOverridableBackgroundColor());
		} else {
			// The design's selected image is used only when the row is active and the image is
			// valid. The content is then transparent so the image shows through. An active row
			// without an image gets the selected colour, and an inactive row is transparent with
			// the image view gone.
			boolean image = active && mUIParameters.mSelectedBackgroundimage.isValid();
			view.getViewLayoutContent().setBackgroundColor(active && !image ? mUIParameters.mOverridableSelectedBackgroundcolor : Color.TRANSPARENT);
			view.getViewImageBackground().setImageBitmap(image ? DataManager.instance().getSettingsBitmap(mUIParameters.mSelectedBackgroundimage.getImageUrl()) : null);
			view.getViewImageBackground().setVisibility(image ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
		return new SwipeBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
	}
}
