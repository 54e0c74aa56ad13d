/*
 * Shows a single placeholder row in a linear list. The constructor adds one GoneFishingIndicator
 * for the section, and addListData ignores any data, so no other row is ever added. The
 * indicator's UI parameters are just the section id, which initCell passes on to the cell; the row
 * never refreshes.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;

import java.util.Collections;
import java.util.List;

/**
 * Adapter put on a list while its feature's addon is deactivated: one GoneFishingCell row,
 * whatever data is given.
 */
public class GoneFishingRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	public GoneFishingRecyclerAdapter(Context context, String sectionId) {
		super(context, sectionId);
		// Added with refresh true, so the list holds this row from the start.
		addGBListIndicators(Collections.singletonList(new GoneFishingIndicator(sectionId)), true);
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		// The placeholder row stays the only row.
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	private static class GoneFishingIndicator extends GBRecyclerViewIndicator<GoneFishingCell, String, String> {

		GoneFishingIndicator(String sectionId) {
			super(sectionId);
		}

		@Override
		public GoneFishingCell getViewCell(Context context, ViewGroup parent) {
			GoneFishingCell cell = new GoneFishingCell(context);
			// Fills the list's height once the parent is laid out; before that the parent height
			// is 0, which gives WRAP_CONTENT instead.
			cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<GoneFishingCell> holder, String sectionId) {
			holder.getView().initUI(holder.getView().getContext(), 0, 0, sectionId);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<GoneFishingCell> holder, GBBaseRecyclerAdapter adapter, String sectionId, int adapterPosition, int colPos) {
		}

		@Override
		public String getUIParameters(String sectionId) {
			return sectionId;
		}
	}
}
