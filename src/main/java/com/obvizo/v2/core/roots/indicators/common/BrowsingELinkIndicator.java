/*
 * Shared binding for link cells whose view exposes a title, an icon and a bullet counter;
 * subclasses supply the view, the UI parameters and any width. initCell styles the bullet once per
 * view, and refreshCell rebinds the content on every bind. onSelectedChanged repaints using the UI
 * parameters kept by the last refreshCell.
 */
package com.obvizo.v2.core.roots.indicators.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.BrowsingBaseElementUIParams;
import com.obvizo.v2.core.roots.views.common.BrowsingMenuELinkView;
import com.obvizo.zicabazac.R;

/**
 * Link cell of the slate, old grid and tab bar menus: icon (tinted with the element colour unless
 * coloured), title, the bullet on a bag link, and the selected background (the element's own
 * colours when overridable).
 */
public abstract class BrowsingELinkIndicator<V extends BrowsingMenuELinkView, E extends GBBaseBrowsingElementClassicLink, U extends BrowsingBaseElementUIParams> extends GBBaseBrowsingElementIndicator<V, E, U> {

	/**
	 * Parameters of the latest bind, read by onSelectedChanged when a non-overridable link changes
	 * selection.
	 */
	private U mUIParameters;

	public BrowsingELinkIndicator(E objectData, BrowsingSettings.GBBrowsingModeType mode) {
		super(objectData, mode);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<V> viewHolder, U uiParameters) {
		int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
		viewHolder.getView().viewBulletCounter.initUI(textSize, uiParameters.bulletColor, uiParameters.bulletBackgroundColor);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter adapter, U uiParameters, int position, int colPos) {
		// Saved before super.refreshCell, because that call registers the selection observer,
		// which may call onSelectedChanged at once and read these parameters.
		mUIParameters = uiParameters;
		super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);
		E link = getObjectData();
		V view = viewHolder.getView();
		// Overridable links use their own font here and, when selected, their own background
		// colours instead of the mode's.
		view.viewTextTitle.setGBSettingsFont(link.isOverridable() ? link.getTitleFont() : uiParameters.mTitleFont);
		view.viewTextTitle.setText(link.getTitle());
		Bitmap icon = DataManager.instance().getSettingsBitmap(link.getIcon().getImageUrl());
		// Icons that are not coloured are tinted with the element colour; coloured ones are shown
		// as fetched.
		view.viewImageIcon.setImageBitmap(link.getIcon().isColored() ? icon : UiUtils.createColoredBitmap(icon, link.getColor()));
		// Only the bullet's visibility is set here; its value is not.
		view.viewBulletCounter.setVisibility("bag".equals(link.getType()) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onSelectedChanged(V view, boolean selected) {
		super.onSelectedChanged(view, selected);
		E link = getObjectData();
		if (link.isOverridable())
			view.setBackgroundColor(selected ? link.getOverridableSelectedBackgroundColor() : link.getOverridableBackgroundColor());
		else
			view.setBackgroundColor(selected ? mUIParameters.mSelectedBackgroundcolor : Color.TRANSPARENT);
		view.viewTextTitle.useSelectedColor(selected);
	}
}
