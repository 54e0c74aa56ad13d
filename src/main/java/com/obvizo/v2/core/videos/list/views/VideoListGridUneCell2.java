/*
 * Provides a second grid video cell. The constructors inflate its layout into the inherited
 * content container, and initUI, fed by the nested parameters class, finds the title, info and
 * thumbnail views and applies fonts, right alignment when RTL, background color, minimum height
 * and one video badge. The thumbnail frame keeps its layout size, and the section left margin is
 * handed to the base initUI. setPaddingByPosition sets padding from the cell's grid column and
 * list position. The text-line limiter is built on the first initUI call and reused afterwards.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class VideoListGridUneCell2 extends CommonSpacedCell {

    /**
     * Null until the first initUI call; later calls reuse it unchanged.
     */
    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    private GBTextView mTitle;
    private GBTextView mSubtitle;
    public ImageView mIcon;

    private View rlIcon;
    private GBTextView mDuration;

    public VideoListGridUneCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public void initUI(VideoListGridUneCell2UIParameters params) {
        // The section's left margin goes to the base initUI here instead of into a width
        // calculation.
        super.initUI(params, params.mMarginLeft);

        // The minimum height is the thumbnail dimension times 1.7 when thumbnails show, truncated
        // to an int, so 200 px becomes 340 px.
        int height = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        if (params.mShowThumb)
            height *= 1.7f;
        mContent.setMinimumHeight(height);

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.video_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.video_infos);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // Provisional visibility. The limiter block replaces it only on the first call, so on
        // later calls a hidden subtitle stays INVISIBLE and keeps its space.
        mSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.INVISIBLE);
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mContent.setBackgroundColor(params.mCellBackgroundColor);

        // The thumbnail frame keeps its layout-defined size and only its visibility changes. The
        // icon and duration fields stay null when thumbnails are off.
        if (params.mShowThumb) {
            rlIcon = findViewById(com.obvizo.v2.R.id.rl_icon);
            rlIcon.setVisibility(View.VISIBLE);
            mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.article_icon);

            // One badge is shown: camera, duration text, or the play icon for any other value. A
            // null mVideoItem throws NullPointerException.
            switch (params.mVideoItem) {
                case CAMERA:
                    findViewById(com.obvizo.v2.R.id.icon_camera).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView) findViewById(com.obvizo.v2.R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(com.obvizo.v2.R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Max lines is set to 4. The subtitle rule is added only when infos are shown; otherwise
        // the subtitle is taken out of layout with GONE.
        if (mTextLinesLimiterHandler == null) {
            final TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            builder.setObservedView(this);
            builder.setMaxLines(4);
            builder.addRule(mTitle, 0, 3);
            if (params.mShowInfos) {
                mSubtitle.setVisibility(View.VISIBLE);
                builder.addRule(mSubtitle, 1, 3);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }
            mTextLinesLimiterHandler = builder.build();
        }
    }

    /**
     * column is compared as a column index. 0 doubles the left padding, 1 doubles the right, and
     * any other value keeps both single.
     */
    public void setPaddingByPosition(int position, int column, int itemCount) {
        // Every side starts from the internal margin, and the top always stays single.
        int paddChange = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        int lefPaddChange = 0;
        int rightPaddChange = 0;
        int bottomPaddChange = paddChange;
        int topPaddChange = paddChange;
        if (column == 0)
            lefPaddChange = paddChange * 2;
        else
            lefPaddChange = paddChange;

        if (column == 1)
            rightPaddChange = paddChange * 2;
        else
            rightPaddChange = paddChange;

        // Items of the last row get a larger bottom padding
        int size = itemCount;
        // The threshold is itemCount minus 1 when itemCount is even and minus 2 when odd. With 6
        // items it is 5, so only position 5 doubles; with 5 items it is 3, so positions 3 and 4
        // double; with 0 items it is -1, so every position does.
        if (size % 2 == 0)
            size--;
        else
            size -= 2;
        if (position >= size)
            bottomPaddChange = paddChange * 2;
        setPadding(lefPaddChange, topPaddChange, rightPaddChange, bottomPaddChange);
    }

    /**
     * Null until initUI has run once.
     */
    public TextLinesLimiterHandler getTextLinesLimiterHandler() {
        return mTextLinesLimiterHandler;
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public View getRlIcon() {
        return rlIcon;
    }

    public static class VideoListGridUneCell2UIParameters extends CommonListCellBaseUIParameters {

        public SettingsConstants.VideoItem mVideoItem;

        public int mMarginLeft, mMarginRight;

        /**
         * Base values are filled first, then the badge type and margins; it returns this so the
         * result can be passed straight to initUI.
         */
        @Override
        public VideoListGridUneCell2UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

            return this;
        }

    }
}
