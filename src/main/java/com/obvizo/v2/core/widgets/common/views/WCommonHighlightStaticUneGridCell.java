/*
 * Lays out a highlight unegrid cell with a background image, a title and a subtitle. The
 * constructors inflate the unegrid layout into the base content container, and findViews binds the
 * three views. initUI applies the "une" fonts and an effect overlay. The nested parameter class
 * reads the texts, background image key, fonts and effect from the settings for one widget id, and
 * the indicator fills the views through the getters on each bind.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.zicabazac.R;

/**
 * This Class is used to create the highlight unegrid cell
 *
 * @file WCommonHighlightStaticUneGridCell.java
 * @ingroup Cells
 */
public class WCommonHighlightStaticUneGridCell extends WidgetCommonCell {

    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    /**
     * Background image, a plain ImageView with no square sizing.
     */
    private ImageView viewImageBackground;

    public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_unegrid_cell_layout, mContent, true);
    }

    public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_unegrid_cell_layout, mContent, true);
    }

    public WCommonHighlightStaticUneGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_unegrid_cell_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonHighlightSubtitle);
        // The background id is the unegrid one, while the title and subtitle ids are shared with
        // the grid cell layout.
        viewImageBackground = (ImageView) findViewById(com.obvizo.v2.R.id.ivWCommonHighlightUneGridBackgroundImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // A ClassCastException is thrown unless the parameters are
        // WCommonHighlightStaticUneGridUIParameters.
        WCommonHighlightStaticUneGridUIParameters uiParams = (WCommonHighlightStaticUneGridUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(uiParams.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);
        // The overlay goes on the unegrid overlay container, looked up by id here rather than kept
        // in a field.
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, findViewById(com.obvizo.v2.R.id.layoutWCommonHighlightUneGridOverlayContainer));
    }

    /**
     * Per-widget settings for the unegrid cell. It reads the same highlight settings as the grid
     * cell's parameter class.
     */
    public static class WCommonHighlightStaticUneGridUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        public String mCellBackgroundImage;
        public String mTitle;
        public String mDescription;
        public int mEffectImage;

        public WCommonHighlightStaticUneGridUIParameters() {
            super();
            // Effect id defaults to 0 until generateWidgetParameters loads the setting.
            mEffectImage = 0;
        }

        @Override
        public WCommonHighlightStaticUneGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base parameters are generated first, then the highlight fields are filled from
            // settings for the same widgetId.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);

            // This string is later used as the DataManager settings bitmap key, not loaded as an
            // image here.
            mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);
            mTitle = WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
            mDescription = WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            // Returns itself so a call can be chained straight after construction.
            return this;
        }
    }


    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }
    /**
     * Returns the background view typed as a plain ImageView.
     */
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }
}
