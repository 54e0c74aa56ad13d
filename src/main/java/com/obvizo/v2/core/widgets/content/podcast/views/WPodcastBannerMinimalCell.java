/*
 * Builds the minimal podcast banner cell: each constructor inflates the same layout into the
 * inherited mContent container, and findViews binds the child views into fields. The nested
 * parameters class reads this widget's fonts, image effect and avatar flag from WidgetsSettings on
 * top of the base settings. initUI then stretches the cell to screen width, applies fonts and a
 * fixed centered alignment, overlays the image effect, and shows or hides the subtitle, text and
 * avatar. initUI casts its argument to the nested parameters type, so callers must pass an
 * instance of that class, normally filled by its generateWidgetBannerParameters. The getters hand
 * the bound views to the code that fills in podcast content.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Podcast Banner Minimal {@link WidgetCommonCell}
 *
 */
public class WPodcastBannerMinimalCell extends WidgetCommonCell {

    private final static String TAG = WPodcastBannerMinimalCell.class.getSimpleName();

    // Views:
    private ImageView viewBackgroundImage;
    private LinearLayout viewInfoContainer;
    private GBTextView viewTitleText, viewSubtitleText, viewText, viewPlayText;
	private AuthorDefaultAvatarView viewImageAuthor;

	// Constructors

    public WPodcastBannerMinimalCell(final Context context) {
        super(context);
        // Inflating with attachToRoot set to true adds the layout's views as children of mContent;
        // all three constructors do this, so every way of building the cell ends with the same
        // child views.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
    }

    public WPodcastBannerMinimalCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
    }

    public WPodcastBannerMinimalCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // The ids come from com.obvizo.v2.R while the layout comes from com.obvizo.zicabazac.R;
        // each id must exist in the inflated layout, or findViewById returns null and the later
        // calls in initUI throw a NullPointerException.
        viewBackgroundImage = (ImageView) findViewById(com.obvizo.v2.R.id.ivWPodcastBannerMinimalBackgroundImage);
        viewInfoContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.layoutWPodcastBannerMinimalInfosContainer);
        viewTitleText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerMinimalTitle);
        viewSubtitleText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerMinimalSubtitle);
        viewText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerMinimalText);
        viewPlayText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerMinimalPlayTxt);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.ivWPodcastBannerMinimalAuthorAvatar);
    }

    /**
     * WPodcastBannerMinimal {@link WidgetCommonCell} concrete implementation of {@link WidgetCommonBaseUIParameters}
     */
    public static class WPodcastBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        /**
         * Not read from settings: generateWidgetBannerParameters always sets it to Gravity.CENTER,
         * so this widget's text is always centered.
         */
        public int mContentAlignGravity;
		/**
		 * Integer effect code handed unchanged to UiUtils.generateEffectImageOverlay, which
		 * decides how to draw over the info container.
		 */
		public int mEffectImage;
		public boolean mEnableAuthorAvatar;

        @Override
        public WPodcastBannerMinimalUIParameters generateWidgetBannerParameters(final String sectionId, final String widgetId) {

            // Calls the base method first so inherited fields such as mShowInfos, which initUI
            // reads, are filled before the widget-specific settings are added.
            super.generateWidgetBannerParameters(sectionId, widgetId);

            // get the title font
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            mContentAlignGravity = Gravity.CENTER;
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

            // Returning this with the narrower return type lets the caller chain the call and get
            // the subclass type without a cast.
            return this;
        }
    }

    @Override
    public void initUI(final WidgetCommonBaseUIParameters params) {

        // Base setup runs first; the width, font and visibility changes below are applied on top
        // of it.
        super.initUI(params);

        // WPodcastBannerMinimalUIparameters
        final WPodcastBannerMinimalUIParameters podcastBannerMinimalParams = (WPodcastBannerMinimalUIParameters) params;

        // Scale the main container to full screen width
        final FrameLayout.LayoutParams cellLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The cast above assumes mContent's layout params are FrameLayout.LayoutParams. Only the
        // width is replaced, set to the screen width in pixels, while the height from the layout
        // is kept.
        cellLayoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(cellLayoutParams);
        invalidate();

        // assign fonts for title, subtitle and text
        viewTitleText.setGBSettingsFont(podcastBannerMinimalParams.mUneTitleFont);
        viewSubtitleText.setGBSettingsFont(podcastBannerMinimalParams.mUneSubtitleFont);
        viewText.setGBSettingsFont(podcastBannerMinimalParams.mUneTextFont);
        // The same gravity goes on the container and on each text view: the container's gravity
        // positions the text block, and each view's gravity aligns the lines inside it.
        viewInfoContainer.setGravity(podcastBannerMinimalParams.mContentAlignGravity);
        viewTitleText.setGravity(podcastBannerMinimalParams.mContentAlignGravity);
        viewSubtitleText.setGravity(podcastBannerMinimalParams.mContentAlignGravity);
        viewText.setGravity(podcastBannerMinimalParams.mContentAlignGravity);

        // Generate overlay filter in order to improve readability of the text over the image
        UiUtils.generateEffectImageOverlay(podcastBannerMinimalParams.mEffectImage, viewInfoContainer);
        
        // mShowInfos controls both the subtitle and the body text; when it is false both are GONE
        // and take no space, leaving the title.
        if (podcastBannerMinimalParams.mShowInfos) {
        	viewSubtitleText.setVisibility(View.VISIBLE);
        } else {
        	viewSubtitleText.setVisibility(View.GONE);
        }
        
        if (podcastBannerMinimalParams.mShowInfos) {
        	viewText.setVisibility(View.VISIBLE);
        } else {
        	viewText.setVisibility(View.GONE);
        }
        
        // Visibility is set in both branches so a cell set up earlier with different settings does
        // not keep the old avatar state.
        if (!podcastBannerMinimalParams.mEnableAuthorAvatar) {
        	viewImageAuthor.setVisibility(View.GONE);
        } else {
        	viewImageAuthor.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @return the viewInfoContainer
     */
    public LinearLayout getViewInfoContainer() {
        return viewInfoContainer;
    }

    /**
     * @return the viewBackgroundImage
     */
    public ImageView getViewBackgroundImage() {
        return viewBackgroundImage;
    }

    /**
     * @return the viewSubtitleText
     */
    public GBTextView getViewSubtitleText() {
        return viewSubtitleText;
    }

    /**
     * @return the viewTitleText
     */
    public GBTextView getViewTitleText() {
        return viewTitleText;
    }

    /**
     * @return the viewText
     */
    public GBTextView getViewText() {
        return viewText;
    }
    
    /**
     * initUI gives the play label neither text nor visibility in this cell, so what it shows
     * depends on the layout or on whoever uses this getter.
     */
    public GBTextView getViewPlayText() {
		return viewPlayText;
	}
    
    /**
	 * @return the viewImageAuthor
	 */
	public AuthorDefaultAvatarView getViewImageAuthor() {
		return viewImageAuthor;
	}
}
