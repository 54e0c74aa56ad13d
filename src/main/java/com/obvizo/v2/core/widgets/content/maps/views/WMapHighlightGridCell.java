/*
 * A grid highlight cell for map items, with a square background image, title, subtitle and a
 * distance row. findViews stores the views in private fields, which callers read through the
 * getters to fill in item data. initUI styles those views from WMapHighlightGridUIParameters,
 * which reads fonts, alignment and image effect from per-widget settings.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WMapHighlightGridCell extends WidgetCommonCell {

	/**
	 * Private view fields, set by findViews. Until it runs, these fields and the getters that
	 * return them are null.
	 */
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;

	private LinearLayout viewLinearContainer;
	private SquareImageView viewImageBackground;

	private ImageView viewImageDistanceIcon;
	private GBTextView viewTextDistanceTxt;
	private ViewGroup viewContainerDistance;

	public WMapHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell_layout, mContent, true);
	}

	public WMapHighlightGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell_layout, mContent, true);
	}

	public WMapHighlightGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		viewTextTitle = (GBTextView) findViewById(R.id.tvWCommonHighlightTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWCommonHighlightSubtitle);
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonHighlightGridBackgroundImage);

        viewImageDistanceIcon = (ImageView) findViewById(R.id.ivWMapHighlightDistanceIcon);
        viewTextDistanceTxt = (GBTextView) findViewById(R.id.tvWMapHighlightDistanceText);
        viewContainerDistance = (ViewGroup) findViewById(R.id.layoutWMapHighlightGridDistanceContainer);

		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonHighlightGridInfosContainer);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParams) {
		super.initUI(uiParams);

		// The cast throws ClassCastException unless WMapHighlightGridUIParameters was passed.
		WMapHighlightGridUIParameters params = (WMapHighlightGridUIParameters) uiParams;

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // MULTIPLY mode multiplies each icon pixel by the distance font color. White parts take
        // that color, black parts stay black, and transparent areas stay transparent.
        viewImageDistanceIcon.setColorFilter(params.mDistanceFont.getColor(), PorterDuff.Mode.MULTIPLY);
        // The distance text uses the same font as the icon tint, so the icon and text match.
        viewTextDistanceTxt.setGBSettingsFont(params.mDistanceFont);

		// The configured image effect is applied to the info container, not to the square
		// background image.
		UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
	}

	/**
	 * The getters hand out the views themselves, so callers fill in text and images directly on
	 * them.
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}

	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer;
	}

	public ImageView getViewImageDistanceIcon() {
		return viewImageDistanceIcon;
	}

	public GBTextView getViewTextDistanceTxt() {
		return viewTextDistanceTxt;
	}

	public ViewGroup getViewContainerDistance() {
		return viewContainerDistance;
	}

	/**
	 * generateWidgetParameters calls super first, then reads the distance font, alignment and
	 * effect, and finally overwrites the title and subtitle fonts.
	 */
	public static class WMapHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;
        /**
         * Falls back to top-left when the widget has no alignment setting.
         */
        public int mContentAlignGravity;
        /**
         * Starts at 0 and is replaced by the stored setting once generateWidgetParameters runs.
         */
        public int mEffectImage = 0;

        @Override
		public WMapHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			// This uses the plain distance font setting, unlike the banner cells, which read the
			// "Une" distance font.
			mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);
			mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP | Gravity.LEFT);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

			// Font management
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            // Assigned after the base call, so these highlight fonts replace whatever the base set
            // for title and subtitle.
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
			return this;
		}
	}
}
