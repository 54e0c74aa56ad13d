/*
 * Renders one video entry as a visual cell with an image, title, subtitle and duration, sized
 * through the under-navbar base cell. initUI applies fonts, RTL gravity and thumbnail visibility,
 * then registers a pre-draw listener. onPreDraw runs on every pass and keeps the title and
 * subtitle together within three lines. The two mode initializers hand the image and the visual
 * size dimension to setupUnderNavbar and differ only in the final flag.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.zicabazac.R;

public class WVideoListVisualCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener {

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDuration;
    public ImageView mImage;

    public WVideoListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_video_list_visual_cell, mContent ,true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_subtitle);
        mDuration = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_duration);
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);
    }

    public WVideoListVisualCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_video_list_visual_cell, mContent ,true);
    }

    public WVideoListVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_video_list_visual_cell, mContent ,true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        if (uiParameters.mShowThumb) {
            // Only turns the image on; when mShowThumb is false, the visibility set by the layout
            // is kept.
            mImage.setVisibility(View.VISIBLE);
        }

        /*Listen to pre-draw*/
        mTitle.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void initUnderNavbarMode() {
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size), false);
    }

    @Override
    public boolean onPreDraw() {
        // There is no data-changed flag here, so the limit is checked before every draw.
        // setMaxLines runs only when the value differs, which avoids repeated invalidation.
        if (mTitle != null && mSubtitle != null) {
            //Subtitle gets the lines left by the title
            int maxSubtitle = 3 - mTitle.getLineCount();
            maxSubtitle = maxSubtitle >= 0 ? maxSubtitle : 0;

            if (maxSubtitle != mSubtitle.getMaxLines()) {
                mSubtitle.setMaxLines(maxSubtitle);
                mSubtitle.invalidate();
            }
        }

        // Returning true lets the pending draw go ahead.
        return true;
    }
}
