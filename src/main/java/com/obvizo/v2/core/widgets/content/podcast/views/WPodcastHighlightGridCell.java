/*
 * Builds the podcast highlight grid cell: constructors inflate its layout into mContent and
 * findViews binds the title, subtitle, square background image, play icon and label, and info
 * container. The nested parameters class fills through generateWidgetParameters rather than the
 * banner variant, adding a play color and effect code and replacing the base title and subtitle
 * fonts with highlight-specific ones. initUI casts to that class, applies the fonts, tints the
 * play icon and label with the play color, and adds the image-effect overlay to the info
 * container.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WPodcastHighlightGridCell extends WidgetCommonCell {

    // Constructors
    public WPodcastHighlightGridCell(final Context context) {
        super(context);
        // Adds the highlight grid layout under mContent; each constructor repeats this so every
        // construction path has the same children.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent, true);
    }

    public WPodcastHighlightGridCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent, true);
    }

    public WPodcastHighlightGridCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent, true);
    }

    // Views

    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private ImageView viewImagePlayIcon;
    private GBTextView viewTextPlayTxt;
    private LinearLayout viewLinearContainer;
    /**
     * Shown or hidden only from the play color in initUI; no getter exposes it.
     */
    private View viewUnderPlayIcon; 

    @Override
    protected void findViews() {
        // Every id must exist in the inflated layout; a missing one leaves its field null and
        // initUI then throws on first use.
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = (SquareImageView) findViewById(com.obvizo.v2.R.id.ivWCommonHighlightGridBackgroundImage);
        viewImagePlayIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWPodcastHighlightPlayIcon);
        viewUnderPlayIcon = findViewById(com.obvizo.v2.R.id.ivWPodcastHighlightUnderPlayIcon);
        viewTextPlayTxt = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWPodcastHighlightPlayText);
        viewLinearContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.layoutWCommonHighlightGridInfosContainer);
    }

    @Override
    public void initUI(final WidgetCommonBaseUIParameters params) {

        super.initUI(params);
        // Cast the UI parameters
        final WPodcastHighlightGridUIParameters podcastParams = (WPodcastHighlightGridUIParameters) params;

        viewTextTitle.setGBSettingsFont(podcastParams.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(podcastParams.mSubtitleFont);
        // MULTIPLY multiplies each pixel of the icon by the play color, so white parts of the icon
        // take the play color exactly (white × red gives red) and darker parts stay darker.
        viewImagePlayIcon.setColorFilter(podcastParams.mPlayColor, PorterDuff.Mode.MULTIPLY);
        viewTextPlayTxt.setTextColor(podcastParams.mPlayColor);
        viewTextPlayTxt.setText(Languages.getPlay());
        // Exact match with Color.WHITE (0xFFFFFFFF) only; any other value, even near white, keeps
        // the view shown. INVISIBLE still reserves the view's space, so the layout does not shift
        // between the two cases.
        viewUnderPlayIcon.setVisibility(podcastParams.mPlayColor == Color.WHITE?View.INVISIBLE:View.VISIBLE);

        // Generate overlay filter in order to improve readability of the text over the image
        UiUtils.generateEffectImageOverlay(podcastParams.mEffectImage, viewLinearContainer);
    }

    /** @return view of cell title {@link GBTextView} */
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    /** @return view of cell subtitle {@link GBTextView} */
    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    /** @return view background image {@link ImageView} */
    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    /** @return view of play icon {@link ImageView} */
    public ImageView getViewImagePlayIcon() {
        return viewImagePlayIcon;
    }

    /** @return view of play text {@link GBTextView} */
    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    /** @return view of infos container {@link LinearLayout} */
    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    /** WPodcastHighlightGrid {@link WidgetCommonBaseUIParameters} cell concrete implementation of {@link WidgetCommonBaseUIParameters} */
    public static class WPodcastHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mPlayColor;
        public int mContentAlignGravity;
		/**
		 * Starts at 0 and is replaced with the widget's setting when generateWidgetParameters
		 * runs.
		 */
		public int mEffectImage = 0;

        @Override
        public WPodcastHighlightGridUIParameters generateWidgetParameters(final String sectionId, final String widgetId) {

            // Running the base method first means the font assignments below are the final values,
            // whatever the base method writes into mTitleFont and mSubtitleFont; reversing the
            // order would let the base values win.
            super.generateWidgetParameters(sectionId, widgetId);

            // get the podcast play color
            mPlayColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetId);
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.LEFT | Gravity.TOP);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
            // Returning this with the subclass type lets the result go to initUI, whose cast then
            // succeeds.
            return this;
        }
    }
}
