/*
 * Builds a map-list cell that shows a thumbnail with a block of title, subtitle, address and
 * distance texts, arranged either as a plain card or as a split card where a triangle shape
 * appears and the text block aligns to it. The constructors inflate the cell layout into the base
 * class's mContent, findViews caches the child views, initUI styles them from UIParameters, and
 * switchCardViewType rewrites layout params and thumbnail height for the chosen arrangement.
 * initUnderNavbarMode and initStandardMode reapply the stored card type with the matching navbar
 * flag. currentCardViewType must therefore hold a type before either runs, since a switch on a
 * null enum throws NullPointerException.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.zicabazac.R;

public class WMapListCardCell extends WidgetUnderNavbarCommonCell {

//================================================================================
// Properties
//================================================================================

    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private ViewGroup viewThumbnailContainer;
    private ImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private LinearLayout viewLinearInfosContainer;
    public GBTextView viewTextAddress, viewTextDistance;
    public ViewGroup viewContainerAddress;

    /**
     * Starts null and is set only by switchCardViewType or setCurrentCardViewType; the navbar-mode
     * methods pass it straight into switchCardViewType.
     */
    private CardViewType currentCardViewType = null;

    // Keep track of which type is currently displayed
    public enum CardViewType {
        /**
         * CARD puts the info block below the thumbnail and hides the triangle; SPLIT shows the
         * triangle, aligns the info block to it and uses the split thumbnail height.
         */
        CARD,
        SPLIT
    }

//================================================================================
// Life
//================================================================================

    public WMapListCardCell(Context context) {
        super(context);
        // Attaching to mContent makes the inflated views children of this cell, so the
        // findViewById lookups in findViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    public WMapListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    public WMapListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    /**
     * Caches each inflated child in a field; initUI, switchCardViewType and the getters all read
     * these fields, so an id absent from the layout leaves its field null and the first use
     * throws.
     */
    @Override
    protected void findViews() {
        viewTextAddress = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWMapListCardAddressText);
        viewContainerAddress = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWMapListCardAddressContainer);
        viewTextDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.map_distance);
        viewThumbnailContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameWMapListCardThumbnailContainer);
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWMapListCardTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWMapListCardSubtitle);
        viewImageThumbnail = (ImageView) findViewById(com.obvizo.v2.R.id.ivWMapListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView) findViewById(com.obvizo.v2.R.id.viewWMapListCardTriangleShape);
        viewLinearInfosContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.linearWMapListCardInfosVerticalLayout);
    }

//================================================================================
// UI Initializer
//================================================================================

    public void initUI(UIParameters widgetUIParameters) {
        // The base initUI runs first, so the settings below are applied on top of the common cell
        // setup.
        super.initUI(widgetUIParameters);

        viewTextTitle.setGBSettingsFont(widgetUIParameters.mTitleFont);
        viewTextDistance.setGBSettingsFont(widgetUIParameters.mDistanceFont);

        // The subtitle's font and visibility are set only when mShowInfos is on; otherwise it
        // keeps whatever visibility the layout gives it.
        if (widgetUIParameters.mShowInfos) {
            viewTextSubtitle.setGBSettingsFont(widgetUIParameters.mTextFont);
            viewTextSubtitle.setVisibility(View.VISIBLE);
        }

        if (widgetUIParameters.mShowText){
            // This id is the same one cached in viewContainerAddress, so both refer to one view.
            findViewById(com.obvizo.v2.R.id.layoutWMapListCardAddressContainer).setVisibility(View.VISIBLE);
            viewTextAddress.setGBSettingsFont(widgetUIParameters.mSubtitleFont);

            final ImageView addressIcon;
            // RTL uses the right-hand icon view and LTR the left-hand one, so the icon sits on the
            // side where the address text starts.
            if (widgetUIParameters.mIsRtl) {
                addressIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWMapListCardAddressIconRight);
            } else {
                addressIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWMapListCardAddressIconLeft);
            }
            // The vector drawable is converted to a bitmap and tinted with the subtitle font
            // colour, so the icon matches the address text it accompanies.
            final Bitmap iconSource = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.location_icon));
            final Bitmap coloredIcon = UiUtils.createColoredBitmap(iconSource, widgetUIParameters.mSubtitleFont.getColor());
            addressIcon.setImageBitmap(coloredIcon);
            addressIcon.setVisibility(View.VISIBLE);
        }

        // Right-align the texts for RTL layouts
        if (widgetUIParameters.mIsRtl) {
            viewTextTitle.setGravity(Gravity.RIGHT);
            viewTextSubtitle.setGravity(Gravity.RIGHT);
            viewTextAddress.setGravity(Gravity.RIGHT);
            viewTextDistance.setGravity(Gravity.RIGHT);
        }

        // The same colour fills the content background and the triangle, so the triangle blends
        // into the cell in SPLIT mode.
        final int colorCell = getSplitCardColor(widgetUIParameters);
        mContent.setBackgroundColor(colorCell);
        viewTriangleShape.setColor(colorCell);
    }

