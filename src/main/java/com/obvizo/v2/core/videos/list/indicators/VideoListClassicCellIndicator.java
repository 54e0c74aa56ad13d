/*
 * Builds a classic video row, styles it from the section's classic parameters in initCell, and
 * fills it on each refresh through the shared bind of VideoListCellIndicator.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell.VideoListClassicUIParameters;

/**
 * Binds a video to a classic row (thumbnail on the left or right).
 */
public class VideoListClassicCellIndicator extends VideoListCellIndicator<VideoListClassicCell, VideoListClassicUIParameters> {

	public VideoListClassicCellIndicator(GBVideo video) {
		super(video);
	}

	@Override
	public VideoListClassicCell getViewCell(Context context, ViewGroup parent) {
		return new VideoListClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListClassicCell> holder, VideoListClassicUIParameters parameters) {
		// Styling from the parameters happens here, kept apart from the per-video data that
		// refreshCell sets.
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicUIParameters parameters, int adapterPosition, int colPos) {
		VideoListClassicCell cell = holder.getView();
		// When mShowThumb is off, null stands in for the icon view, so bind loads no image into
		// it.
		bind(cell.getTitle(), cell.getSubtitle(), parameters.mShowThumb ? cell.getIcon() : null, cell.getDuration(), parameters);
		// The infos line is hidden after bind has set its text; GONE lets the title take its room
		// when mShowInfos is off.
		cell.getSubtitle().setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);
	}

	@Override
	public VideoListClassicUIParameters getUIParameters(String sectionId) {
		// Fresh parameters, generated from the section's settings.
		return new VideoListClassicUIParameters().generateParameters(sectionId);
	}
}
