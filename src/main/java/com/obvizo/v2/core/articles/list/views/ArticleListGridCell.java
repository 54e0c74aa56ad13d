/*
 * Builds a grid article cell by inflating article_list_grid_cell into the inherited mContent
 * container. initUI, called after construction, applies the base border and divider styling and
 * the background colour. It sets a minimum height that grows when a thumbnail is shown, binds the
 * text, icon and call-to-action views, and applies fonts, RTL gravity and thumbnail visibility.
 * setPaddingByPosition is called per cell with its position, column and item count, so that the
 * padding forms even gaps across a two-column grid. The getters return null before initUI.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.zicabazac.R;

public class ArticleListGridCell extends CommonCell2 {

    protected GBTextView mTitle;

    protected GBTextView mSubtitle;

    protected RelativeLayout mTextContainer;

    public ImageView mIcon;

    private View mCtaContainer;

    private GBTextView mCta;

    public ArticleListGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation follows super because mContent is created by the base cell. All constructors
        // inflate the same layout that initUI searches.
        LayoutInflater.from(context).inflate(R.layout.article_list_grid_cell, mContent, true);
    }

    public ArticleListGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_grid_cell, mContent, true);
    }

    public ArticleListGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_grid_cell, mContent, true);
    }

    /**
     * @return the mTitle
     */
    public GBTextView getTitle() {
        return mTitle;
    }

    /**
     * @return the mSubtitle
     */
    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    /**
     * @return the mIcon
     */
    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getCtaView() {
        return mCta;
    }

    /**
     * @return the mCtaContainer
     */
    public View getCtaContainerView() {
        return mCtaContainer;
    }

    public static class ArticleListGridCellUIParams extends CommonListCellBaseUIParameters {
        /**
         * Adds no fields; it fills the base parameters and returns this typed as the subclass.
         */
        @Override
        public ArticleListGridCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    public void initUI(ArticleListGridCellUIParams params) {
        super.initUI(params.mBorderColor,
                     params.mDividerType,
                     params.mDividerColor);

        // The three-argument base initUI receives no background colour, so the background is
        // applied to mContent here.
        mContent.setBackgroundColor(params.mCellBackgroundColor);

        int height = getResources().getDimensionPixelSize(R.dimen.article_grid_thumb_h);

        // With a thumbnail the minimum is 1.7 times the thumb height, truncated to int. For
        // example, a 100 px thumb gives 170 px with a thumbnail and 100 px without.
        if (params.mShowThumb) {
            mContent.setMinimumHeight((int) (height * 1.7f));
        } else {
            mContent.setMinimumHeight(height);
        }

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_subtitle);
        mTextContainer = (RelativeLayout) findViewById(com.obvizo.v2.R.id.text_container);
        mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.article_icon);
        mCtaContainer = findViewById(com.obvizo.v2.R.id.article_cta_container);
        mCta = (GBTextView) findViewById(com.obvizo.v2.R.id.article_cta);

        // Only RTL changes gravity; otherwise the texts keep the layout's gravity.
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Hiding the icon with GONE frees its space, matching the smaller minimum height chosen
        // above.
        mIcon.setVisibility(params.mShowThumb ? View.VISIBLE : View.GONE);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    /**
     * Assumes two columns, with column 0 or 1 and position counted from 0. Neighbouring cells each
     * add one internalMargin, so inner gaps are 2 internalMargin, and outer edges get a doubled internalMargin to match. Example: with
     * internalMargin = 8, every gap and edge is 16 px.
     */
    public void setPaddingByPosition(int position, int column, int count) {
        int internalMargin = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        // Index from which a cell belongs to the last row
        int lastIndex = (count & 1) != 0 ? count - 1 : count - 2;

        // Column 0 doubles the left padding and column 1 doubles the right, so any other column
        // value gets single padding on both sides. Positions 0 and 1 form the first row and get a
        // doubled top.
        int paddingLeftMultiplier = column == 0 ? 2 : 1;
        int paddingTopMultiplier = position <= 1 ? 2 : 1;
        int paddingRightMultiplier = column == 1 ? 2 : 1;
        // For example, count 5 gives lastIndex 4, so only position 4 gets a doubled bottom. Count
        // 6 also gives 4, so positions 4 and 5 do. Count 0 gives -2, so every position would
        // double its bottom.
        int paddingBottomMultiplier = position >= lastIndex ? 2 : 1;

        setPadding(paddingLeftMultiplier * internalMargin,
                   paddingTopMultiplier * internalMargin,
                   paddingRightMultiplier * internalMargin,
                   paddingBottomMultiplier * internalMargin);
    }
}
