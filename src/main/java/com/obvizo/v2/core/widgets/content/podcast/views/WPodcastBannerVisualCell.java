/*
 * Builds the visual podcast banner cell: constructors inflate its layout into mContent and
 * findViews binds the text views, thumbnail and containers. There is no nested parameters class;
 * initUI uses only base fields (mTitleFont, mSubtitleFont, mShowInfos, mCellBackgroundColor), so
 * any WidgetCommonBaseUIParameters works without a cast. initUI sizes the cell to 90% of the
 * screen width, applies fonts and the localized play label, toggles the subtitle and sets the info
 * padding based on the background color. Callers fill the content through the getters.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Podcast Banner Visual {@link WidgetCommonCell}
 * 
 *
 */
public class WPodcastBannerVisualCell extends WidgetCommonCell {

    private final static String TAG = WPodcastBannerVisualCell.class.getSimpleName();

    // Views:
    private GBTextView viewTextTitle, viewTextSubtitle, viewTextPlay;
    private ImageView viewImageThumbnail;
    private ViewGroup viewContainerThumbnail;
    /**
     * No getter exposes this container; only initUI uses it, to set its padding.
     */
    private ViewGroup viewInfosContainer;

    // Constructors

    public WPodcastBannerVisualCell(final Context context) {
        super(context);
        // attachToRoot set to true places the inflated views inside mContent, the same in all
        // three constructors.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
    }

    public WPodcastBannerVisualCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
    }

    public WPodcastBannerVisualCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerVisualTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerVisualSubtitle);
        viewTextPlay = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerVisualPlayTxt);
        viewImageThumbnail = (ImageView) findViewById(com.obvizo.v2.R.id.ivWPodcastBannerVisualThumbnail);
        viewContainerThumbnail = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameWPodcastBannerVisualThumbnailContainer);
        // Unlike the other ids, this one does not follow the WPodcastBannerVisual naming and must
        // still exist in the inflated layout.
        viewInfosContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_infos_container);

    }

    @Override
    public void initUI(final WidgetCommonBaseUIParameters params) {

        super.initUI(params);
        
        // Scale the main container to screen width - 10%
        final int cellWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        final FrameLayout.LayoutParams cellLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        cellLayoutParams.width = cellWidth;
        mContent.setLayoutParams(cellLayoutParams);
        invalidate();

        // assign fonts for title, subtitle and text
        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);
        viewTextPlay.setText(Languages.getPlay());

        if (params.mShowInfos) {
            viewTextSubtitle.setVisibility(View.VISIBLE);
        } else {
            viewTextSubtitle.setVisibility(View.GONE);
        }

        // getDimensionPixelSize converts the dimension resource to whole pixels, and that size is
        // used for every side of the padding below.
        final int generalPadding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        
        // Exact comparison with Color.TRANSPARENT (0): only that value drops the left padding. A
        // color with zero alpha but nonzero RGB, or any visible color, gets padding on all four
        // sides.
        if (params.mCellBackgroundColor == Color.TRANSPARENT) {
            viewInfosContainer.setPadding(0, generalPadding, generalPadding, generalPadding);
        } else {
            viewInfosContainer.setPadding(generalPadding, generalPadding, generalPadding, generalPadding);
        }
    }

    /**
     * @return the viewTextTitle
     */
    public GBTextView getViewTextTitle() {
        // Getters return the views found in findViews for the code that binds podcast content.
        return viewTextTitle;
    }

    /**
     * @return the viewTextSubtitle
     */
    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    /**
     * @return the viewTextPlay
     */
    public GBTextView getViewTextPlay() {
        return viewTextPlay;
    }

    /**
     * @return the viewImageThumbnail
     */
    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    /**
     * @return the viewContainerThumbnail
     */
    public ViewGroup getViewContainerThumbnail() {
        return viewContainerThumbnail;
    }
}
