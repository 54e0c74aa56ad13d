/*
 * Wraps each favourite in a classic row indicator, keeping the given order. The whole batch and
 * its refresh flag go to the base adapter, and rows are laid out one per line in a linear layout.
 */
package com.obvizo.v2.core.bookmarks.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites of the bookmarks list, one classic row each.
 */
public class BookmarkListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

	public BookmarkListClassicRecyclerAdapter(Context context, String sectionId) {
		super(context, sectionId);
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	@Override
	public void addListData(List<GBItem> data, boolean refresh) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();
		for (GBItem item : data) {
			// Every item gets the same classic row, whatever its section's own template.
			indicators.add(new BookmarkListClassicIndicator(item));
		}
		addGBListIndicators(indicators, refresh);
	}
}
