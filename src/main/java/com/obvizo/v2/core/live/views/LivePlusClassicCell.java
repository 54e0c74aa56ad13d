/*
 * Shows one song as a pager page: its cover, its "artist - title" line and its duration, with a
 * player drawn over the cover. initUI styles the views from the section colours and font, then
 * fills them from a Metadata item or falls back to a default cover. refreshUI maps the playing and
 * loading flags to the spinning ring, the play button state and the loading indicator.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;

/**
 * A page of the live plus pager: a song's cover, title and duration, with the player (play button,
 * spinning circle, loading indicator) over the cover; the adapter shows the button on the current
 * song only.
 */
public class LivePlusClassicCell extends FrameLayout {

	private final ImageView mCover;
	private final SCProgressCircle mProgressCircle;
	private final ImageButton mPlayButton;
	private final ProgressBar mLoadingIndicator;
	private final TextView mTitle;
	private final TextView mDuration;

	public LivePlusClassicCell(Context context) {
		super(context);
		// Inflated with this cell as parent, so the views are found through the cell's own
		// findViewById.
		LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.live_plus_classic_cell, this, true);
		mCover = (ImageView) findViewById(R.id.liveplus_cell_jacket_picture);
		mProgressCircle = (SCProgressCircle) findViewById(R.id.liveplus_cell_progress_circle);
		mPlayButton = (ImageButton) findViewById(R.id.liveplus_cell_play_button);
		mLoadingIndicator = (ProgressBar) findViewById(R.id.liveplus_cell_loading_indicator);
		mTitle = (TextView) findViewById(R.id.liveplus_cell_title);
		mDuration = (TextView) findViewById(R.id.liveplus_cell_duration);
	}

	/** Shows the song (null: the default cover and no text) in the section's colours and font. */
	public void initUI(int backgroundColor, int playerColor, int infosColor, int infosSize, Typeface infosTypeface, MetadataList.Metadata item,
			LiveplusClassicInfosCellAdapter adapter, String liveDefaultThumb) {
		setBackgroundColor(backgroundColor);
		mPlayButton.setColorFilter(playerColor, PorterDuff.Mode.MULTIPLY);
		// mutate gives this indicator its own drawable state, so the tint does not reach other
		// views sharing that drawable.
		mLoadingIndicator.getIndeterminateDrawable().mutate().setColorFilter(playerColor, PorterDuff.Mode.MULTIPLY);
		// Rim, tail and arc all come from the player colour, the first two through addOpacity with
		// 0.15 and 0.4.
		mProgressCircle.initUI(UiUtils.addOpacity(playerColor, 0.15f), UiUtils.addOpacity(playerColor, 0.4f), playerColor,
				getResources().getDimensionPixelSize(com.obvizo.zicabazac.R.dimen.live_progress_width));
		mTitle.setTextColor(playerColor);
		mTitle.setTypeface(infosTypeface);
		// setTextSize reads this value as sp.
		mTitle.setTextSize(infosSize);
		mDuration.setTextColor(infosColor);
		mDuration.setTypeface(infosTypeface);
		mDuration.setTextSize(infosSize);

		// The section's default thumb when its bitmap exists, else the bundled drawable; it is
		// both the cover for a null item and the fallback passed to loadItemImage.
		Bitmap defaultThumb = DataManager.instance().getSettingsBitmap(liveDefaultThumb);
		if (defaultThumb == null) {
			defaultThumb = DataManager.instance().getBitmapFromResources(com.obvizo.zicabazac.R.drawable.live_plus_default_thumb_retina);
		}
		if (item == null) {
			mCover.setImageBitmap(defaultThumb);
			// INVISIBLE keeps the duration's space in the layout.
			mDuration.setVisibility(View.INVISIBLE);
			return;
		}
		// Artist "A" and title "T" give "A - T"; an invalid artist gives just "T".
		mTitle.setText(Utils.isStringValid(item.getArtist()) ? item.getArtist() + " - " + item.getTitle() : item.getTitle());
		mDuration.setText(Utils.milliSecondsToTimer(item.getDuration()));
		// A duration of 0 (the default when the metadata has none) hides the timer.
		mDuration.setVisibility(item.getDuration() > 0 ? View.VISIBLE : View.INVISIBLE);
		DataManager.instance().loadItemImage(item.getCoverartUrl(), mCover, defaultThumb);
	}

	public ImageButton getPlayButton() {
		return mPlayButton;
	}

	public void stopSpinning() {
		mProgressCircle.stopSpinning();
	}

	/** Spinning circle and pause button while playing, the loading indicator while loading. */
	public void refreshUI(boolean isPlaying, boolean isLoading) {
		// The spin starts only on the change to playing.
		if (isPlaying && !mProgressCircle.isSpinning()) {
			mProgressCircle.spin();
		} else if (!isPlaying) {
			mProgressCircle.stopSpinning();
		}
		mPlayButton.setSelected(isPlaying);
		// Disabled only while loading without playing; when playing it stays enabled, so pause
		// remains possible.
		mPlayButton.setEnabled(isPlaying || !isLoading);
		// Indicator shown only while loading and not playing.
		mLoadingIndicator.setVisibility(!isPlaying && isLoading ? View.VISIBLE : View.INVISIBLE);
	}
}
