/*
 * Builds a minimal video cell in the mode chosen by the list, picture or color. It fills the cell
 * through the shared bind, then sets the uppercase title when the section asks for one, and the
 * author with an avatar.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell.VideoListMinimalCellUIParams;

import java.util.Locale;

/**
 * Binds a video to a minimal cell: over its picture (PICTURE mode) or on the section's color
 * (COLOR mode), with its author.
 */
public class VideoListMinimalCellIndicator extends VideoListCellIndicator<VideoListMinimalCell, VideoListMinimalCellUIParams> {

	/**
	 * Fixed for each indicator and given to the cell's constructor, so each cell is built for a
	 * single mode.
	 */
	private final CommonConstants.MinimalMode mMode;

	public VideoListMinimalCellIndicator(GBVideo video, CommonConstants.MinimalMode mode) {
		super(video);
		mMode = mode;
	}

	@Override
	public VideoListMinimalCell getViewCell(Context context, ViewGroup parent) {
		// The mode is passed at construction, so the cell's layout for PICTURE or COLOR is fixed
		// from the start.
		return new VideoListMinimalCell(context, mMode);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, VideoListMinimalCellUIParams parameters) {
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, GBBaseRecyclerAdapter adapter, VideoListMinimalCellUIParams parameters, int adapterPosition, int colPos) {
		VideoListMinimalCell cell = holder.getView();
		// The icon view is always passed, so bind skips the thumbnail only if the cell gives no
		// icon view.
		bind(cell.getTitleView(), cell.getSubtitleView(), cell.getIconView(), cell.getDuration(), parameters);
		// Runs after bind, so the uppercase title replaces the plain one; the default locale's
		// rules apply, e.g. "intro" becomes "INTRO".
		if (parameters.mShowUppercase)
			cell.getTitleView().setText(getObjectData().getTitle().toUpperCase(Locale.getDefault()));
		String author = getObjectData().getAuthor();
		// The author is written straight into the cell's own fields; the avatar gets only the
		// author's name, with null as its first argument.
		cell.mAuthor.setText(author);
		cell.mAuthorAvatarView.setAvatarUI(null, author);
	}

	@Override
	public VideoListMinimalCellUIParams getUIParameters(String sectionId) {
		// Fresh parameters, generated from the section's settings.
		return new VideoListMinimalCellUIParams().generateParameters(sectionId);
	}
}
