package com.obvizo.v2.core.videos.list.indicators;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;

/**
 * Common part of the video cells' indicators: the title, infos, thumbnail and duration of the
 * video, in the views the cell has (null ones are skipped).
 */
public abstract class VideoListCellIndicator<V extends View, P extends CommonListCellBaseUIParameters> extends GBRecyclerViewIndicator<V, GBVideo, P> {

	public VideoListCellIndicator(GBVideo video) {
		super(video);
	}

	/**
	 * title and infos must not be null. thumbnail and duration may be.
	 */
	protected void bind(TextView title, TextView infos, ImageView thumbnail, TextView duration, P parameters) {
		GBVideo video = getObjectData();
		title.setText(video.getTitle());
		infos.setText(video.formatSubtitle(parameters.mSectionId));
		// The thumbnail is null when the template hides it, so no image is loaded.
		if (thumbnail != null)
			DataManager.instance().loadItemImage(video.getThumbnail(), thumbnail, parameters.mDefaultBitmap);
		// INVISIBLE keeps the label's room when the length is unknown.
		if (duration != null) {
			// The text is always set; only its visibility follows the length.
			duration.setText(video.getDuration());
			duration.setVisibility(video.getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
