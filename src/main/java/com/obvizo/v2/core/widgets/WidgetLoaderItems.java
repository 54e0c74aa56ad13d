package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.content.events.loaders.BaseWidgetLoaderEvent;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of a content widget (articles, podcasts, videos, places, events in banners or grids): one
 * row of the given cell type per item of the source section (upcoming events only), capped at the
 * widget's count; a tap opens the item's detail.
 */
public class WidgetLoaderItems extends WidgetLoader {

	private final int mTypeCode;

	public WidgetLoaderItems(Context context, String widgetId, WidgetLoaderListener listener, int typeCode) {
		super(context, widgetId, listener);
		mTypeCode = typeCode;
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> data) {
		// Past events are dropped before the cap, so nbitems counts upcoming events only.
		if (Settings.getGbsettingsSectionsType(mParentSectionWidgetId) == SettingsConstants.ModuleType.EVENT) {
			data = BaseWidgetLoaderEvent.filterOldEvents(data);
		}
		// Copied because subList is a view of data, and the click listeners keep this list. For
		// example, 12 items with nbitems 5 give the first 5, and 3 items give all 3.
		final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
		List<GBWidgetItem.Builder> rows = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			// The detail screen is given the whole capped list and this row's index.
			final int position = i;
			rows.add(new GBWidgetItem.Builder(mWidgetId, mTypeCode)
					.setItem(items.get(i))
					.setId(items.get(i).getId())
					.setSpanWidth(WidgetFactory.isHalfWidth(mTypeCode) ? 2 : 1)
					.setParentWidgetSectionId(mParentSectionWidgetId)
					.setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
					.setClickListener(v -> startActivityWithAnim(
							NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, position, 0),
							R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation)));
		}
		setRows(rows);
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}
}
