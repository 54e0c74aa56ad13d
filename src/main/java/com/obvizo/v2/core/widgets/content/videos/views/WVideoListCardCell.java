/*
 * Lays out one video list entry either as a full card, with the text below the thumbnail, or as a
 * split card, with the text aligned to a colored triangle shape. initUI applies fonts, text
 * visibility and one card color from a UIParameters object. Each of the two mode initializers sets
 * a minimum height and then re-applies the stored card type. switchCardViewType rewrites the
 * layout rules of the info container, the subtitle and the thumbnail container, so the stored type
 * must be set before either mode initializer runs.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.zicabazac.R;

public class WVideoListCardCell extends WidgetUnderNavbarCommonCell {

    private ViewGroup viewThumbnailContainer;
    private LinearLayout viewLinearInfosContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private TriangleShapeView viewTriangleShape;
    private ImageView viewImageThumbnail;

    /*
    Allow to track current card view used (card or split)
     */
    private CardViewType currentCardViewType = null;
    public WVideoListCardCell(Context context) {
        super(context);
        // The layout is attached straight into mContent, the container inherited from the base
        // cell, so its views become children of that container.
        LayoutInflater.from(context).inflate(R.layout.widget_video_card_cell, mContent ,true);
    }

    public WVideoListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_video_card_cell, mContent ,true);

    }

    public WVideoListCardCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_video_card_cell, mContent ,true);
    }

    @Override
    protected void findViews() {
        // The ids come from com.obvizo.v2.R, while the layout resource comes from the app's own R
        // class.
        viewThumbnailContainer = findViewById(com.obvizo.v2.R.id.frameWVideoListCardThumbnailContainer);

        viewTextTitle = findViewById(com.obvizo.v2.R.id.tvWVideoListCardTitle);
        viewTextSubtitle = findViewById(com.obvizo.v2.R.id.tvWVideoListCardSubtitle);
        viewTextInfos = findViewById(com.obvizo.v2.R.id.tvWVideoListCardInfos);

        viewImageThumbnail = findViewById(com.obvizo.v2.R.id.ivWVideoListCardThumbnailImage);
        viewTriangleShape = findViewById(com.obvizo.v2.R.id.viewWVideoListCardTriangleShape);


        viewLinearInfosContainer = findViewById(com.obvizo.v2.R.id.linearWVideoListCardInfosVerticalLayout);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {

        super.initUI(uiParameters);
        // Callers must pass a WVideoListCardCell.UIParameters; any other subclass of
        // WidgetCommonBaseUIParameters throws ClassCastException here.
        UIParameters params = (UIParameters) uiParameters;


        viewTextTitle.setGBSettingsFont(params.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
        viewTextInfos.setGBSettingsFont(params.mUneTextFont);

        // Setting text visibility
        viewTextSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
        // The subtitle follows the inherited mShowInfos flag and the infos line follows mShowText,
        // which UIParameters reads per widget; GONE removes the view from layout instead of
        // leaving a gap.
        viewTextInfos.setVisibility(params.mShowText ? View.VISIBLE : View.GONE);

        // One color goes to both the content background and the triangle, so in split mode the
        // triangle matches the card body.
        int cardColor = getSplitCardColor(uiParameters);

        this.mContent.setBackgroundColor(cardColor);
        getViewTriangleShape().setColor(cardColor);

    }


    @Override
    public void initUnderNavbarMode() {
        // The minimum height is the screen height minus the status bar for this section. The two
        // modes differ only in the third flag passed here and in the flag given to
        // switchCardViewType.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight
                (getContext(), false, false, mSectionId));
        // This re-applies the stored type with under-navbar sizing. currentCardViewType must
        // already be set, because a switch on a null enum throws NullPointerException.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight
                (getContext(), false, true, mSectionId));
        switchCardViewType(currentCardViewType, false);
    }



    /**
     * Each branch first clears the anchor rule set by the other branch (addRule with 0). Toggling
     * between types therefore never leaves the info container both below the thumbnail and aligned
     * to the triangle.
     */
    public void switchCardViewType(CardViewType type, boolean isUnderNavbarMode) {

        switch (type) {
            case SPLIT:
                getViewTriangleShape().setVisibility(VISIBLE);

                RelativeLayout.LayoutParams infosContainerParamsSplit = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                infosContainerParamsSplit.addRule(RelativeLayout.BELOW, 0);
                infosContainerParamsSplit.addRule(RelativeLayout.ALIGN_TOP, com.obvizo.v2.R.id.viewWVideoListCardTriangleShape);
                infosContainerParamsSplit.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(infosContainerParamsSplit);

                LinearLayout.LayoutParams subtitleParamsSplit = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                subtitleParamsSplit.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(subtitleParamsSplit);

                ViewGroup.LayoutParams containerParamsSplit = viewThumbnailContainer.getLayoutParams();
                // The split thumbnail height depends on the navbar mode and the section, so it is
                // recomputed on every switch rather than taken from the layout.
                containerParamsSplit.height =  WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbarMode, mSectionId );
                viewThumbnailContainer.setLayoutParams(containerParamsSplit);

                break;
            case CARD:
                getViewTriangleShape().setVisibility(GONE);


                RelativeLayout.LayoutParams infosContainerParamsCard = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                infosContainerParamsCard.addRule(RelativeLayout.ALIGN_TOP, 0);
                infosContainerParamsCard.addRule(RelativeLayout.BELOW, com.obvizo.v2.R.id.frameWVideoListCardThumbnailContainer);
                infosContainerParamsCard.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(infosContainerParamsCard);

                LinearLayout.LayoutParams subtitleParamsCard = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // Card mode drops the right margin that split mode reserves beside the subtitle.
                subtitleParamsCard.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(subtitleParamsCard);


                ViewGroup.LayoutParams containerParamsCard = viewThumbnailContainer.getLayoutParams();
                containerParamsCard.height =  WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbarMode, mSectionId);
                viewThumbnailContainer.setLayoutParams(containerParamsCard);


                break;
            // Default changes no layout, but the type is still recorded below.
            default: break;
        }
            // The type is stored after the layout change, so the next initUnderNavbarMode or
            // initStandardMode re-applies the same type.
            currentCardViewType = type;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only stores the type and leaves the layout untouched. It takes effect at the next mode
     * initialization or at an explicit switchCardViewType call.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;

        public boolean mShowText;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {

            // The base parameters are filled first, so the margin overrides below replace whatever
            // the base computed.
            super.generateWidgetParameters(sectionId, widgetId);

            // Video cards use no side margins
            mMarginLeft = 0;
            mMarginRight = 0;

            // The fonts and the text flag are all read for the given widget.
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            // Returns itself, so the call can be chained after construction.
            return this;
        }
    }

    /**
     * CARD places the text below the thumbnail container; SPLIT aligns it to the top of the
     * triangle shape.
     */
    public enum CardViewType {
        CARD, SPLIT
    }

}
