/*
 * Reads a section's list-cell styling from Settings into public fields: colours, divider type,
 * layout direction, which parts to show, fonts, thumbnail position and format, and the default
 * thumbnail bitmap. generateParameters fills this object in place and returns it, so a caller can
 * cache the result and share it across rows, as CommentListRecyclerAdapter does.
 */
package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * UI values of a list cell read once from a section's settings. Cells extend it with their own
 * nested XUIParams, whose generateParameters calls this one first.
 */
public class CommonListCellBaseUIParameters {

	public String mSectionId;
	public int mBorderColor;
	public int mDividerColor;
	public int mCellBackgroundColor;
	public int mCesureOffset;
	public SettingsConstants.SeparatorType mDividerType;
	public boolean mIsRtl;
	public boolean mShowThumb;
	public boolean mShowInfos;
	public boolean mShowSummary;
	public GBSettingsFont mTitleFont;
	public GBSettingsFont mSubtitleFont;
	public SettingsConstants.ThumbPosition mThumbPosition;
	public SettingsConstants.ThumbFormat mThumbFormat;
	public Bitmap mDefaultBitmap;

	/**
	 * Each call re-reads every setting and overwrites all fields, so the object reflects the last
	 * section passed.
	 */
	public CommonListCellBaseUIParameters generateParameters(String sectionId) {
		mSectionId = sectionId;
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
		mCellBackgroundColor = Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId);
		mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId);
		mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
		mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionId);
		mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
		mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
		mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
		mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
		// The default thumbnail is fetched through DataManager's settings bitmaps, looked up by
		// the section's default thumbnail image url.
		mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
		return this;
	}
}
