/*
 * Binds one GBVideo to a half-width cell in a two-column recycler grid. getUIParameters reads the
 * section's display settings, and initCell applies them to a freshly created VideoListGridCell. On
 * each bind, refreshCell fills in the title, subtitle, thumbnail and duration, then sets the
 * padding that spaces the two columns.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell.VideoListGridCellUIParameters;
import com.obvizo.zicabazac.R;

public class VideoListGridCellIndicator extends GBRecyclerViewIndicator<VideoListGridCell, GBVideo, VideoListGridCellUIParameters>{

	public VideoListGridCellIndicator(GBVideo videoObj) {
		super(videoObj);
	}

	@Override
	public VideoListGridCell getViewCell(Context context, ViewGroup parent) {
		return new VideoListGridCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListGridCell> holder, VideoListGridCellUIParameters data) {
		holder.getView().initUI(data);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListGridCell> holder, GBBaseRecyclerAdapter adapter, VideoListGridCellUIParameters parameters, int adapterPosition, int colPos) {
		holder.getView().getTitle().setText(getObjectData().getTitle());

		// The subtitle gets text only when the section shows infos; otherwise it is hidden with
		// GONE so it takes no space.
		if(holder.getView().getSubtitle() != null && parameters.mShowInfos) {
			holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(parameters.mSectionId));
			holder.getView().getSubtitle().setVisibility(View.VISIBLE);
		}
		else
			holder.getView().getSubtitle().setVisibility(View.GONE);

		// The cell leaves its icon and duration null when the section hides thumbnails, so these
		// checks skip image loading and the duration.
		if(holder.getView().getIcon() != null) {
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), holder.getView().getIcon(), parameters.mDefaultBitmap);

			if(holder.getView().getDuration() != null) {
				// A zero length hides the duration with INVISIBLE, which keeps its space in the
				// layout.
				if(getObjectData().getLength() > 0) {
					holder.getView().getDuration().setVisibility(View.VISIBLE);
					holder.getView().getDuration().setText(getObjectData().getDuration());
				}
				else {
					holder.getView().getDuration().setVisibility(View.INVISIBLE);
				}
			}
		}

		holder.getView().showBorders(true, true, true, true);
		// Re-runs the line limits now that the title and subtitle hold new text.
		holder.getView().getTextLinesLimiterHandler().notifyDataHasChanged();

		final int gridPadding = holder.getView().getResources().getDimensionPixelSize(R.dimen.video_grid_padding);
		// With gridPadding 16, column 0 gets left 16 and right 8 and column 1 gets left 8 and
		// right 16, so the gap between cells (8+8) matches the outer edges. Only positions 0 and
		// 1, the first row, get top padding, and any other colPos keeps its previous padding.
		switch(colPos){
			case 0:
				holder.getView().setPadding(gridPadding, adapterPosition == 0 ? gridPadding : 0, gridPadding/2, gridPadding);
				break;
			case 1:
				holder.getView().setPadding(gridPadding/2, adapterPosition == 1 ? gridPadding : 0, gridPadding, gridPadding);
				break;
		}
	}

	@Override
	public VideoListGridCellUIParameters getUIParameters(String sectionId) {
		return new VideoListGridCellUIParameters().generateParameters(sectionId);
	}

	@Override
	public float getViewWidth() {
		return 0.5f;
	}
}
