/*
 * Lays out a highlight grid cell with a square background image, a title and a subtitle. initUI
 * applies the fonts and overlay and registers the cell as a pre-draw listener on the title's
 * ViewTreeObserver. notifyDataSetChanged raises a flag. The next pre-draw then picks the subtitle
 * line count from the measured image width and unregisters the listener. The nested parameter
 * class gathers the texts, background key, fonts and effect from the widget settings.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.zicabazac.R;

/**
 * This Class is used to create the highlight grid cell
 *
 * @file WCommonHighlightStaticGridCell.java
 * @ingroup Cells
 */
public class WCommonHighlightStaticGridCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    /**
     * Square background image; its measured width decides the subtitle line count.
     */
    private SquareImageView viewImageBackground;

    /* Used to initialize the items layout according to the width, after the measure */
    private boolean isDataChanged = false;

    public WCommonHighlightStaticGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_grid_cell_layout, mContent, true);
    }

    public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_grid_cell_layout, mContent, true);
    }

    public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_grid_cell_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = (SquareImageView) findViewById(com.obvizo.v2.R.id.ivWCommonHighlightGridBackgroundImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // The parameters must be WHighlightStaticGridUIParameters, as built by the indicator's
        // getUIParameters.
        WHighlightStaticGridUIParameters uiParams = (WHighlightStaticGridUIParameters) uiParameters;

        // The "une" title and subtitle fonts are used here, not the base fonts.
        viewTextTitle.setGBSettingsFont(uiParams.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);
        // The listener is added on every initUI call but removed only after a pre-draw that
        // follows notifyDataSetChanged.
        viewTextTitle.getViewTreeObserver().addOnPreDrawListener(this);
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, findViewById(com.obvizo.v2.R.id.layoutWCommonHighlightGridInfosContainer));
    }

    /**
     * Per-widget settings for this cell: fonts, background image key, title, description and
     * effect id.
     */
    public static class WHighlightStaticGridUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        public String mCellBackgroundImage;
        public String mTitle;
        public String mDescription;
        public int mEffectImage;

        public WHighlightStaticGridUIParameters() {
            super();
            // The effect stays 0 until generateWidgetParameters reads the setting.
            mEffectImage = 0;
        }

        @Override
        public WHighlightStaticGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base parameters load first; the fields below all come from highlight settings keyed
            // by widgetId.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);

            mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);
            mTitle = WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
            mDescription = WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            return this;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Only raises the flag; the work happens in the next onPreDraw while the listener is still
        // registered.
        isDataChanged = true;
    }
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }
    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    @Override
    public boolean onPreDraw() {
        // Without a pending change the call does nothing and drawing goes ahead. Widths below
        // 170dp get a 1-line subtitle, others 2 lines, so a 150dp-wide image gives 1 and a 200dp
        // one gives 2. The listener is then removed and the flag cleared, so later changes take
        // effect only if initUI registers it again.
        if (isDataChanged) {
            if (viewImageBackground.getWidth()< UiUtils.convertDpToPixel(170,GBApplication.getAppContext())) {
                viewTextSubtitle.setMaxLines(1);
            } else {
                viewTextSubtitle.setMaxLines(2);
            }

            viewTextTitle.getViewTreeObserver().removeOnPreDrawListener(this);
            isDataChanged = false;
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
