/*
 * Draws a featured video row with the thumbnail on top and the title and infos below it. The
 * constructors put the layout inside the base cell's cell_content view. initUI then finds the
 * views, applies the Une-specific fonts and the section's visibility settings from
 * VideoListClassicUneUIParameters, and sets up a line limiter shared by the title and subtitle.
 * Getters hand the views to binding code.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicUneCell extends CommonCell2{

	private FrameLayout mPlayIconContainer;
	private GBTextView mSubtitle;
	private GBTextView mTitle;
	private TextLinesLimiterHandler mTextLinesLimiterHandler;
	private ImageView mThumbnailView;
	/**
	 * Stays null unless thumbnails are shown and the video item is DURATION.
	 */
	private GBTextView mDuration;

	/**
	 * The layout goes into the cell_content view created by the superclass, so that view must
	 * exist once super returns. R here is com.obvizo.v2.R, while the layout comes from the
	 * zicabazac R.
	 */
	public VideoListClassicUneCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(com.obvizo.zicabazac.R.layout.video_list_classicune_cell, v, true);
	}

	public VideoListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(com.obvizo.zicabazac.R.layout.video_list_classicune_cell, v, true);
	}

	public VideoListClassicUneCell(Context context) {
		super(context);
		ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(com.obvizo.zicabazac.R.layout.video_list_classicune_cell, v, true);
	}
	
	/**
	 * Must run before the getters, which return null until then; the base initUI is applied first.
	 */
	public void initUI(VideoListClassicUneUIParameters data) {
		super.initUI(data);

		mThumbnailView = (ImageView) findViewById(R.id.video_thumbnail_top);

		mTitle = (GBTextView) findViewById(R.id.video_title);
		mSubtitle = (GBTextView) findViewById(R.id.video_infos);
		mPlayIconContainer = (FrameLayout) findViewById(R.id.icon_container);

		// The title and subtitle use the section's Une fonts, not the base title and subtitle
		// fonts from the common parameters.
		mTitle.setGBSettingsFont(data.mUneTitleFont);

		mSubtitle.setGBSettingsFont(data.mUneSubtitleFont);

		if(data.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
		}

		// When infos are hidden, the subtitle is GONE, so the title can take its space.
		if(data.mShowInfos){

			mSubtitle.setVisibility(View.VISIBLE);

			if(data.mIsRtl)
				mSubtitle.setGravity(Gravity.RIGHT);
		}
		else{
			mSubtitle.setVisibility(View.GONE);
		}

		if(data.mShowThumb){

			mThumbnailView.setVisibility(View.VISIBLE);

			// Unlike the classic cell, DURATION also makes the duration view visible and
			// right-aligns it in RTL sections. CAMERA shows the camera badge, and any other value
			// shows the play icon.
			switch (data.mVideoItem) {
				case CAMERA:
					findViewById(R.id.icon_camera_left).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (GBTextView) findViewById(R.id.duration);
					if(data.mIsRtl)
						mDuration.setGravity(Gravity.RIGHT);
					mDuration.setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
					break;
			}
		}
		else {
			mThumbnailView.setVisibility(View.GONE);
		}

		// The limiter is built on the first initUI only, so later calls keep the first call's
		// rules even if mShowInfos changes. The subtitle rule is added only when infos are shown,
		// and both rules share a total cap of 3 lines.
		if(mTextLinesLimiterHandler == null) {
			TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
			builder.setObservedView(this)
				.setMaxLines(3)
				.addRule(mTitle, 0, 3);

			if(data.mShowInfos)
				builder.addRule(mSubtitle, 1, 2);

			mTextLinesLimiterHandler = builder.build();
		}
	}

	public GBTextView getTitle() {
		return mTitle;
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public ImageView getThumbnailView() {
		return mThumbnailView;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	public FrameLayout getPlayIconContainer() {
		return mPlayIconContainer;
	}

	/**
	 * Holds the Une fonts, the video badge type and four margins, all read from the section's
	 * settings. generateParameters fills the base fields first and returns this for chaining.
	 */
	public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters{

		public GBSettingsFont mUneTitleFont;
		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginBottom;
		public int mMarginRight;
		public GBSettingsFont mUneSubtitleFont;

		@Override
		public VideoListClassicUneUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
			return this;
		}
	}
}
