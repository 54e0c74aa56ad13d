package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2.VideoListGridUneCell2UIParameters;

/**
 * Binds a video of the two-column grid under the GridUne headline; the cell pads itself by its
 * column and whether it is in the last row.
 */
public class VideoListGridUneCell2Indicator extends VideoListCellIndicator<VideoListGridUneCell2, VideoListGridUneCell2UIParameters> {

	public VideoListGridUneCell2Indicator(GBVideo video) {
		super(video);
	}

	@Override
	public VideoListGridUneCell2 getViewCell(Context context, ViewGroup parent) {
		return new VideoListGridUneCell2(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, VideoListGridUneCell2UIParameters parameters) {
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell2UIParameters parameters, int adapterPosition, int colPos) {
		VideoListGridUneCell2 cell = holder.getView();
		bind(cell.getTitle(), cell.getSubtitle(), cell.getIcon(), cell.getDuration(), parameters);
		// Told after bind, once the new texts are in place.
		cell.getTextLinesLimiterHandler().notifyDataHasChanged();
		// The positions count the headline, so the grid's rows start at 1.
		cell.setPaddingByPosition(adapterPosition, colPos, adapter.getItemCount());
	}

	@Override
	public VideoListGridUneCell2UIParameters getUIParameters(String sectionId) {
		return new VideoListGridUneCell2UIParameters().generateParameters(sectionId);
	}

	@Override
	public float getViewWidth() {
		// Two cells per line. E.g. an adapter count of 5 is the headline plus grid positions 1 to
		// 4.
		return 0.5f;
	}
}
