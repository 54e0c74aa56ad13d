/*
 * Builds the header row's UI values for one widget. The base values are filled first, then the
 * header's title font, divider colour, background colour and alignment are read from the widget
 * settings by widget id, so the header values replace anything the base put in those fields.
 */
package com.obvizo.v2.core.widgets.common.header;

import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;

/**
 * UI values of the header row shown above a widget (its title font, colours and alignment).
 */
public class WidgetHeaderUIParameters extends WidgetCommonBaseUIParameters {

	public WidgetsSettingsConstants.HorizontalAlign mHorizontalAlign;

	@Override
	public WidgetHeaderUIParameters generateWidgetParameters(String sectionId, String widgetId) {
		super.generateWidgetParameters(sectionId, widgetId);
		mTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
		mDividerColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);
		mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);
		mHorizontalAlign = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId);
		// If the widget has no header alignment set, it falls back to LEFT, so mHorizontalAlign is
		// never null once this method returns.
		if (mHorizontalAlign == null) {
			mHorizontalAlign = WidgetsSettingsConstants.HorizontalAlign.LEFT;
		}
		return this;
	}
}
