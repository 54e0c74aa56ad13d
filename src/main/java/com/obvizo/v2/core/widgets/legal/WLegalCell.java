/*
 * List cell for a legal-link widget: a title text view above a separator line. Each constructor
 * inflates the legal layout into the base cell's content container, and findViews stores both
 * views. initUI then styles them from WCommerceLegalUIParameters. That class builds its values
 * from per-widget settings after the base generation has run. The getters expose the two views so
 * other code can set the text and visibility.
 */
package com.obvizo.v2.core.widgets.legal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WLegalCell extends WidgetCommonCell {

	private GBTextView mTextView;
	private View mSeparator;

	public WLegalCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_legal_cell_layout, mContent, true);
	}

	public WLegalCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_legal_cell_layout, mContent, true);
	}

	public WLegalCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_legal_cell_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		mTextView = (GBTextView) findViewById(com.obvizo.v2.R.id.link_title);
		mSeparator = findViewById(com.obvizo.v2.R.id.link_separator);
	}

	/**
	 * The parameters must be WCommerceLegalUIParameters; any other subclass fails at the cast
	 * after the base styling has already been applied.
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParams) {
		super.initUI(uiParams);
		WCommerceLegalUIParameters params = (WCommerceLegalUIParameters) uiParams;
		mTextView.setGBSettingsFont(params.mTitleFont);
		mSeparator.setBackgroundColor(params.mSeparatorColor);
	}

	public GBTextView getTextView() {
		return mTextView;
	}

	public View getSeparator() {
		return mSeparator;
	}

	public static class WCommerceLegalUIParameters extends WidgetCommonBaseUIParameters{

		public GBSettingsFont mTitleFont;
		public int mSeparatorColor;

		@Override
		public WCommerceLegalUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			// The title text uses the widget's subtitle font setting.
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
			mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
			mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
			// Background color and its separate opacity setting are merged into one color value.
			mWidgetBackgroundColor = UiUtils.addOpacity(
					WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId), 
					WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId));
			
			// Margins are read with the flag set to true for all four sides.
			mMarginBottom = WidgetsSettings.getGbsettingsWidgetsMarginBottom(widgetId, true);
			mMarginLeft = WidgetsSettings.getGbsettingsWidgetsMarginLeft(widgetId, true);
			mMarginTop = WidgetsSettings.getGbsettingsWidgetsMarginTop(widgetId, true);
			mMarginRight = WidgetsSettings.getGbsettingsWidgetsMarginRight(widgetId, true);
				
			return this;
		}
	}
}
