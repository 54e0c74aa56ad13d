/*
 * Builds the visual map-list cell: a large image with an effect overlay, plus title, address and
 * distance texts. The constructors inflate the visual layout into mContent, and findViews caches
 * the child views in public fields. initUI casts the parameters to the nested UIParameters to read
 * its fonts and effect setting, so callers must pass that subclass. The two navbar-mode methods
 * pass the same image-height dimension to setupUnderNavbar for both the image and its overlay, so
 * the overlay always keeps the image's size.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.zicabazac.R;

public class WMapListVisualCell extends WidgetUnderNavbarCommonCell {
    public GBTextView mTitle;
    public GBTextView mAddressText;
    public ImageView mImage;
    /**
     * Sized together with mImage in both navbar modes and styled by generateEffectImageOverlay in
     * initUI.
     */
    public View mImageOverlay;
    public ImageView mAddressIcon;
    public GBTextView mDistance;
    public ViewGroup mAddressContainer;

//================================================================================
// Life
//================================================================================

    public WMapListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    public WMapListVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    public WMapListVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mAddressContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWMapListVisualAddressContainer);
        mAddressText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWMapListVisualAddress);
        mAddressIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWMapListVisualAddressIcon);
        mDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_distance);
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);
        mImageOverlay = findViewById(com.obvizo.v2.R.id.cell_image_effect);
    }

//================================================================================
// UI Initializer
//================================================================================

    @Override
    public void initUI(WidgetCommonBaseUIParameters widgetUIParameters) {
        super.initUI(widgetUIParameters);

        // Throws ClassCastException if given the base parameter type rather than this class's
        // UIParameters.
        UIParameters p = (UIParameters) widgetUIParameters;

        mTitle.setGBSettingsFont(p.mUneTitleFont);

        mAddressText.setGBSettingsFont(p.mUneSubtitleFont);

        // The icon is tinted with the subtitle font colour in MULTIPLY mode, so it follows the
        // address text colour.
        mAddressIcon.setColorFilter(p.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);

        mDistance.setGBSettingsFont(p.mUneDistanceFont);

        // The overlay's look comes from the per-widget mEffectImage setting loaded in
        // generateWidgetParameters.
        UiUtils.generateEffectImageOverlay(p.mEffectImage, mImageOverlay);

        // Right-align the texts for RTL layouts
        if (widgetUIParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mAddressText.setGravity(Gravity.RIGHT);
        }

        // The image is made visible only when mShowThumb is on; otherwise it keeps the visibility
        // set in the layout.
        if (widgetUIParameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }
    }

//================================================================================
// NavBar
//================================================================================

    @Override
    public void initUnderNavbarMode() {
        // Both views get the same height dimension and the under-navbar flag, so the overlay keeps
        // covering the whole image.
        setupUnderNavbar(mImage,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h) , true);
        setupUnderNavbar(mImageOverlay,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h) , true);
    }

    @Override
    public void initStandardMode() {
        // Identical to initUnderNavbarMode except for the false flag, which tells setupUnderNavbar
        // to size the views for standard mode.
        setupUnderNavbar(mImage,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h) , false);
        setupUnderNavbar(mImageOverlay,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h) , false);
    }

//================================================================================
// UI Parameters
//================================================================================

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * These fonts are kept apart from the base mTitleFont and mSubtitleFont, which initUI here
         * never reads.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneDistanceFont;
        public int mEffectImage;

        public UIParameters() {
            super();
        }

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base values are generated first and then extended. Unlike the card cell, the
            // base margins are left as they are.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            // The value is passed unchanged to generateEffectImageOverlay in initUI.
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            return this;
        }
    }
}
