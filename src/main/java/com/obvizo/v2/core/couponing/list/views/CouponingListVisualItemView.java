/*
 * Row view for the visual coupon list. It inflates a layout with an image, a distance label, a
 * title, a subtitle and an infos text inside a background frame. initUI takes the values from
 * CouponingListVisualItemUIParameters.generateParameters. It sets the frame color and alpha, the
 * outer padding from the section margins, an optional one-dp border and the fonts. Text, images
 * and visibility are left to callers through the getters.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class CouponingListVisualItemView extends RelativeLayout {

    // Main container
    private ViewGroup viewMainContainer;

    // Background frame
    private ViewGroup viewFrameBackground;

    // View - Distance container
    private ViewGroup viewDistanceContainer;

    // View - Image view
    private ImageView viewIVCouponImage;

    // Text View - Distance label
    private GBTextView viewTVCouponDistanceLabel;

    // Text view - Title
    private GBTextView viewTVCouponInfoTitle;

    // Text view - Subtitle
    private GBTextView viewTVCouponInfoSubtitle;

    // Text view - Infos
    private GBTextView viewTVCouponInfoInfosText;

    public CouponingListVisualItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListVisualItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListVisualItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeLayout(context);
    }

    /**
     * Every view field is resolved here, so the getters return inflated views right after
     * construction; nothing waits on a later setup call.
     */
    private void initializeLayout(Context context) {

        LayoutInflater.from(context).inflate(R.layout.couponing_list_visual_item, this, true);

        viewMainContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutCouponingListVisualItemContainer);
        viewDistanceContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutCouponingListVisualDistanceContainer);
        viewIVCouponImage = (ImageView) findViewById(com.obvizo.v2.R.id.ivCouponingListVisualItemImage);
        viewTVCouponDistanceLabel = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
        viewTVCouponInfoTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListVisualInfoTitle);
        viewTVCouponInfoSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListVisualInfoSubtitle);
        viewTVCouponInfoInfosText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListVisualInfoValidDate);

        viewFrameBackground = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameCouponingListVisualBackground);
    }

    /**
     * Styling must run before the row is shown. Padding and border depend on the margins, so a row
     * reused for another section needs initUI called again.
     */
    public void initUI(final CouponingListVisualItemUIParameters couponingListVisualItemUIParameters) {

        // Background frame
        viewFrameBackground.setBackgroundColor(couponingListVisualItemUIParameters.mCellBackgroundColor);
        viewFrameBackground.setAlpha(couponingListVisualItemUIParameters.mCellBackgroundOpacity);

        // Current coupon item padding
        setPadding(couponingListVisualItemUIParameters.marginLeft,
                0,
                couponingListVisualItemUIParameters.marginRight,
                couponingListVisualItemUIParameters.marginBottom);

        // Coupon background border
        if (couponingListVisualItemUIParameters.marginLeft > 0 && couponingListVisualItemUIParameters.marginRight > 0 && couponingListVisualItemUIParameters.mBorderColor != Color.TRANSPARENT) {

            // One dp of padding on each side keeps the content inside the border drawn by the
            // background.
            final int newPadding = UiUtils.convertDpToPixel(1.0F, getContext());

            viewMainContainer.setPadding(newPadding, newPadding, newPadding, newPadding);
            viewMainContainer.setBackground(UiUtils.generateBackgroundBorder(getContext(), couponingListVisualItemUIParameters.mBorderColor));
        } else {
            viewMainContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        // The infos text takes its own font from the section settings, separate from the title and
        // subtitle fonts.
        viewTVCouponInfoTitle.setGBSettingsFont(couponingListVisualItemUIParameters.mTitleFont);
        viewTVCouponInfoSubtitle.setGBSettingsFont(couponingListVisualItemUIParameters.mSubtitleFont);
        viewTVCouponInfoInfosText.setGBSettingsFont(couponingListVisualItemUIParameters.mInfosFont);
    }

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public ImageView getViewIVCouponImage() {
        return viewIVCouponImage;
    }

    public GBTextView getViewTVCouponDistanceLabel() {
        return viewTVCouponDistanceLabel;
    }

    public GBTextView getViewTVCouponInfoTitle() {
        return viewTVCouponInfoTitle;
    }

    public GBTextView getViewTVCouponInfoSubtitle() {
        return viewTVCouponInfoSubtitle;
    }

    public GBTextView getViewTVCouponInfoInfosText() {
        return viewTVCouponInfoInfosText;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }

    /**
     * Section settings for a visual row; initUI reads the colors, opacity, margins, border color
     * and fonts from it.
     */
    public static class CouponingListVisualItemUIParameters extends CommonListCellBaseUIParameters {

        public int mBorderColor;
        public GBSettingsFont mInfosFont;
        public String mInfosContenttype;

        public boolean mShowInfos;
        public boolean mShowDistance;
        public float mCellBackgroundOpacity;

        public int marginTop;
        public int marginBottom;
        public int marginRight;
        public int marginLeft;

        @Override
        public CouponingListVisualItemUIParameters generateParameters(final String sectionId) {

            super.generateParameters(sectionId);

            // The inherited background color is replaced by the section's list background color
            // after the base generation.
            this.mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            this.mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);

            // The top margin is fixed at 0, matching the 0 top padding used in initUI.
            this.marginTop = 0;
            this.marginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

            this.marginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            this.marginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);

            // Compared with Color.TRANSPARENT in initUI to decide whether a border is drawn.
            this.mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

            this.mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            this.mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);

            this.mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
            this.mShowDistance = Settings.getGbsettingsSectionsShowDistance(sectionId);

            // Returned as this subclass type so it can be passed straight to initUI.
            return this;
        }
    }
}
