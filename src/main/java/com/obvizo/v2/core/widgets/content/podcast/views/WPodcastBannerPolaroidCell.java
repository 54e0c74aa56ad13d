/*
 * Builds the polaroid-style podcast banner cell: constructors inflate its layout into mContent and
 * findViews binds the container, thumbnail, text views and author avatar. The nested parameters
 * class adds title, subtitle and text fonts plus show-text and author-avatar flags to the base
 * settings. initUI casts its argument to that class, stretches the cell to screen width, applies
 * the fonts, sets the localized play label and toggles three views from three separate flags.
 * Callers then fill the thumbnail and texts through the getters.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Podcast Banner Polaroid {@link WidgetCommonCell}
 *
 */
public class WPodcastBannerPolaroidCell extends WidgetCommonCell {

    private final static String TAG = WPodcastBannerPolaroidCell.class.getSimpleName();

    // Views:
    private LinearLayout viewLinearContainer;
    private ImageView viewThumbnailImage;
    private GBTextView viewTitleText;
    private GBTextView viewSubtitleText;
    private GBTextView viewInfosText;
    private GBTextView viewPlayText;
	private AuthorDefaultAvatarView viewImageAuthor;

    // Constructors

    public WPodcastBannerPolaroidCell(final Context context) {
        super(context);
        // Inflating with attachToRoot set to true adds the layout's views under mContent; each
        // constructor repeats the same call so all construction paths end with the same children.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
    }

    public WPodcastBannerPolaroidCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
    }

    public WPodcastBannerPolaroidCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each id must exist in the inflated layout; a missing one leaves its field null and makes
        // initUI throw on first use.
        viewLinearContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.layoutWPodcastBannerPolaroidContainer);
        viewThumbnailImage = (ImageView) findViewById(com.obvizo.v2.R.id.ivWPodcastBannerPolaroidImage);
        viewTitleText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerPolaroidTitle);
        viewSubtitleText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerPolaroidSubtitle);
        viewInfosText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerPolaroidInfos);
        viewPlayText = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastBannerPolaroidPlayTxt);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.ivWPodcastBannerPolaroidAuthorAvatar);
    }

    /**
     * WPodcastBannerPolaroid {@link WidgetCommonBaseUIParameters} cell concrete implementation of {@link WidgetCommonBaseUIParameters}
     */
    public static class WPodcastBannerPolaroidUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        /**
         * A separate switch from the base mShowInfos: mShowText controls the infos text view,
         * while mShowInfos controls only the subtitle.
         */
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        @Override
        public WPodcastBannerPolaroidUIParameters generateWidgetBannerParameters(final String sectionId, final String widgetId) {

            // The base fields, including mShowInfos, are filled first; this method then adds only
            // the polaroid-specific values.
            super.generateWidgetBannerParameters(sectionId, widgetId);

            // get the unepodcast font
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            // get show text
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            // Returning this with the narrower type lets callers pass the result straight to
            // initUI without a cast.
            return this;
        }
    }

    @Override
    public void initUI(final WidgetCommonBaseUIParameters params) {

        super.initUI(params);

        // WPodcastBannerPolaroidUIParameters
        final WPodcastBannerPolaroidUIParameters podcastBannerPolaroidParams = (WPodcastBannerPolaroidUIParameters) params;

        // Scale the main container to full screen width
        final FrameLayout.LayoutParams cellLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Assumes mContent sits in a FrameLayout; only the width is overwritten with the screen
        // width in pixels, and the height comes from the layout.
        cellLayoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(cellLayoutParams);
        invalidate();

        // assign fonts for title, subtitle and text
        viewTitleText.setGBSettingsFont(podcastBannerPolaroidParams.mUneTitleFont);
        viewSubtitleText.setGBSettingsFont(podcastBannerPolaroidParams.mUneSubtitleFont);
        // The infos view takes the text font, since it shows the body-text part of this banner.
        viewInfosText.setGBSettingsFont(podcastBannerPolaroidParams.mUneTextFont);

        // The play label text comes from Languages.getPlay() each time initUI runs, so it follows
        // the language configured there.
        viewPlayText.setText(Languages.getPlay());
        
        // The subtitle and infos views use independent flags: for example mShowInfos true and
        // mShowText false shows the subtitle but removes the infos text.
        if (podcastBannerPolaroidParams.mShowInfos) {
        	viewSubtitleText.setVisibility(View.VISIBLE);
        } else {
        	viewSubtitleText.setVisibility(View.GONE);
        }
        
        if (podcastBannerPolaroidParams.mShowText) {
        	viewInfosText.setVisibility(View.VISIBLE);
        } else {
        	viewInfosText.setVisibility(View.GONE);
        }
        
        // Both branches set visibility explicitly, so a reused cell does not keep an avatar state
        // from earlier parameters.
        if (podcastBannerPolaroidParams.mEnableAuthorAvatar) {
			viewImageAuthor.setVisibility(View.VISIBLE);
		} else {
			viewImageAuthor.setVisibility(View.GONE);
		}
    }

    /**
     * @return the viewLinearContainer
     */
    public LinearLayout getViewLinearContainer() {
        // Getters return the views stored by findViews; there is no getter for the play label,
        // which initUI already fills.
        return viewLinearContainer;
    }

    /**
     * @return the viewThumbnailImage
     */
    public ImageView getViewThumbnailImage() {
        return viewThumbnailImage;
    }

    /**
     * @return the viewTitleText
     */
    public GBTextView getViewTitleText() {
        return viewTitleText;
    }

    /**
     * @return the viewSubtitleText
     */
    public GBTextView getViewSubtitleText() {
        return viewSubtitleText;
    }

    /**
     * @return the viewInfosText
     */
    public GBTextView getViewInfosText() {
        return viewInfosText;
    }
    
    /**
	 * @return the viewImageAuthor
	 */
	public AuthorDefaultAvatarView getViewImageAuthor() {
		return viewImageAuthor;
	}
}
