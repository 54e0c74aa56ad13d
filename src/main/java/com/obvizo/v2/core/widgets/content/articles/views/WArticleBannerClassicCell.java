/*
 * Builds a fixed-width article banner cell. Each constructor inflates the classic banner layout
 * into the inherited mContent container, and findViews binds the title, subtitle and image views.
 * initUI then sizes mContent and applies fonts, right alignment and thumbnail visibility from the
 * shared parameters. initUI reads the fields that findViews fills, so those views must be bound
 * before initUI is called.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WArticleBannerClassicCell extends WidgetCommonCell {

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public ImageView mImage;

    public WArticleBannerClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_subtitle);
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);
    }

    public WArticleBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }

    public WArticleBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // The cast requires mContent to sit inside a FrameLayout; a parent with other layout
        // params would throw ClassCastException here. The width comes from a fixed dimension, and
        // the height fills the parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_image_w);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(params);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // Only the right-to-left case is handled; in left-to-right mode the gravity already on
        // both text views stays as it is.
        if (parameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // This step only ever shows the image. When mShowThumb is false, the image keeps whatever
        // visibility it already had.
        if (parameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }
    }

}
