/*
 * Builds a list screen of submit options, one cell per service configured for the section, inside
 * the content area of a SimpleNavbarFragment. onCreateView inflates its layout into the parent's
 * content view, reads fonts, colors, separator and right-to-left settings into fields, then
 * creates each SubmitListClassicCell with those values plus its service index and type, and adds
 * it to the container. Each cell sets its own click handling after initUI.
 */
package com.obvizo.v2.core.submit.list.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.submit.list.views.SubmitListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class SubmitListClassic extends SimpleNavbarFragment {

	private LinearLayout mSubmitServices;

	private Typeface mTitleTypeface;
	private int mTitleSize, mTitleColor;

	private Typeface mSubtitleTypeface;
	private int mSubtitleSize, mSubtitleColor;

	private int mCellBackgroundColor;
	
	private int mBorderColor;
	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;
	private boolean mIsRtl = false;

	/**
	 * Android needs a no-argument constructor to re-create fragments; this one passes no section
	 * id to the base.
	 */
	public SubmitListClassic() {
		// Empty constructor
	}

	public SubmitListClassic(String sectionId) {
		super(sectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.submit_list_classic_fragment, getContentView(), true);

		// PADDING
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		// The navbar height is added to the top padding so the first cell is not placed under the
		// navbar.
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight();
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		// STYLE
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		// Opacity is applied once here to the single background color shared by all cells.
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		mDividerType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

		// Get UI locations
		mSubmitServices = (LinearLayout) rootView.findViewById(com.obvizo.v2.R.id.submit_list_classic_container);

		// Set UI properties
		mSubmitServices.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		// Get global settings for buttons
		Bitmap texture = null;
		String textureUrl = Settings.getGbsettingsSectionsSubmiticonNormaltextureImageurl(mSectionId);
		// The texture bitmap is loaded only when a URL is configured; otherwise every cell
		// receives null and relies on the plain button color.
		if (textureUrl != null)
			texture = DataManager.instance().getSettingsBitmap(textureUrl);
		int buttonsColor = Settings.getGbsettingsSectionsSubmiticonNormalcolor(mSectionId);
		
		// The service count is read again on each pass; a count of zero leaves an empty, padded
		// container.
		for (int i = 0; i < Settings.getGbsettingsSectionsServicesCount(mSectionId); i++) {
			String submitType = Settings.getGbsettingsSectionsServicesType(mSectionId, i);
			SubmitListClassicCell item = new SubmitListClassicCell(getActivity());
			item.initUI(mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mBorderColor, submitType, mDividerType, mDividerColor, mSectionId, i, texture, buttonsColor, mIsRtl);
			// Every cell has weight 1.0, so the cells share the container's space evenly.
			item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			// Only the first cell turns on all four borders; every later cell turns off the second
			// border flag.
			if (i == 0)
				item.showBorders(true, true, true, true);
			else
				item.showBorders(true, false, true, true);
			item.showDivider(true);
			// Called after initUI, which has already given the cell its service type and index.
			item.setUpTheRightOnClickListener();

			mSubmitServices.addView(item);
		}
		return rootView;
	}

}
