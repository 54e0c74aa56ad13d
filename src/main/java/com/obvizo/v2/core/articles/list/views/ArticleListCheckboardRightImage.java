/*
 * Builds an article cell by inflating the article_list_checkerboard_right_image layout into the
 * inherited mContent container. initUI must follow construction. It finds the title, subtitle,
 * icon and separator views, and sets the content height and icon width to half the screen width.
 * It then applies the section fonts and RTL gravity, and creates a TextLinesLimiterHandler once
 * for the title and, when shown, the subtitle. Callers fill the cell through the getters, which
 * return null before initUI.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.zicabazac.R;

public class ArticleListCheckboardRightImage extends CommonCell2 {

    protected GBTextView mTitle;

    protected GBTextView mSubtitle;

    public ImageView mIcon;

    protected boolean mShowInfos, mShowSummary;

    protected int mCesureOffset;

    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    public ArticleListCheckboardRightImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation has to follow super because mContent comes from the base cell. Every
        // constructor inflates the same layout, so the view lookups in initUI work whichever
        // constructor ran.
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_right_image, mContent,
                                             true);
    }

    public ArticleListCheckboardRightImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_right_image, mContent,
                                             true);
    }

    public ArticleListCheckboardRightImage(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_right_image, mContent,
                                             true);
    }

    /**
     * Returning this with the subclass type lets a caller chain generateParameters(sectionId) into
     * initUI without casting.
     */
    public static class ArticleListCheckerboardRightImageUIParameters extends CommonListCellBaseUIParameters {
        @Override
        public ArticleListCheckerboardRightImageUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    public void initUI(ArticleListCheckerboardRightImageUIParameters params) {
        super.initUI(params);

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_subtitle);

        mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.article_icon);

        // Truncating division. For example, a 1440 px screen yields 720, which is used below for
        // both the content height and the icon width.
        int halfScreenWidth = UiUtils.getScreenWidth(getContext()) / 2;

        // mContent's layout params must be FrameLayout params, or this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.height = halfScreenWidth;
        mContent.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams imageLayoutParams = mIcon.getLayoutParams();
        imageLayoutParams.width = halfScreenWidth;
        mIcon.setLayoutParams(imageLayoutParams);

        mShowInfos = params.mShowInfos;
        mShowSummary = params.mShowSummary;
        mCesureOffset = params.mCesureOffset;

        // Gravity changes only in RTL mode. Otherwise the text keeps the gravity set by the
        // inflated layout.
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // The null check keeps the handler from the first initUI. Subtitle visibility and the
        // subtitle rule are therefore fixed by the first params, even if later params switch infos
        // or summary.
        if (mTextLinesLimiterHandler == null) {
            TextLinesLimiterHandler.TextLinesLimiterBuilder builder =
                    new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            builder.setObservedView(this);
            builder.addRule(mTitle, 0, 3);
            builder.setMaxLines(5);

            // Either infos or summary makes the subtitle visible and adds its rule. With neither,
            // the subtitle is gone and only the title is limited.
            if (params.mShowInfos || params.mShowSummary) {
                mSubtitle.setVisibility(View.VISIBLE);
                builder.addRule(mSubtitle, 1, 2);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }
            mTextLinesLimiterHandler = builder.build();
        }

        View separator = findViewById(com.obvizo.v2.R.id.article_separator);
        // The separator colour is the title font colour, keeping both in the same section styling.
        separator.setBackgroundColor(params.mTitleFont.getColor());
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
    public ImageView getIcon() {
        return mIcon;
    }

    /**
     * Null before the first initUI call.
     */
    public TextLinesLimiterHandler getTextLinesLimiterHandler() {
        return mTextLinesLimiterHandler;
    }
}
