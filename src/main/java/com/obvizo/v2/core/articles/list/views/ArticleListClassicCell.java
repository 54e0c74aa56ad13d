/*
 * Builds the classic article row by inflating article_list_classic_cell into the inherited
 * mContent container. initUI, called after construction, applies the base border, divider and
 * background styling, a minimum height and common padding. It then looks up the title, infos, icon
 * and call-to-action views. Finally it sizes the thumbnail from the params, or reserves icon
 * height when no thumbnail is shown. The nested params class reads four per-section margins from
 * Settings on top of the base parameters. The view getters return null until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ArticleListClassicCell extends CommonCell2 {

    private GBTextView mCta;

    protected GBTextView mTitle;

    protected GBTextView mSubtitle;

    public ImageView mIcon;

    public ArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContent exists only after super returns, so inflation must follow it. Each constructor
        // inflates the same layout that initUI searches.
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_cell, mContent, true);
    }

    public ArticleListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_cell, mContent, true);
    }

    public ArticleListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_cell, mContent, true);
    }

    public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {
        public int mMarginLeft;

        public int mMarginTop;

        public int mMarginRight;

        public int mMarginBottom;

        /**
         * Fills the base parameters first, then the four section margins, and returns this typed
         * as the subclass for chaining into initUI.
         */
        @Override
        public ArticleListClassicCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }

    public void initUI(ArticleListClassicCellUIParams params) {
        super.initUI(params.mBorderColor,
                     params.mDividerType,
                     params.mDividerColor,
                     params.mSectionId,
                     params.mCellBackgroundColor);

        // This minimum applies to the whole cell. The no-thumbnail branch below sets a separate
        // minimum on mContent.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));
        
        addCommonPadding();

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
        // The subtitle field is bound to the article_infos view, not a subtitle id.
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_infos);


        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Any thumb position other than LEFT selects the right-hand icon view. Only the selected
        // view is shown and sized, and the other is left as inflated.
        mIcon = (ImageView) (params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? findViewById(com.obvizo.v2.R.id.article_icon_left)
                : findViewById(com.obvizo.v2.R.id.article_icon_right));

        mCta = (GBTextView) findViewById(com.obvizo.v2.R.id.article_cta);

        // The icon's existing layout params are edited in place and reapplied only when a
        // thumbnail is shown.
        ViewGroup.LayoutParams lp = mIcon.getLayoutParams();
        if (params.mShowThumb) {
            mIcon.setVisibility(View.VISIBLE);
            // Only SQUARE and WIDE change the size, using the square or rectangle dimensions. Any
            // other format keeps the icon's current width and height.
            switch (params.mThumbFormat) {
                case SQUARE:
                    lp.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_w);
                    lp.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h);

                    break;
                case WIDE:
                    lp.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_w);
                    lp.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_h);

                    break;
                default:
                    break;
            }
            mIcon.setLayoutParams(lp);

        } else { // If there is no icon we set a minimum height
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h));
            mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    /**
     * Each view getter returns the view bound in initUI, or null before it.
     */
    public GBTextView getTitleView() {
        return mTitle;
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getCtaView() {
        return mCta;
    }
}