//================================================================================
// NavBar
//================================================================================

    @Override
    public void initUnderNavbarMode() {
        // Under the navbar the height helper gets false as its third argument, while standard mode
        // passes true. The stored card type is then reapplied with isUnderNavbar true, so the
        // thumbnail height is recomputed for this mode.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        // Mirrors initUnderNavbarMode with the opposite flags, so the minimum height and thumbnail
        // height both follow standard mode.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        switchCardViewType(currentCardViewType, false);
    }

//================================================================================
// CardViewType
//================================================================================

    public void switchCardViewType(final CardViewType type, final boolean isUnderNavbar) {
        // Each branch changes only these three sets of params, so switching back and forth must
        // undo the other branch's rules, as the addRule(..., 0) calls do.
        RelativeLayout.LayoutParams containerParams;
        LinearLayout.LayoutParams layoutParams;
        ViewGroup.LayoutParams layoutParamsImageThumbnail;
        switch (type) {
            case CARD:
                getViewTriangleShape().setVisibility(View.GONE);

                // Container, just below thumbnail
                containerParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // An anchor of 0 clears the ALIGN_TOP rule left by an earlier SPLIT switch, so the
                // container is positioned only by BELOW.
                containerParams.addRule(RelativeLayout.ALIGN_TOP, 0);
                containerParams.addRule(RelativeLayout.BELOW, com.obvizo.v2.R.id.frameWMapListCardThumbnailContainer);
                containerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(containerParams);

                // Subtitle, full length
                layoutParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // A zero right margin undoes the SPLIT margin, so the subtitle spans the full
                // width.
                layoutParams.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(layoutParams);

                // Thumbnail, resize image
                layoutParamsImageThumbnail = viewThumbnailContainer.getLayoutParams();
                // The card height depends on isUnderNavbar and the section, which is why the
                // navbar-mode methods call back into this method.
                layoutParamsImageThumbnail.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewThumbnailContainer.setLayoutParams(layoutParamsImageThumbnail);
                break;

            case SPLIT:
                getViewTriangleShape().setVisibility(View.VISIBLE);

                // Container, aligned to the top of the triangle
                containerParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // Clears the BELOW rule left by an earlier CARD switch before the container is
                // aligned to the triangle's top.
                containerParams.addRule(RelativeLayout.BELOW, 0);
                containerParams.addRule(RelativeLayout.ALIGN_TOP, com.obvizo.v2.R.id.viewWMapListCardTriangleShape);
                containerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(containerParams);

                // Subtitle, reduce length to free space of triangle
                layoutParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // The margin comes from the card title right-margin dimension.
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(layoutParams);

                // Split thumbnail, resize image
                layoutParamsImageThumbnail = viewThumbnailContainer.getLayoutParams();
                // The split height comes from a separate helper than the card height, again keyed
                // by navbar mode and section.
                layoutParamsImageThumbnail.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewThumbnailContainer.setLayoutParams(layoutParamsImageThumbnail);
                break;

            // Not reached for either enum value. If it were, no layout would change, yet the type
            // would still be recorded below.
            default:
                break;
        }
        // The type is recorded after the layout update, so later navbar-mode calls reapply the
        // arrangement actually shown.
        currentCardViewType = type;
    }

//================================================================================
// Setters
//================================================================================

    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        // Only records the type without touching the layout. The change becomes visible on the
        // next initUnderNavbarMode or initStandardMode call.
        this.currentCardViewType = currentCardViewType;
    }

//================================================================================
// Getters
//================================================================================

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public ViewGroup getViewThumbnailContainer() {
        return viewThumbnailContainer;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public GBTextView getViewTextAddress(){return viewTextAddress;}

    public ViewGroup getViewContainerAddress() {return viewContainerAddress;}

    public GBTextView getViewTextDistance() { return viewTextDistance;}

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }


//================================================================================
// UI Parameters
//================================================================================

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;
        public boolean mShowText;
        public GBSettingsFont mTextFont;

        public UIParameters() {
            super();
        }

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base values are generated first, then the horizontal margins are forced to zero
            // and the fonts replaced with the per-widget settings.
            super.generateWidgetParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            // mShowText controls whether initUI reveals the address container and its icon.
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            return this;
        }
    }
}
