/*
 * Renders one tweet row inside the common cell frame. Each constructor inflates the classic tweet
 * layout into the base cell's cell_content container. initUI takes parameters built by
 * TwitterListClassicCellUIParams.generateParameters, then looks up and styles the text and
 * thumbnail views. The thumbnail shows the author photo with a corner radius, or, when photos are
 * off, shrinks to a colored tweet icon. The getters return the views found in initUI, so they are
 * null until it runs.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class TwitterListClassicCell extends CommonCell2 {

    private GBTextView mPostContent;
    private GBTextView mAuthor;
    private GBTextView mDate;
    public RoundedImageView mThumbnail;

    public TwitterListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        // The base constructor must already have created cell_content, because this layout is
        // attached inside it rather than to the cell itself.
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.twitter_list_classic_cell, cellContent, true);

    }
    public TwitterListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.twitter_list_classic_cell, cellContent, true);

    }
    public TwitterListClassicCell(Context context) {
        super(context);
        ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.twitter_list_classic_cell, cellContent, true);
    }

    public void initUI(TwitterListClassicCellUIParams params) {
        super.initUI(params);

        mPostContent = (GBTextView) findViewById(R.id.twitter_post_content);
        mDate = (GBTextView) findViewById(R.id.twitter_date);
        mAuthor = (GBTextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);

        RelativeLayout contentDetail = (RelativeLayout) findViewById(R.id.content_detail);
        // The minimum height fits the thumbnail width plus one margin above and one below; for
        // example, a 48px thumbnail with 8px margins gives 64px, so a short tweet still fits the
        // image.
        contentDetail.setMinimumHeight(getResources().getDimensionPixelOffset(com.obvizo.zicabazac.R.dimen.twitter_photo_thumb_w) + 2 * getResources().getDimensionPixelOffset(com.obvizo.zicabazac.R.dimen.twitter_photo_common_margin));

        if (!params.mShowPhoto) {
            // With no profile photo, the thumbnail becomes a square of the bird icon size showing
            // the pre-colored tweet icon instead of a rounded photo.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mThumbnail.getLayoutParams();
            lp.height = getContext().getResources().getDimensionPixelSize(com.obvizo.zicabazac.R.dimen.twitter_classic_bird_icon_w);
            lp.width = getContext().getResources().getDimensionPixelSize(com.obvizo.zicabazac.R.dimen.twitter_classic_bird_icon_w);

            mThumbnail.setImageBitmap(params.mTweetIcon);
        } else {
            mThumbnail.setImageRadius(params.mCornerRadius);
        }

        setBackgroundColor(params.mCellBackgroundColor);

        mAuthor.setGBSettingsFont(params.mTitleFont);
        mPostContent.setGBSettingsFont(params.mTitleFont);
        mDate.setGBSettingsFont(params.mSubtitleFont);

        
        if(params.mIsRtl) {
            // Only the post text is right-aligned for RTL; author and date keep their layout
            // gravity.
            mPostContent.setGravity(Gravity.RIGHT);
        }
    }

    public GBTextView getPostContentView() {
        return mPostContent;
    }

    public GBTextView getAuthorView() {
        return mAuthor;
    }

    public GBTextView getDateView() {
        return mDate;
    }

    public RoundedImageView getThumbnailView() {
        return mThumbnail;
    }

    public static class TwitterListClassicCellUIParams extends CommonListCellBaseUIParameters {

        /**
         * These fields, along with the inherited mIsRtl, are filled by generateParameters from the
         * settings of one section key.
         */
        public boolean mShowPhoto;
        public float mCornerRadius;
        public Bitmap mTweetIcon;

        @Override
        public TwitterListClassicCellUIParams generateParameters(String settingsKey) {
            super.generateParameters(settingsKey);

            mShowPhoto = Settings.getGbsettingsSectionsShowprofilepic(settingsKey);
            mIsRtl = Settings.getGbsettingsSectionsIsrtl(settingsKey);
            mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(settingsKey);
            // A stored -1 is mapped to 1f, while any other value is kept; for example, -1 becomes
            // 1f and 8 stays 8.
            mCornerRadius = mCornerRadius == -1 ? 1f : mCornerRadius;
            // The icon bitmap is read from the settings image URL, recolored with the configured
            // normal color and handed to the cell through initUI.
            mTweetIcon = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(settingsKey)), Settings.getGbsettingsSectionsTwittericonNormalcolor(settingsKey));

            // Returns itself so the result can be passed straight to initUI.
            return this;
        }
    }
}
