/*
 * Renders a full-screen article card that switches between two layouts. In the CARD form, the
 * infos sit below the thumbnail; in the SPLIT form, a triangle shape is shown and the infos align
 * to its top. initUI applies fonts, visibility and one shared colour. The inherited under-navbar
 * hooks set the minimum height and re-run switchCardViewType with the stored type, so the layout
 * follows both the mode and the type. currentCardViewType starts null and must be set before
 * either hook runs, because switching on a null enum throws NullPointerException.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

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

public class WArticleListCardCell extends WidgetUnderNavbarCommonCell {

    /**
     * The two layouts that switchCardViewType can apply to the same inflated views.
     */
    public enum CardViewType {CARD, SPLIT}

    private ViewGroup viewThumbnailContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private ImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private LinearLayout viewLinearInfosContainer;
    /**
     * The last type applied or set. It stays null until first set, and both mode hooks pass it
     * back to switchCardViewType.
     */
    private CardViewType currentCardViewType = null;

    public WArticleListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_card_cell, mContent, true);
    }

    public WArticleListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_card_cell, mContent, true);
    }

    public WArticleListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_card_cell, mContent, true);
    }

    /**
     * Overloads the base initUI for the card parameters. Unlike the banner cells, it sets subtitle
     * and infos visibility both ways, so the views always match the current flags.
     */
    public void initUI(WArticleListCardCellUIParameters parameters) {
        super.initUI(parameters);

        viewTextTitle.setGBSettingsFont(parameters.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(parameters.mUneSubtitleFont);
        viewTextInfos.setGBSettingsFont(parameters.mUneTextFont);

        viewTextSubtitle.setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);
        viewTextInfos.setVisibility(parameters.mShowText ? View.VISIBLE : View.GONE);

        // One colour from getSplitCardColor goes to both the content background and the triangle,
        // so the two always match.
        final int color = getSplitCardColor(parameters);
        mContent.setBackgroundColor(color);
        viewTriangleShape.setColor(color);
    }

    @Override
    public void initUnderNavbarMode() {
        // The two mode hooks differ only in the fourth flag passed to
        // getScreenDimensionsMinusStatusBarHeight and in the mode flag passed on. Each mode
        // therefore gets its own minimum height and its own thumbnail height.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Rewrites the current layout params in place for the requested type, then records the type.
     * Each branch clears the rule the other one sets, because an anchor of 0 removes a
     * RelativeLayout rule. Without that, switching from SPLIT to CARD would leave both ALIGN_TOP
     * and BELOW on the infos container. Repeating a call with the same type yields the same
     * layout.
     */
    public void switchCardViewType(CardViewType type, boolean isUnderNavBarMode) {

        switch (type) {
            case CARD:
                // CARD places the infos below the thumbnail with the card top margin, removes the
                // subtitle's right margin, and uses the card thumbnail height for the current
                // mode.
                getViewTriangleShape().setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParamsInfos = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                layoutParamsInfos.addRule(RelativeLayout.ALIGN_TOP, 0);
                layoutParamsInfos.addRule(RelativeLayout.BELOW, com.obvizo.v2.R.id.frameWArticleListCardThumbnailContainer);
                layoutParamsInfos.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(layoutParamsInfos);

                LinearLayout.LayoutParams layoutParamsSubtitle = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                layoutParamsSubtitle.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(layoutParamsSubtitle);

                ViewGroup.LayoutParams thumbnailParams = viewThumbnailContainer.getLayoutParams();
                thumbnailParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavBarMode, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailParams);
                break;
            case SPLIT:
                // SPLIT aligns the infos to the triangle's top with the split margin, gives the
                // subtitle a right margin, and uses the split thumbnail height.
                getViewTriangleShape().setVisibility(VISIBLE);
                RelativeLayout.LayoutParams layoutParamsInfosSplit = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                layoutParamsInfosSplit.addRule(RelativeLayout.BELOW, 0);
                layoutParamsInfosSplit.addRule(RelativeLayout.ALIGN_TOP, com.obvizo.v2.R.id.viewWArticleListCardTriangleShape);
                layoutParamsInfosSplit.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(layoutParamsInfosSplit);

                LinearLayout.LayoutParams layoutParamsSubtitleSplit = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                layoutParamsSubtitleSplit.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(layoutParamsSubtitleSplit);

                ViewGroup.LayoutParams thumbnailParamsSplit = viewThumbnailContainer.getLayoutParams();
                thumbnailParamsSplit.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavBarMode, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailParamsSplit);

                break;
        }
        // This is reached only after a branch has run, because a null type throws at the switch.
        currentCardViewType = type;
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameWArticleListCardThumbnailContainer);
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWArticleListCardTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWArticleListCardSubtitle);
        viewTextInfos = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWArticleListCardInfos);
        viewImageThumbnail = (ImageView) findViewById(com.obvizo.v2.R.id.ivWArticleListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView) findViewById(com.obvizo.v2.R.id.viewWArticleListCardTriangleShape);
        viewLinearInfosContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.linearWArticleListCardInfosVerticalLayout);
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

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only stores the type; nothing is laid out again until switchCardViewType or a mode hook
     * runs.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    public static class WArticleListCardCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;

        @Override
        public WArticleListCardCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            return this;
        }
    }

}
