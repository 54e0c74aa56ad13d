/*
 * Shows a full-width video cell in one of two minimal modes fixed at construction. PICTURE
 * inflates a layout with a background image and effect overlay, and any other mode inflates the
 * color-mode layout. initUI then applies border and divider through the base class, stretches the
 * content to the screen width, finds the text and author views, and sets fonts, author visibility,
 * alignment from the section's content gravity, subtitle visibility and one video badge. The
 * nested parameters class reads minimal-specific section settings, overriding some inherited
 * values, and is the only input to initUI.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class VideoListMinimalCell extends CommonCell2 {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mAuthor;

    public ImageView mIcon;

    public AuthorDefaultAvatarView mAuthorAvatarView;

    public View mOverlay;
    public LinearLayout mAuthorContainer;
    public LinearLayout mInfosContainer;

    private String mSectionId;

    /**
     * Copied from the parameters in initUI. mShowSummary is not assigned there, so it keeps the
     * value this cell already holds, which is false by default.
     */
    protected boolean mShowThumb;
    protected boolean mShowInfos;
    protected boolean mShowSummary;

    protected int mCesureOffset;

    private GBTextView mDuration;

    /**
     * Fixed at construction; it decides both the inflated layout and whether initUI looks up the
     * overlay and background image.
     */
    private CommonConstants.MinimalMode mMinimalMode;

    public VideoListMinimalCell(Context context, CommonConstants.MinimalMode minimalMode) {
        super(context);
        inflateCell(context, minimalMode);
    }

    /**
     * The default constructor uses COLOR mode.
     */
    public VideoListMinimalCell(Context context) {
        super(context);
        inflateCell(context, CommonConstants.MinimalMode.COLOR);
    }

    private void inflateCell(Context context, CommonConstants.MinimalMode minimalMode) {
        this.mMinimalMode = minimalMode;

        // Any mode other than PICTURE, COLOR included, gets the color-mode layout.
        int layout = -1;
        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
            layout = R.layout.video_list_minimal_cell;
        } else {
            layout = R.layout.video_list_minimal_colormode_cell;
        }

        LayoutInflater.from(context).inflate(layout, mContent, true);
        // With FOCUS_AFTER_DESCENDANTS, the cell takes focus only when none of its children want
        // it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void initUI(VideoListMinimalCellUIParams params) {

        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);

        // The cast needs mContent's layout params to be FrameLayout.LayoutParams. Width is forced
        // to the full screen width, and invalidate then requests a redraw.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        invalidate();

        mSectionId = params.mSectionId;

        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.minimal_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.minimal_subtitle);
        mAuthorContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.author_container);
        mAuthorAvatarView = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.minimal_author_avatar);
        mAuthor = (GBTextView) findViewById(com.obvizo.v2.R.id.minimal_author);

        // mOverlay and mIcon stay null outside PICTURE mode, so getIconView returns null there.
        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {

            mOverlay = findViewById(com.obvizo.v2.R.id.minimal_overlay);
            mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.minimal_background);

            UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId),
                    mOverlay);

            mOverlay.setVisibility(View.VISIBLE);
        }

        // The RIGHT gravity set here is overwritten a few steps later by the horizontal part of
        // the content alignment gravity.
        if (params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity( Gravity.RIGHT);
        }

        mShowThumb = params.mShowThumb;
        mShowInfos = params.mShowInfos;
        mCesureOffset = params.mCesureOffset;
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        mAuthor.setGBSettingsFont(params.mAuthorFont);
        if (params.mShowAuthor)
            mAuthorContainer.setVisibility(View.VISIBLE);
        else
            mAuthorContainer.setVisibility(View.GONE);

        mInfosContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.minimal_infos_container);

        mInfosContainer.setGravity(params.mContentAlignGravity);
        // Title and subtitle take only the horizontal bits, while the infos container takes the
        // full gravity. For example, BOTTOM | CENTER_HORIZONTAL centers the text lines and places
        // the block at the bottom.
        mTitle.setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mSubtitle.setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Centered alignment stacks the author vertically with a top margin; any other horizontal
        // alignment puts the author row side by side with a left margin. Both casts need mAuthor's
        // layout params to be LinearLayout.LayoutParams.
        if ((params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
            mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams authorParams = (LinearLayout.LayoutParams) mAuthor.getLayoutParams();
            authorParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(authorParams);
        } else {
            mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams authorParams = (LinearLayout.LayoutParams) mAuthor.getLayoutParams();
            authorParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(authorParams);
        }

        // Bottom alignment enlarges only the bottom padding and keeps the other three sides as
        // they are.
        if ((params.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {

            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(),
                    mInfosContainer.getPaddingTop(), mInfosContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.video_minimal_cell_big_padding));
        }

        // The subtitle is taken out of layout only when neither infos nor summary are enabled.
        if (!mShowInfos && !mShowSummary)
            mSubtitle.setVisibility(View.GONE);
        else
            mSubtitle.setVisibility(View.VISIBLE);


        // DURATION right-aligns the duration text but leaves its visibility to the layout; the
        // other cases show the camera or play icon. A null mVideoItem throws NullPointerException.
        switch (params.mVideoItem) {
            case CAMERA:
                findViewById(com.obvizo.v2.R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                mDuration = (GBTextView) findViewById(com.obvizo.v2.R.id.duration);
                mDuration.setGravity(Gravity.RIGHT);
                break;
            default:
                findViewById(com.obvizo.v2.R.id.icon_play).setVisibility(View.VISIBLE);
                break;
        }
    }

    public GBTextView getTitleView() {
        return mTitle;
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    /**
     * Null unless the video item was DURATION when initUI ran.
     */
    public GBTextView getDuration() {
        return mDuration;
    }

    public static class VideoListMinimalCellUIParams extends CommonListCellBaseUIParameters {

        public boolean mShowUppercase;
        public SettingsConstants.MinimalArticlesParams[] mMinimalParams;
        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;
        public int mEffectImage;
        public int mContentAlignGravity;
        public SettingsConstants.VideoItem mVideoItem;

        /**
         * super runs first because this method then assigns the inherited mShowInfos,
         * mShowSummary, mTitleFont and mSubtitleFont, so the minimal-specific values win. It
         * returns this for chaining.
         */
        @Override
        public VideoListMinimalCellUIParams generateParameters(String sectionId) {

            super.generateParameters(sectionId);

            mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);
            // The array length equals the configured count, so a count of 0 gives an empty array,
            // and each slot is filled by its index.
            int count = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);
            mMinimalParams = new SettingsConstants.MinimalArticlesParams[count];
            for (int i = 0; i < count; i++) {
                mMinimalParams[i] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, i);
            }

            mAuthorFont = Settings.getGbsettingsSectionsMinimalAuthorfont(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId,
                    Gravity.CENTER_HORIZONTAL);
            mShowSummary = false;// default is false for videos
            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            return this;
        }

    }
}
