/*
 * Draws a classic video list row. The constructors inflate the row layout into the base cell's
 * content view, and initUI must run before any getter is used. initUI picks the title, info and
 * thumbnail views and styles them from the section settings held in VideoListClassicUIParameters.
 * The layout holds left and right variants of the thumbnail, camera, play and duration views, and
 * the section's thumb position decides which set is looked up and shown.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class VideoListClassicCell extends CommonCell2{

	protected GBTextView mSubtitle;
	protected GBTextView mTitle;
	/**
	 * Set on every initUI, even when the thumbnail container stays hidden.
	 */
	public ImageView mIcon;
	private String mSectionId;
	protected boolean mShowSummary;
	protected int mCesureOffset;
	/**
	 * Stays null unless thumbnails are shown and the section's video item is DURATION.
	 */
	private GBTextView mDuration;
	/**
	 * Each constructor inflates video_list_cell into mContent, so mContent must already exist when
	 * the superclass constructor returns.
	 */
	public VideoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.video_list_cell, mContent, true);
	}

	public VideoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.video_list_cell, mContent, true);
	}
	
	public VideoListClassicCell(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.video_list_cell, mContent, true);
	}

	public void initUI(VideoListClassicUIParameters data) {
		super.initUI(data);
		
		addCommonPadding();

		mSectionId = data.mSectionId;

		mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
		mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_infos);
		mIcon = (ImageView) findViewById(data.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? com.obvizo.v2.R.id.article_icon_left : com.obvizo.v2.R.id.article_icon_right);

		// In right-to-left sections, both the title and the subtitle are right-aligned.
		if(data.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
		}

		mTitle.setGBSettingsFont(data.mTitleFont);

		mShowSummary = data.mShowSummary;
		mCesureOffset = data.mCesureOffset;

		if(data.mIsRtl)
			mSubtitle.setGravity(Gravity.RIGHT);

		mSubtitle.setGBSettingsFont(data.mSubtitleFont);

		// The thumbnail container is only made visible here; when mShowThumb is false, it keeps
		// whatever visibility the layout gives it.
		if(data.mShowThumb){

			View v = findViewById(data.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? com.obvizo.v2.R.id.rl_icon_left : com.obvizo.v2.R.id.rl_icon_right);
			v.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Formats other than SQUARE and WIDE keep the size set in the layout.
			switch (data.mThumbFormat) {
				case SQUARE:
					params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
					params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
					break;
				case WIDE:
					params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w);
					params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h);
					break;
			}
			v.setLayoutParams(params);

			// CAMERA shows a camera badge, DURATION binds the duration text without changing its
			// visibility, and any other value shows a play icon.
			switch (data.mVideoItem) {
				case CAMERA:
					findViewById(data.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? com.obvizo.v2.R.id.icon_camera_left : com.obvizo.v2.R.id.icon_camera_right).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (GBTextView) findViewById(data.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? com.obvizo.v2.R.id.duration_left : com.obvizo.v2.R.id.duration_right);
					mDuration.setGravity(Gravity.RIGHT);
					break;
				default:
					findViewById(data.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? com.obvizo.v2.R.id.icon_play_left: com.obvizo.v2.R.id.icon_play_right).setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	public GBTextView getTitle() {
		return mTitle;
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	/**
	 * Adds the video badge type and four margins to the common parameters. generateParameters
	 * fills them from the section's settings and returns this, so it can be chained after the
	 * constructor.
	 */
	public static class VideoListClassicUIParameters extends CommonListCellBaseUIParameters{

		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginBottom;
		public int mMarginRight;

		@Override
		public VideoListClassicUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
			return this;
		}
	}
}
