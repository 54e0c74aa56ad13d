/*
 * Builds the GridUne headline cell, the one used for the list's first video, at full width. It is
 * styled from its own parameters and filled through the shared bind.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1.VideoListGridUneCell1UIParameters;

/**
 * Binds the full-width headline video (16:9 thumbnail) of the GridUne template.
 */
public class VideoListGridUneCell1Indicator extends VideoListCellIndicator<VideoListGridUneCell1, VideoListGridUneCell1UIParameters> {

	public VideoListGridUneCell1Indicator(GBVideo video) {
		super(video);
	}

	@Override
	public VideoListGridUneCell1 getViewCell(Context context, ViewGroup parent) {
		return new VideoListGridUneCell1(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, VideoListGridUneCell1UIParameters parameters) {
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell1UIParameters parameters, int adapterPosition, int colPos) {
		VideoListGridUneCell1 cell = holder.getView();
		// The icon is always passed, so the thumbnail loads whatever the section's thumbnail
		// setting is.
		bind(cell.getTitle(), cell.getSubtitle(), cell.getIcon(), cell.getDuration(), parameters);
		// Runs after binding on every refresh; setPadding takes no values here because the cell
		// applies its own.
		cell.setPadding();
	}

	@Override
	public VideoListGridUneCell1UIParameters getUIParameters(String sectionId) {
		// Headline parameters, generated from the section's settings.
		return new VideoListGridUneCell1UIParameters().generateParameters(sectionId);
	}
}
