/*
 * Builds an article banner cell whose width is a fraction of the screen, with the title and
 * subtitle in an infos container next to the image. The constructors inflate the visual banner
 * layout into mContent, and findViews binds the views. initUI then sizes the cell, applies fonts,
 * right alignment and thumbnail visibility, and picks the infos padding from the cell background
 * colour.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WArticleBannerVisualCell extends WidgetCommonCell {

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public ImageView mImage;
    public ViewGroup mInfosContainer;

    public WArticleBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_subtitle);
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);
        mInfosContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_infos_container);
    }

    public WArticleBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_visual_cell, mContent, true);
    }

    public WArticleBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_visual_cell, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // The width is 90% of the screen width, truncated by the int cast. For example, 1080 px
        // gives 972, and 1081 px gives 972.9, which becomes 972.
        final int cellWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.width = cellWidth;
        mContent.setLayoutParams(params);
        invalidate();
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // Only right-to-left mode changes gravity; otherwise the text views keep their current
        // alignment.
        if (parameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Only shows the image; when mShowThumb is false, the image keeps its current visibility.
        if (parameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }

        final int innerPadding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // Color.TRANSPARENT is 0. With no cell background, the infos get no left padding, so the
        // text starts at the container edge. Any other colour gives the same inner padding on all
        // four sides.
        if (parameters.mCellBackgroundColor == Color.TRANSPARENT) {
            // infos has transparent bg
            mInfosContainer.setPadding(0, innerPadding, innerPadding, innerPadding);
        } else {
            mInfosContainer.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
        }
    }

}
