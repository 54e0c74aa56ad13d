/*
 * A full-width map banner cell in its minimal style: it inflates its layout into the inherited
 * content container, looks up its views, and styles them from per-widget settings. The nested
 * UIParameters reads those settings for a widget id. initUI casts its argument to that subclass
 * and uses the view fields, so it relies on findViews having filled them first.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WMapBannerMinimalCell extends WidgetCommonCell {

    /**
     * Public view fields, filled by findViews and null before it runs. Callers set the cell's data
     * through them.
     */
    public GBTextView   mTitle;
    public GBTextView   mHeader;
    public GBTextView   mAddress;
    public GBTextView   mDistance;
    public ImageView    mBackground;
    public View         mAddressContainer;
    public LinearLayout mContainerInfos;

    /**
     * Each constructor inflates the same layout into mContent, which comes from the superclass
     * constructor.
     */
    public WMapBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_minimal_cell, mContent, true);
    }

    public WMapBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_minimal_cell, mContent, true);
    }

    public WMapBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mHeader = (GBTextView)findViewById(R.id.cell_header);
        mTitle = (GBTextView)findViewById(R.id.cell_title);
        mAddress = (GBTextView)findViewById(R.id.map_address);
        mDistance = (GBTextView)findViewById(R.id.map_distance);
        mAddressContainer = findViewById(R.id.map_address_container);
        mBackground = (ImageView)findViewById(R.id.cell_background);
        mContainerInfos = (LinearLayout) findViewById(R.id.layoutWMapBannerMinimalInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);
        // Passing any other parameter type throws ClassCastException at this cast.
        final UIParameters params = (UIParameters)uiParams;
        
        // Forces the content to the full screen width, so the cell is edge to edge whatever the
        // parent offers. The cast assumes mContent sits in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        invalidate();

        // The header takes the text font. Title and address use the base title and subtitle
        // fields, which UIParameters overwrites with the banner-minimal fonts.
        mHeader.setGBSettingsFont(params.mUneTextFont);

        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mAddress.setGBSettingsFont(uiParams.mSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);

        // Draws the configured image effect on the overlay view above the background image.
        UiUtils.generateEffectImageOverlay(params.mEffectImage, findViewById(R.id.cell_background_overlay));

        // The map icon is rasterised and tinted with the subtitle font color, so it matches the
        // address text beside it.
        Drawable iconDrawable = DataManager.getVectorDrawableFromResource(R.drawable.widget_map_icon);
        Bitmap bmp = UiUtils.drawableToBitmap(iconDrawable);
        bmp = UiUtils.createColoredBitmap(bmp, uiParams.mSubtitleFont.getColor());

        ((ImageView)findViewById(R.id.map_icon)).setImageBitmap(bmp);
        // The same gravity drives both the info container and the title text. It falls back to
        // centered when the widget sets none.
        mContainerInfos.setGravity(params.mContentAlignGravity);
        mTitle.setGravity(params.mContentAlignGravity);
    }

    /**
     * Per-widget settings for this cell. generateWidgetParameters fills the base fields first and
     * then overrides margins and fonts, so it must call super before making its own assignments.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mDistanceFont;
        public boolean   mShowText;
        public int mContentAlignGravity;
        public int mEffectImage;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            // minimal cell is full bleed compatible
            mMarginLeft = 0;
            // Zeroing both side margins lets the screen-width content from initUI reach the edges.
            mMarginRight = 0;

            // The distance font comes from the general map setting, while title, subtitle and text
            // use the banner-minimal variants.
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            // Gravity.CENTER is the fallback when the widget has no alignment setting.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);
            return this;
        }
    }
}
