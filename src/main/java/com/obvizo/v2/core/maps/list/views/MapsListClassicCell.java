/*
 * Builds a map-list row for the classic template by inflating its layout into the base cell's
 * content area in every constructor. initUI, given settings-derived parameters, chooses which
 * thumbnail and distance views to use, sets alignment, visibility and fonts; the getters then hand
 * those views to the caller, which fills them. The getters return null until initUI has run.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class MapsListClassicCell extends CommonCell2 {
	private static final String TAG = "MapsListClassicCell";
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	public ImageView mIcon;
	private GBTextView mDistance;

	public MapsListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.maps_list_classic_cell, mContent, true);
	}

	public MapsListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.maps_list_classic_cell, mContent, true);
	}

	public MapsListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.maps_list_classic_cell, mContent, true);
	}

	public void initUI(MapsListClassicCellUIParams uiParams) {
		super.initUI(uiParams);
		addCommonPadding();
		mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.map_title);
		mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.map_infos);
		// RTL only right-aligns title and subtitle; the distance keeps its layout gravity.
		if (uiParams.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		if (uiParams.mShowInfos) {
			mSubtitle.setVisibility(VISIBLE);
		} else {
			mSubtitle.setVisibility(GONE);
		}

		// The thumbnail side picks a matching icon/distance pair, e.g. LEFT uses map_icon_left and
		// map_distance_left.
		if (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
			mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.map_icon_left);
			mDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.map_distance_left);
		} else {
			mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.map_icon_right);
			mDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.map_distance_right);
		}
		if (uiParams.mShowThumb) {
			mIcon.setVisibility(VISIBLE);
		} else {
			// With no thumbnail the distance moves to the standalone map_distance view and takes
			// the subtitle font; the left/right distance views keep their layout font.
			mIcon.setVisibility(GONE);
			mDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.map_distance);
			mDistance.setGBSettingsFont(uiParams.mSubtitleFont);
		}

		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);

	}

	public GBTextView getTitle() {
		return this.mTitle;
	}

	public GBTextView getSubtitle() {
		return this.mSubtitle;
	}

	public ImageView getIcon() {
		return this.mIcon;
	}

	public GBTextView getDistance(){
		return mDistance;
	}

	/**
	 * Builds on the base list-cell parameters for a section and adds the section's text font.
	 */
	public static class MapsListClassicCellUIParams extends CommonListCellBaseUIParameters {
		public GBSettingsFont mTextFont;

		@Override
		public MapsListClassicCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mTextFont = Settings.getGbsettingsSectionsTextfont(sectionId);
			// Returns itself so creation and generation can be chained in one expression.
			return this;
		}


	}
}
