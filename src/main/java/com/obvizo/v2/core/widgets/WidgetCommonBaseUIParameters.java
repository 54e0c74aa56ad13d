package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * UI values of a widget cell, read once from the widget's settings. The cells' nested
 * UIParameters extend it and call these generators first.
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {

	public String mWidgetId;
	public GBSettingsFont mTextsFont;
	public int mWidgetBackgroundColor;
	public int mMarginLeft;
	public int mMarginRight;
	public int mMarginTop;
	public int mMarginBottom;

	/**
	 * @param sectionId the widget section showing the widget
	 */
	public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
		mSectionId = sectionId;
		mWidgetId = widgetId;
		mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
		mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
		mTextsFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
		mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
		// Widget cells always show a square thumbnail, whatever the widget's settings say.
		mShowThumb = true;
		// Right-to-left comes from the section, so all widgets of one section share it.
		mIsRtl = com.obvizo.v2.data.Settings.getGbsettingsSectionsIsrtl(sectionId);
		mThumbFormat = com.obvizo.v2.data.SettingsConstants.ThumbFormat.SQUARE;
		mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
		mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
		// The cell stays transparent. The widget's own background, with its opacity applied, is
		// kept in mWidgetBackgroundColor.
		mCellBackgroundColor = android.graphics.Color.TRANSPARENT;
		mWidgetBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId),
				WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId));
		// Margins come back in pixels (dp times density), ready for layout params.
		mMarginLeft = WidgetsSettings.getGbsettingsWidgetsMarginLeft(widgetId, true);
		mMarginRight = WidgetsSettings.getGbsettingsWidgetsMarginRight(widgetId, true);
		mMarginTop = WidgetsSettings.getGbsettingsWidgetsMarginTop(widgetId, true);
		mMarginBottom = WidgetsSettings.getGbsettingsWidgetsMarginBottom(widgetId, true);
		return this;
	}

	/** The values of a banner cell: the same as a list cell's unless a cell adds its own. */
	public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
		return generateWidgetParameters(sectionId, widgetId);
	}
}
