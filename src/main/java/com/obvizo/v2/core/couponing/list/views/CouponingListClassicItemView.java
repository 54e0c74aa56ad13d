/*
 * Row view for the classic coupon list. It inflates a layout with a title, subtitle, infos text,
 * bottom separator and two side containers, each holding a thumbnail and a distance label. The
 * caller styles it with initUI using parameters from
 * CouponingListClassicItemUIParameters.generateParameters. It then calls setupThumbFormat to
 * choose the side, which resolves the thumbnail and distance views. Only after that may it use
 * setDistanceText or getViewIvThumb. The text setters hide their views when there is nothing to
 * show.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class CouponingListClassicItemView extends RelativeLayout {

    // Main container
    protected ViewGroup viewMainContainer;

    // Left & right container
    protected ViewGroup viewLeftContainer;

    /**
     * The left and right containers hold views with the same ids; only the one chosen by
     * setupThumbFormat is made visible and searched for the thumbnail and distance views.
     */
    protected ViewGroup viewRightContainer;

    // Background frame
    protected ViewGroup viewFrameBackground;

    // View - Thumb
    protected ImageView viewIvThumb;

    // View - Distance container
    protected ViewGroup viewDistanceContainer;

    // View - Distance label
    protected GBTextView viewTVDistanceLabel;

    // Container - Center container
    protected LinearLayout viewLLCenterContainer;

    // Text View - Title
    protected GBTextView viewTVTitle;

    // Text View - Subtitle
    protected GBTextView viewTVSubtitle;

    // Text View - Infos
    protected GBTextView viewTVInfos;

    // Image View - Bottom separator
    protected ImageView viewIVBottomSeparator;

    /**
     * Every constructor inflates the layout, so all view fields except the thumbnail and distance
     * views are set as soon as construction ends.
     */
    public CouponingListClassicItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeLayout(context);
    }

    private void initializeLayout(Context context) {

        // Attaching to this RelativeLayout makes the inflated layout its child, which the
        // findViewById lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.couponing_list_classic_item, this, true);

        // Main container
        viewMainContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutCouponingListClassicItemInfoContainer);
        // Left container
        viewLeftContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameCouponingListClassicItemLeftContainer);
        // Right container
        viewRightContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameCouponingListClassicItemRightContainer);
        // Center container
        viewLLCenterContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.frameCouponingListClassicItemCenterContainer);

        // Text view - Title
        viewTVTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListClassicTitle);

        // Text view - Subtitle
        viewTVSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListClassicSubtitle);

        // Text view - Infos
        viewTVInfos = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListClassicInfos);

        // Image view - Bottom separator
        viewIVBottomSeparator = (ImageView) findViewById(com.obvizo.v2.R.id.ivCouponingListClassicItemBottomSeparator);

        // Background frame
        viewFrameBackground = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameCouponingListClassicBackground);
    }

    /**
     * Applies section styling only and sets no text: background color and alpha, the three fonts
     * and the separator image.
     */
    public void initUI(final CouponingListClassicItemUIParameters couponingListClassicItemUIParameters) {

        // Background frame
        viewFrameBackground.setBackgroundColor(couponingListClassicItemUIParameters.mCellBackgroundColor);
        // Alpha set on the frame affects the frame and everything drawn inside it, not only its
        // color.
        viewFrameBackground.setAlpha(couponingListClassicItemUIParameters.mCellBackgroundOpacity);

        // Text view - Title
        viewTVTitle.setGBSettingsFont(couponingListClassicItemUIParameters.mTitleFont);

        // Text view - Subtitle
        viewTVSubtitle.setGBSettingsFont(couponingListClassicItemUIParameters.mSubtitleFont);

        // Text view - Infos
        viewTVInfos.setGBSettingsFont(couponingListClassicItemUIParameters.mInfosFont);

        // Image View - Bottom separator
        final Drawable drawable = UiUtils.getListSeparator(getContext(), couponingListClassicItemUIParameters.mDividerType, couponingListClassicItemUIParameters.mDividerColor);
        // The separator drawable is built from the divider type and color held in the inherited
        // base parameters.
        viewIVBottomSeparator.setImageDrawable(drawable);
    }

    /**
     * When Utils.isStringNonNull rejects the text, the title is set to GONE so it takes no layout
     * space; the same rule holds for the subtitle below.
     */
    public void setTitleText(final String text) {
        if (Utils.isStringNonNull(text)) {
            viewTVTitle.setVisibility(View.VISIBLE);
            viewTVTitle.setText(text);
        } else {
            viewTVTitle.setVisibility(View.GONE);
        }
    }

    public void setSubtitleText(final String text) {
        if (Utils.isStringNonNull(text)) {
            viewTVSubtitle.setVisibility(View.VISIBLE);
            viewTVSubtitle.setText(text);
        } else {
            viewTVSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the text passes Utils.isStringNonNull and isVisible is true; if either
     * fails, the view is hidden.
     */
    public void setInfosText(final String text, final boolean isVisible) {
        if (Utils.isStringNonNull(text) && isVisible) {
            viewTVInfos.setVisibility(View.VISIBLE);
            viewTVInfos.setText(text);
        } else {
            viewTVInfos.setVisibility(View.GONE);
        }
    }

    /**
     * Negative values hide the whole distance container, while 0 is still shown. setupThumbFormat
     * must run first, since the label and container fields are null until then and this would
     * throw a NullPointerException.
     */
    public void setDistanceText(final int distance) {
        if (distance >= 0) {
            viewTVDistanceLabel.setText(Utils.getDistanceString(distance));
            viewDistanceContainer.setVisibility(View.VISIBLE);
        } else {
            viewDistanceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the side that holds the thumbnail and distance views, resolves those fields from that
     * container, sets the thumbnail width for the format and then shows or hides the thumbnail.
     */
    public void setupThumbFormat(final boolean isThumbEnabled, final SettingsConstants.ThumbPosition thumbPosition, final SettingsConstants.ThumbFormat thumbFormat) {

        // A disabled thumbnail forces the right side. With isThumbEnabled false and thumbPosition
        // LEFT, the right container is shown and its thumbnail is hidden below, so the distance
        // label still appears, on the right.
        final SettingsConstants.ThumbPosition newThumbPosition = (isThumbEnabled ? thumbPosition : SettingsConstants.ThumbPosition.RIGHT);

        // Initialize layout
        switch (newThumbPosition) {

            case LEFT:
                viewIvThumb = (ImageView) viewLeftContainer.findViewById(com.obvizo.v2.R.id.ivCouponingListClassicItemThumb);
                viewTVDistanceLabel = (GBTextView) viewLeftContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceContainer = (ViewGroup) viewLeftContainer.findViewById(com.obvizo.v2.R.id.layoutCouponingListClassicDistanceContainer);

                viewLeftContainer.setVisibility(View.VISIBLE);
                viewRightContainer.setVisibility(View.GONE);

                break;

            case RIGHT:
                viewIvThumb = (ImageView) viewRightContainer.findViewById(com.obvizo.v2.R.id.ivCouponingListClassicItemThumb);
                viewTVDistanceLabel = (GBTextView) viewRightContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceContainer = (ViewGroup) viewRightContainer.findViewById(com.obvizo.v2.R.id.layoutCouponingListClassicDistanceContainer);

                viewLeftContainer.setVisibility(View.GONE);
                viewRightContainer.setVisibility(View.VISIBLE);

                break;

            // Any other position keeps the view references and container visibility from the
            // previous call.
            default:
                break;
        }

        // Thumb format
        switch (thumbFormat) {

            case WIDE:

                final RelativeLayout.LayoutParams wideLayoutParams = (RelativeLayout.LayoutParams) viewIvThumb.getLayoutParams();
                wideLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_width_wide);

                viewIvThumb.setLayoutParams(wideLayoutParams);
                viewIvThumb.invalidate();

                break;

            case SQUARE:

                final RelativeLayout.LayoutParams squareLayoutParams = (RelativeLayout.LayoutParams) viewIvThumb.getLayoutParams();
                // The square width is read from the height dimension, so width and height match
                // wherever the layout uses that same dimension for height.
                squareLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_height);

                viewIvThumb.setLayoutParams(squareLayoutParams);
                viewIvThumb.invalidate();

                break;
        }

        // Is thumb enabled ?
        if (isThumbEnabled) {
            viewIvThumb.setVisibility(View.VISIBLE);
        } else {
            viewIvThumb.setVisibility(View.GONE);
        }

        invalidate();
    }

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewLeftContainer() {
        return viewLeftContainer;
    }

    public ViewGroup getViewRightContainer() {
        return viewRightContainer;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }

    public ImageView getViewIvThumb() {
        return viewIvThumb;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public LinearLayout getViewLLCenterContainer() {
        return viewLLCenterContainer;
    }

    public GBTextView getViewTVDistanceLabel() {
        return viewTVDistanceLabel;
    }

    public GBTextView getViewTVTitle() {
        return viewTVTitle;
    }

    public GBTextView getViewTVSubtitle() {
        return viewTVSubtitle;
    }

    public GBTextView getViewTVInfos() {
        return viewTVInfos;
    }

    public ImageView getViewIVBottomSeparator() {
        return viewIVBottomSeparator;
    }

    /**
     * Section settings for a classic row, filled by generateParameters and read by initUI.
     */
    public static class CouponingListClassicItemUIParameters extends CommonListCellBaseUIParameters {

        public GBSettingsFont mInfosFont;
        public String mInfosContenttype;
        /**
         * Alpha for the background frame, passed to setAlpha in initUI.
         */
        public float mCellBackgroundOpacity;

        /**
         * Runs the base generation first, then fills the fields declared here and replaces the
         * inherited background color with the section's list background color. It returns this,
         * typed as the subclass, so the result can go straight into initUI.
         */
        @Override
        public CouponingListClassicItemUIParameters generateParameters(final String sectionId) {

            super.generateParameters(sectionId);

            // mDefaultBitmap is inherited; it is fetched through DataManager from the section's
            // default thumbnail URL.
            this.mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
            this.mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            this.mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);
            this.mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            this.mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);

            return this;
        }
    }
}
