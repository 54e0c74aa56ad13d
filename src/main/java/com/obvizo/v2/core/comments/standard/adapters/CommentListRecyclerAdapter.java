/*
 * Turns a list of comments into rows of a linear recycler list. addListData wraps each comment in
 * a CommentIndicator and hands them to the base adapter, which then asks each indicator for its
 * cell, for a one-time setup with the UI parameters, and for a refresh with its comment. All
 * indicators of one adapter share the adapter's single parameters object, built from the section's
 * settings the first time any indicator asks for it.
 */
package com.obvizo.v2.core.comments.standard.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.comments.standard.views.CommentListCell;
import com.obvizo.v2.core.comments.standard.views.CommentListCell.CommentsListCellUIParameters;
import com.obvizo.v2.core.data.models.content.GBComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an item's comments, one CommentListCell each, styled once from the section settings.
 */
public class CommentListRecyclerAdapter extends GBBaseRecyclerAdapter<GBComment> {

	/**
	 * Built lazily by getUIParameters and then reused for every row, so the section's settings are
	 * read only once per adapter instance.
	 */
	private CommentsListCellUIParameters mParameters;

	public CommentListRecyclerAdapter(Context context, String sectionId) {
		super(context, sectionId);
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	@Override
	public void addListData(List<GBComment> data, boolean refresh) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();
		for (GBComment comment : data) {
			// One indicator per comment, in the list's order; an empty list adds no rows but still
			// goes through addGBListIndicators with the refresh flag.
			indicators.add(new CommentIndicator(comment));
		}
		addGBListIndicators(indicators, refresh);
	}

	private class CommentIndicator extends GBRecyclerViewIndicator<CommentListCell, GBComment, CommentsListCellUIParameters> {

		CommentIndicator(GBComment comment) {
			super(comment);
		}

		@Override
		public CommentListCell getViewCell(Context context, ViewGroup parent) {
			CommentListCell cell = new CommentListCell(context);
			// Full width of the list, height taken from the comment's content.
			cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<CommentListCell> holder, CommentsListCellUIParameters parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<CommentListCell> holder, GBBaseRecyclerAdapter adapter, CommentsListCellUIParameters parameters, int adapterPosition, int colPos) {
			// getObjectData is the comment this indicator was built with.
			holder.getView().refresh(getObjectData(), parameters);
		}

		@Override
		public CommentsListCellUIParameters getUIParameters(String sectionId) {
			if (mParameters == null) {
				// generateParameters is declared with the base type, hence the cast; it fills this
				// new object in place and returns it.
				mParameters = (CommentsListCellUIParameters) new CommentsListCellUIParameters().generateParameters(sectionId);
			}
			return mParameters;
		}
	}
}
