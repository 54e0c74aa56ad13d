/*
 * Lays out a grid video cell. The constructors inflate a fixed layout into the inherited content
 * container, and initUI, which must run before the getters return views, looks up the children and
 * applies fonts, right alignment when RTL, and a minimum height. When thumbnails are on, initUI
 * also sizes the thumbnail frame from the screen width and shows one video badge. The nested
 * parameters class reads per-section settings through generateParameters and is the only input to
 * initUI. A text-line limiter that observes the cell is built on the first initUI call and kept
 * afterwards.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class VideoListGridUneCell1 extends CommonSpacedCell {
    /**
     * Created on the first initUI call and reused by every later call, so the rules registered
     * then stay in place even if later parameters differ.
     */
    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    private GBTextView mTitle;
    private GBTextView mSubtitle;
    public ImageView mIcon;

    /**
     * mIcon and rlIcon stay null when thumbnails are off; mDuration is set only when the video
     * item is DURATION.
     */
    private View rlIcon;
    private GBTextView mDuration;

    private String mSectionId;

    /**
     * Each constructor inflates the same layout into mContent, which the superclass provides; the
     * children are looked up only later, in initUI.
     */
    public VideoListGridUneCell1(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public void initUI(VideoListGridUneCell1UIParameters params) {
        super.initUI(params, 0);
        
        mSectionId = params.mSectionId;

        // The minimum height starts from the thumbnail dimension and is scaled by 1.7 when
        // thumbnails show; the int is multiplied as a float and truncated, so 101 px becomes 171
        // px.
        int height = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        if (params.mShowThumb)
            height *= 1.7f;
        mContent.setMinimumHeight(height);

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_subtitle);
        mTitle.setGBSettingsFont(params.mUneTitleFont);
        mSubtitle.setGBSettingsFont(params.mUneSubtitleFont);
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        // Provisional visibility. On the first call the limiter block below replaces it with
        // VISIBLE or GONE, while on later calls this INVISIBLE stays and keeps the subtitle's
        // space.
        mSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        if (params.mShowThumb) {
            rlIcon = findViewById(com.obvizo.v2.R.id.rl_icon);
            Resources res = GBApplication.getAppResources();
            // Width is the screen width minus a common padding plus the section margin on each
            // side, and height is 0.5625 of it, a 16:9 frame. For example, a 1080 px screen with
            // 16 px padding and margins of 0 gives w = 1048 and height 589.
            int w = res.getDisplayMetrics().widthPixels -
                    (res.getDimensionPixelSize(R.dimen.common_padding) + params.mMarginLeft);
            w -= (res.getDimensionPixelSize(R.dimen.common_padding) + params.mMarginRight);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, (int) (0.5625f * w));
            rlIcon.setLayoutParams(rlp);
            rlIcon.setVisibility(View.VISIBLE);
            mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.article_icon);

            // Exactly one badge is made visible: the camera icon, the duration text, or the play
            // icon for any other value. Switching on a null mVideoItem throws
            // NullPointerException.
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

        // Registers the title and, only when infos are shown, the subtitle with a handler
        // observing this cell, with max lines set to 3.
        if (mTextLinesLimiterHandler == null) {
            final TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            builder.setObservedView(this);
            builder.addRule(mTitle, 0, 2);
            builder.setMaxLines(3);
            if (params.mShowInfos) {
                mSubtitle.setVisibility(View.VISIBLE);
                builder.addRule(mSubtitle, 1, 2);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }
            mTextLinesLimiterHandler = builder.build();
        }
    }

    /**
     * Left, top and right get twice the internal margin and bottom gets it once, so an 8 px margin
     * gives 16, 16, 16, 8.
     */
    public void setPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        setPadding(padding * 2, padding * 2, padding * 2, padding);
    }

    /**
     * The getters return views found in initUI and are null before it runs.
     */
    public View getRlIcon() {
        return rlIcon;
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

    public static class VideoListGridUneCell1UIParameters extends CommonListCellBaseUIParameters {

        public GBSettingsFont mUneTitleFont, mUneSubtitleFont;

        public SettingsConstants.VideoItem mVideoItem;

        public int mMarginLeft, mMarginRight;

        /**
         * Runs the base generator first, then adds the fonts, badge type and margins this cell
         * needs; it returns this so the result can go straight to initUI.
         */
        @Override
        public VideoListGridUneCell1UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            // In this class the margins are read only by the thumbnail width calculation in
            // initUI.
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

            return this;
        }

    }
}
