/*
 * Follows the same flow as the classic tweet cell, but the thumbnail always uses a fixed corner
 * radius of 1 and cannot be swapped for a tweet icon. The constructors inflate the photo layout
 * into the base cell's cell_content container, and initUI looks up and styles the views. The
 * getters return those views, which are null until initUI runs.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class TwitterListPhotoCell extends CommonCell2 {

    private GBTextView mPostContent;
    private GBTextView mAuthor;
    private GBTextView mDate;
    private RoundedImageView mThumbnail;

    public TwitterListPhotoCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.twitter_list_photo_cell, cellContent, true);

    }
    public TwitterListPhotoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.twitter_list_photo_cell, cellContent, true);

    }
    public TwitterListPhotoCell(Context context) {
        super(context);
        ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.twitter_list_photo_cell, cellContent, true);

    }

    public void initUI(TwitterListPhotoCellUIParams params) {
        super.initUI(params);

        mPostContent = (GBTextView) findViewById(R.id.twitter_post_content);
        mDate = (GBTextView) findViewById(R.id.twitter_date);
        mAuthor = (GBTextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);

        // The radius is a constant here rather than read from settings as in the classic cell.
        mThumbnail.setImageRadius(1);

        RelativeLayout contentDetail = (RelativeLayout) findViewById(R.id.content_detail);
        // Keeps the row at least as tall as the thumbnail plus a margin above and below.
        contentDetail.setMinimumHeight(getResources().getDimensionPixelOffset(com.obvizo.zicabazac.R.dimen.twitter_photo_thumb_w) + 2 * getResources().getDimensionPixelOffset(com.obvizo.zicabazac.R.dimen.twitter_photo_common_margin));

        setBackgroundColor(params.mCellBackgroundColor);

        mAuthor.setGBSettingsFont(params.mTitleFont);
        mPostContent.setGBSettingsFont(params.mTitleFont);
        mDate.setGBSettingsFont(params.mSubtitleFont);
        
        // For RTL sections only the post text is right-aligned.
        if(params.mIsRtl) {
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

    public static class TwitterListPhotoCellUIParams extends CommonListCellBaseUIParameters {

        /**
         * Adds nothing to the base parameters, but returning the subclass type lets the result go
         * straight to initUI.
         */
        public TwitterListPhotoCellUIParams generateParameters(String settingsKey) {
            super.generateParameters(settingsKey);

            return this;
        }
    }
}
