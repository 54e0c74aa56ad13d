/*
 * Builds an article cell by inflating the article_list_checkerboard_left_image layout into the
 * inherited mContent container. After construction, initUI must be called. It looks up the title,
 * subtitle, icon and separator views, then sets the content height and the icon width to half the
 * screen width. It also applies the fonts and the RTL gravity, and builds a
 * TextLinesLimiterHandler on the first call only. The getters then hand these views and the
 * handler to the code that fills the cell, and they return null until initUI has run.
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

public class ArticleListCheckboardLeftImage extends CommonCell2 {

    protected GBTextView mTitle;

    protected GBTextView mSubtitle;

    public ImageView mIcon;

    protected boolean mShowInfos, mShowSummary;

    protected int mCesureOffset;

    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come after super, which supplies mContent. All three constructors attach
        // the same layout, so initUI finds the same views whichever path built the cell.
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_left_image, mContent,
                                             true);
    }

    public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_left_image, mContent,
                                             true);
    }

    public ArticleListCheckboardLeftImage(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_checkerboard_left_image, mContent,
                                             true);
    }

    /**
     * generateParameters returns this typed as the subclass, so new
     * ArticleListCheckboardLeftImageUIParams().generateParameters(id) can be passed straight to
     * initUI without a cast.
     */
    public static class ArticleListCheckboardLeftImageUIParams extends CommonListCellBaseUIParameters {

        @Override
        public ArticleListCheckboardLeftImageUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    public void initUI(ArticleListCheckboardLeftImageUIParams params) {
        super.initUI(params);

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_subtitle);

        mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.article_icon);

        // Integer division truncates. For example, a 1081 px screen gives 540, and 540 becomes
        // both the content height and the icon width.
        int halfScreenWidth = UiUtils.getScreenWidth(getContext()) / 2;

        // The cast requires mContent's layout params to be FrameLayout params; any other type
        // throws ClassCastException here.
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

        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.LEFT);
            mSubtitle.setGravity(Gravity.LEFT);
        }

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // The handler and its rules are built only on the first initUI. A later call with
        // different show flags neither adds or drops the subtitle rule nor changes the subtitle's
        // visibility.
        if (mTextLinesLimiterHandler == null) {
            TextLinesLimiterHandler.TextLinesLimiterBuilder builder =
                    new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            builder.setObservedView(this);
            builder.addRule(mTitle, 0, 3);
            builder.setMaxLines(5);

            // The subtitle is shown and given its own line rule when infos or summary is
            // requested. With both flags off it is hidden, and only the title rule and the overall
            // line cap apply.
            if (params.mShowInfos || params.mShowSummary) {
                mSubtitle.setVisibility(View.VISIBLE);
                builder.addRule(mSubtitle, 1, 2);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }
            mTextLinesLimiterHandler = builder.build();
        }

        View separator = findViewById(com.obvizo.v2.R.id.article_separator);
        // The separator takes the title font's colour, so it follows the section's title styling.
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
     * Returns null until initUI has run once.
     */
    public TextLinesLimiterHandler getTextLinesLimiterHandler() {
        return mTextLinesLimiterHandler;
    }
}
