/*
 * Builds the ClassicUne headline cell, the one used for the list's first video. It is styled from
 * its own parameters and filled through the shared bind.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell.VideoListClassicUneUIParameters;

/**
 * Binds the headline video (thumbnail on top) of the ClassicUne template.
 */
public class VideoListClassicUneCellIndicator extends VideoListCellIndicator<VideoListClassicUneCell, VideoListClassicUneUIParameters> {

	public VideoListClassicUneCellIndicator(GBVideo video) {
		super(video);
	}

	@Override
	public VideoListClassicUneCell getViewCell(Context context, ViewGroup parent) {
		return new VideoListClassicUneCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, VideoListClassicUneUIParameters parameters) {
		// Styles the cell with the headline's own parameters, separate from the classic rows'
		// ones.
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicUneUIParameters parameters, int adapterPosition, int colPos) {
		VideoListClassicUneCell cell = holder.getView();
		// With mShowThumb off, a null thumbnail view makes bind skip the image load. Unlike the
		// classic row, this method leaves the subtitle's visibility as it is.
		bind(cell.getTitle(), cell.getSubtitle(), parameters.mShowThumb ? cell.getThumbnailView() : null, cell.getDuration(), parameters);
	}

	@Override
	public VideoListClassicUneUIParameters getUIParameters(String sectionId) {
		// Headline parameters, generated from the section's settings.
		return new VideoListClassicUneUIParameters().generateParameters(sectionId);
	}
}
