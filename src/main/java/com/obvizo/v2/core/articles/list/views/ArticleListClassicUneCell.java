/*
 * Builds the front-page style article cell by inflating article_list_classicune_cell into the base
 * cell's cell_content view. initUI, called after construction, applies the base styling and a
 * minimum height. It then binds the title, infos, top thumbnail and call-to-action views and shows
 * or hides the thumbnail. It styles the texts with the section's dedicated title and subtitle
 * fonts rather than the base ones. The params class adds these two fonts and four per-section
 * margins read from Settings. The getters return null until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ArticleListClassicUneCell extends CommonCell2 {

    private GBTextView mTitle;

    private GBTextView mSubtitle;

    private ImageView mThumbnailImage;

    private GBTextView mCta;

    public ArticleListClassicUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The container is found by id after super, which must already have built cell_content.
        // View ids come from com.obvizo.v2.R, while the layout and dimension come from
        // com.obvizo.zicabazac.R.
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.article_list_classicune_cell, container, true);
    }

    public ArticleListClassicUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.article_list_classicune_cell, container, true);
    }

    public ArticleListClassicUneCell(Context context) {
        super(context);
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.article_list_classicune_cell, container, true);
    }

    public static class ArticleListClassicUneCellUIParams extends CommonListCellBaseUIParameters {
        /**
         * Read per section in generateParameters and used by initUI in place of the base
         * mTitleFont and mSubtitleFont.
         */
        public GBSettingsFont mUneTitleFont, mUneSubtitleFont;

        public int mMarginLeft;

        public int mMarginTop;

        public int mMarginRight;

        public int mMarginBottom;

        @Override
        public ArticleListClassicUneCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }

    public void initUI(ArticleListClassicUneCellUIParams params) {
        super.initUI(params.mBorderColor,
                     params.mDividerType,
                     params.mDividerColor,
                     params.mSectionId,
                     params.mCellBackgroundColor);

        // The minimum height applies to the whole cell, using the same dimension as the classic
        // row.
        setMinimumHeight(getResources().getDimensionPixelSize(com.obvizo.zicabazac.R.dimen.article_classic_minimum_height));

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_infos);
        mThumbnailImage = (ImageView) findViewById(R.id.article_thumbnail_top);
        mThumbnailImage.setVisibility(View.VISIBLE);

        // This call sets the thumbnail's final visibility from mShowThumb.
        mThumbnailImage.setVisibility(params.mShowThumb ? View.VISIBLE : View.GONE);

        // The title uses the section's dedicated title font, not the base mTitleFont.
        mTitle.setGBSettingsFont(params.mUneTitleFont);

        mCta = (GBTextView)findViewById(R.id.article_cta);

        // Likewise, the subtitle uses the section's dedicated subtitle font instead of
        // mSubtitleFont.
        mSubtitle.setGBSettingsFont(params.mUneSubtitleFont);

        // RTL right-aligns both texts; otherwise their gravity stays as the layout set it.
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
    }

    public GBTextView getTitleView() {
        return mTitle;
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    /**
     * Null until initUI has bound the top thumbnail view.
     */
    public ImageView getThumbnailImage() {
        return mThumbnailImage;
    }

    public GBTextView getCtaView(){
        return mCta;
    }

}
