/*
 * Draws one video card for a two-column grid. The constructors inflate the grid layout into the
 * base cell's mContent. initUI sizes and colors that inner container, applies fonts and RTL
 * alignment, shows the thumbnail area and its badge when the section asks for thumbnails, and
 * builds the line limiter over the title and subtitle. VideoListGridCellIndicator runs initUI
 * through initCell and fills the views through the getters in refreshCell.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class VideoListGridCell extends CommonCell2 {

	private GBTextView mTitle;
	private GBTextView mSubtitle;
	/**
	 * Null unless the section shows thumbnails; the indicator checks for null before loading an
	 * image.
	 */
	public ImageView mIcon;
	/**
	 * Null unless thumbnails are shown and the video item is DURATION.
	 */
	private GBTextView mDuration;
	private View rlIcon;

	private TextLinesLimiterHandler mTextLinesLimiterHandler;

	public VideoListGridCell(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.video_grid_cell, mContent, true);
	}

	public VideoListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.video_grid_cell, mContent, true);
	}

	public VideoListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.video_grid_cell, mContent, true);
	}

	public void initUI(VideoListGridCellUIParameters data){
		super.initUI(data);
		mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.video_title);
		mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.video_infos);
		
		//Thumbnail section height
		int thumbnailSectionHeight = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
		//With a thumbnail, the minimum height leaves room for the infos below the thumbnail section
		//Without one, the cell shrinks to the thumbnail section height
		mContent.setMinimumHeight(data.mShowThumb ? (int) (thumbnailSectionHeight*1.7f) : thumbnailSectionHeight);
		
		//The background must be shared by the whole cell, so :
		//- The main container transparent
		setBackgroundColor(Color.TRANSPARENT);
		//- The smaller container in background color
		mContent.setBackgroundColor(data.mCellBackgroundColor);
		
		if(data.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		//Fonts
		mTitle.setGBSettingsFont(data.mTitleFont);
		mSubtitle.setGBSettingsFont(data.mSubtitleFont);
		
		if(data.mShowThumb) {
			rlIcon = findViewById(com.obvizo.v2.R.id.rl_icon);
			rlIcon.setVisibility(View.VISIBLE);

			mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.video_icon);

			// CAMERA shows the camera badge, DURATION shows the duration view and right-aligns it
			// in RTL sections, and any other value shows the play icon.
			switch (data.mVideoItem) {
				case CAMERA:
					findViewById(com.obvizo.v2.R.id.icon_camera).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (GBTextView) findViewById(com.obvizo.v2.R.id.duration);
					if(data.mIsRtl)
						mDuration.setGravity(Gravity.RIGHT);
					mDuration.setVisibility(View.VISIBLE);
					break;
				default:
					findViewById(com.obvizo.v2.R.id.icon_play).setVisibility(View.VISIBLE);
					break;
			}
		}

		// Built only on the first initUI. It holds a title rule and, when infos are shown, a
		// subtitle rule, under a 4-line cap. Subtitle visibility is also decided here, so later
		// initUI calls change neither the rules nor that visibility.
		if(mTextLinesLimiterHandler == null) {
			TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
			builder.setObservedView(this);

			builder.addRule(mTitle, 0, 3);
			builder.setMaxLines(4);

			if(data.mShowInfos) {
				mSubtitle.setVisibility(View.VISIBLE);
				builder.addRule(mSubtitle, 1, 3);
			}
			else {
				mSubtitle.setVisibility(View.GONE);
			}

			mTextLinesLimiterHandler = builder.build();
		}
	}

	/**
	 * The indicator calls notifyDataHasChanged on this after setting new text; it is null until
	 * initUI has run.
	 */
	public TextLinesLimiterHandler getTextLinesLimiterHandler() {
		return mTextLinesLimiterHandler;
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
	 * Adds only the video badge type and the left margin to the common parameters.
	 * generateParameters returns this, so the indicator can chain it after the constructor.
	 */
	public static class VideoListGridCellUIParameters extends CommonListCellBaseUIParameters{

		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;

		@Override
		public VideoListGridCellUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			return this;
		}
	}
}
