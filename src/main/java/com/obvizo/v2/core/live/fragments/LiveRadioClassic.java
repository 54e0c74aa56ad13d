/*
 * Fragment for one live-radio section: it shows a play button, progress ring, loading spinner,
 * equalizer and title while live, and an HTML off-air description with a background image
 * otherwise. The String constructor reads the section's settings and stores them in the arguments
 * bundle through saveBundle, and recoverBundle reads the same keys back. onCreateView styles the
 * layout from these fields. refreshUI then keeps the controls in step with isPlaying and
 * isLoading, and it runs again from onResume and on each playback-state change. Images in the
 * off-air HTML are requested one by one and faded into the WebView as they arrive through
 * imageRetrieved.
 */
package com.obvizo.v2.core.live.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class LiveRadioClassic extends LiveClassic implements IDataManager.ImageListener {

    private final static String TAG = LiveRadioClassic.class.getSimpleName();

    /**
     * Margins of the player
     */
    private int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;

    /**
     * Player title font properties
     */
    protected String mTitlefont;
    protected int mTitleSize;
    protected int mTitleColor;
    protected String mTitleFontName;

    /**
     * Background color of the list
     */
    private int mListBackgroundColor;

    /**
     * Background opacity of the list
     */
    private float mListBackgroundOpacity;

    /**
     * color of border
     */
    private int mBorderColor;

    /**
     * Color of player
     */
    private int mPlayerTintColor;

    /**
     * Loading Progress Bar
     */
    protected ProgressBar mLoadingIndicator;

    protected ImageButton mPlayButton;

    private SCProgressCircle mProgressCircle;

    private EqualizatorLayout mEqualizatorLayout;

    private TextView mTitle;
    
    private ImageView mOffImage;
    
    private WebView mLiveDescription;

    private View mLivePlayer;

    private String mLiveTitle;

    private String mLiveOffDescription;

    private String mLiveOffBackgroundImage;

    protected boolean mIsLivePlus;

    /**
     * Reads only when a bundle exists, so a null bundle leaves every field at its Java default;
     * missing keys fall back to a title size of 16, black title text, full list opacity and zero
     * colors. Each key must match the one written in saveBundle, including the "isLivePLus"
     * spelling.
     */
    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if(bundle != null) {
            mMarginBottom = bundle.getInt("margin-bottom");
            mMarginTop = bundle.getInt("margin-top");
            mMarginRight = bundle.getInt("margin-right");
            mMarginLeft = bundle.getInt("margin-left");
            mIsLivePlus = bundle.getBoolean("isLivePLus", false);
            mListBackgroundColor = bundle.getInt("listBackgroundColor", 0);
            mListBackgroundOpacity = bundle.getFloat("listBackgroundOpacity", 1f);
            mBorderColor = bundle.getInt("borderColor", 0);
            mTitlefont = bundle.getString("titleFont");
            mTitleSize = bundle.getInt("titleSize", 16);
            mTitleColor = bundle.getInt("titleColor", Color.BLACK);
            mTitleFontName = bundle.getString("titleFontName");
            mLiveTitle = bundle.getString("liveTitle");
            mLiveOffDescription = bundle.getString("liveOffDescription");
            mPlayerTintColor = bundle.getInt("playerTintColor");
            mLiveOffBackgroundImage = bundle.getString("liveOffBackgroundImage");
        }
    }

    /**
     * Writes every field under the keys recoverBundle reads, merging them into the bundle from
     * createOrGetBundle after the parent has stored its own values, and sets that bundle back as
     * the arguments.
     */
    @Override
    protected void saveBundle() {
        super.saveBundle();
        Bundle args = createOrGetBundle();

        args.putInt("margin-bottom", mMarginBottom);
        args.putInt("margin-top", mMarginTop);
        args.putInt("margin-left", mMarginLeft);
        args.putInt("margin-right", mMarginRight);
        args.putBoolean("isLivePLus", mIsLivePlus);
        args.putInt("listBackgroundColor", mListBackgroundColor);
        args.putFloat("listBackgroundOpacity", mListBackgroundOpacity);
        args.putInt("borderColor", mBorderColor);
        args.putString("titleFont", mTitlefont);
        args.putInt("titleSize", mTitleSize);
        args.putInt("titleColor", mTitleColor);
        args.putString("titleFontName", mTitleFontName);
        args.putString("liveTitle", mLiveTitle);
        args.putString("liveOffDescription", mLiveOffDescription);
        args.putInt("playerTintColor", mPlayerTintColor);
        args.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);
        setArguments(args);
    }

    /**
     * Hands whatever arguments are attached to recoverBundle, which leaves the fields unset when
     * they are null.
     */
    public LiveRadioClassic() {
        recoverBundle(getArguments());

    }

    /**
     * Takes each style value from the section's settings and then persists them right away, so a
     * later recoverBundle call finds the same values.
     */
    public LiveRadioClassic(String sectionId) {
        super(sectionId);
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
        mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(sectionId);
        mListBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        mListBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitlefont = Settings.getGbsettingsSectionsTitlefontUrl(sectionId);
        mTitleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(sectionId);
        mLiveTitle = Settings.getGbsettingsSectionsLivetitle(sectionId);
        mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(sectionId);
        mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(sectionId);
        saveBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Pads the content view by the navigation bar height so the inflated layout starts below
        // the bar; the top margin grows by the same amount.
        mMarginTop += mNavbar.getNavBarHeight();
        getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

        inflater.inflate(R.layout.live_radio_classic_fragment, getContentView());

        mAdView = (ViewGroup) v.findViewById(com.obvizo.v2.R.id.ad_view_top);
        RelativeLayout containerLayout = (RelativeLayout) v.findViewById(com.obvizo.v2.R.id.border_container);
        // The list background keeps its color but takes its alpha from the configured opacity, so
        // an opacity of 1 gives an opaque background.
        containerLayout.setBackgroundColor(UiUtils.addOpacity(mListBackgroundColor, mListBackgroundOpacity));

        v.findViewById(com.obvizo.v2.R.id.cell_border_top).setBackgroundColor(mBorderColor);
        v.findViewById(com.obvizo.v2.R.id.cell_border_left).setBackgroundColor(mBorderColor);
        v.findViewById(com.obvizo.v2.R.id.cell_border_right).setBackgroundColor(mBorderColor);
        v.findViewById(com.obvizo.v2.R.id.cell_border_bottom).setBackgroundColor(mBorderColor);

        mTitle = (TextView) v.findViewById(com.obvizo.v2.R.id.live_title);
        mTitle.setTextColor(mTitleColor);
        mTitle.setTextSize(mTitleSize);
        mTitle.setTypeface(DataManager.instance().getTypeface(mTitlefont));
        mTitle.setText(mLiveTitle);
        
        mOffImage = (ImageView) v.findViewById(com.obvizo.v2.R.id.live_off_image);
        mOffImage.setImageDrawable(DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage));

        mPlayButton = (ImageButton) v.findViewById(com.obvizo.v2.R.id.live_player_play_button);
        mPlayButton.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);

        mProgressCircle = (SCProgressCircle) v.findViewById(com.obvizo.v2.R.id.live_progress_circle);

        mLoadingIndicator = (ProgressBar) v.findViewById(com.obvizo.v2.R.id.live_player_loading_indicator);
        // mutate() gives this spinner its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        mLoadingIndicator.getIndeterminateDrawable().mutate().setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);

        mLiveDescription = (WebView) v.findViewById(com.obvizo.v2.R.id.live_off_description);
        mLiveDescription.setWebChromeClient(new CustomWebChromeClient());
        mLiveDescription.getSettings().setJavaScriptEnabled(true);
        mLiveDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mLiveDescription.setBackgroundColor(Color.TRANSPARENT);

        // The ring uses three shades of the player tint: 15% opacity, 40% opacity and full color.
        mProgressCircle.initUI(UiUtils.addOpacity(mPlayerTintColor, 0.15f), UiUtils.addOpacity(mPlayerTintColor, 0.4f), mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.live_progress_width));

        mLiveDescription.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null); 
        if (Utils.hasLollipop_API21()) {
            mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mLivePlayer = v.findViewById(com.obvizo.v2.R.id.live_player);

        // Toggles on the current state: when not playing it starts the current item, and otherwise
        // it pauses.
        mPlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LiveRadioClassic.this.isPlaying()) {
                    play(getCurrentItemInfo());
                } else {
                    pause();
                }
            }
        });

        // The off-air HTML loads against the app base URL, so relative links in the description
        // resolve against it.
        mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);

        mEqualizatorLayout = (EqualizatorLayout) v.findViewById(com.obvizo.v2.R.id.equalizator_layout);
        mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(Settings.getGbsettingsSectionsEqualizerColor(mSectionId), Settings.getGbsettingsSectionsEqualizerOpacity(mSectionId)));

        if(!Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
            mEqualizatorLayout.setVisibility(View.INVISIBLE);
        }

        // Guards the division below, so a zero density counts as 1 instead of dividing by zero.
        float density  = getResources().getDisplayMetrics().density;
        if (density == 0)
            density = 1;
        
        // Screen height in dp, for example 1280 px at density 3 gives 426, which is under 530 and
        // so takes the small-screen ring size, while 1920 px at density 3 gives 640 and keeps the
        // layout size.
        int screenHeight = (int) (UiUtils.getScreenDimensions(getActivity()).y / density);
        
        if (screenHeight < 530) {
            int playerSize = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();
            params.height = UiUtils.convertDpToPixel((float) playerSize, getActivity());
            params.width = UiUtils.convertDpToPixel((float) playerSize, getActivity());
            mProgressCircle.setLayoutParams(params);
        }

        refreshUI();

        return v;
    }

    @Override
    protected void refreshUI() {
        // The ring only starts when it is not already spinning, so repeated refreshes do not
        // restart it; the equalizer is touched only when the section enables it.
        if (isPlaying()) {
            if (!mProgressCircle.isSpinning()) {
                mProgressCircle.spin();
            }
            mPlayButton.setSelected(true);
            mPlayButton.setEnabled(true);
            mLoadingIndicator.setVisibility(View.INVISIBLE);
            if(Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.start();
            }
        } else {
            mProgressCircle.stopSpinning();
            mPlayButton.setSelected(false);
            if(Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
                mEqualizatorLayout.stop();
            }
            // While loading, the button is disabled and the spinner shown, so taps cannot start a
            // second request; otherwise the button is enabled again and the spinner hidden.
            if(isLoading()) {
                GBLog.d(TAG, "Is loading");
                mPlayButton.setEnabled(false);
                mLoadingIndicator.setVisibility(View.VISIBLE);
            } else {
                GBLog.d(TAG, "Not loading");
                mPlayButton.setEnabled(true);
                mLoadingIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the off-air page by filling the raw template's placeholders with the viewport, font
     * CSS and description, and rewriting each image so it can be loaded later.
     */
    private String formatOffDescription() {
        String rawOffDescription = mLiveOffDescription;
        // When the flag is off, the text is HTML-escaped and shows as plain text; its angle
        // brackets become entities, so the image pattern below finds nothing to rewrite.
        if(!mLiveOffDescriptionEnabled) {
            rawOffDescription = StringEscapeUtils.escapeHtml4(rawOffDescription);
        }

        // A null description, escaped or not, yields an empty page instead of the template.
        if(rawOffDescription == null) {
            return "";
        }

        String html = DataManager.instance().getStringFromResources(R.raw.live_html).replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
        String fontBody = Utils.fontCss(mTitleFontName, mTitleSize, mTitleColor);
        html = html.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(mTitleFontName, DataManager.instance().getItemsAbsoluteUrl(mTitlefont))));
        html = html.replaceAll(Pattern.quote("[TITLEFONT]"), fontBody);

        // Captures the opening of each img tag up to and including the closing quote of src, with
        // the URL alone in group 2; DOTALL lets a tag span several lines.
        Pattern p = Pattern.compile("(<img.*?src=\")(.+?)(\")", Pattern.DOTALL | Pattern.MULTILINE);
        // The matcher keeps scanning the original text, so the edits made in the loop do not shift
        // its positions.
        Matcher m = p.matcher(rawOffDescription);
        while(m.find()) {
            final String toBeReplaced = m.group(0);
            final String imageUrl = m.group(2);
            // The MD5 of the URL serves both as the element id and as the key handed back to
            // imageRetrieved.
            final String imageIdentifier = CryptoHelper.toMD5(imageUrl);
            DataManager.instance().getItemPhoto(imageIdentifier, imageUrl, this, -1, -1);

            // Adds an id attribute after the src value, for example <img src="a.png" becomes <img
            // src="a.png" id="<hash>"; quoting keeps regex symbols and dollar signs in the URL
            // literal.
            rawOffDescription = rawOffDescription.replaceFirst(Pattern.quote(toBeReplaced), Matcher.quoteReplacement(toBeReplaced + " id=\"" + imageIdentifier + "\""));
            // Replaces the first occurrence of the URL with its hash, so the WebView does not
            // fetch the remote image itself before the local copy arrives.
            rawOffDescription = rawOffDescription.replaceFirst(Pattern.quote(imageUrl), imageIdentifier);
        }

        return html.replace("[CONTENT]", rawOffDescription);
    }

    /**
     * Called once a requested image is stored, and swaps it into the element whose id equals the
     * hash by calling the page's fadeIn script with the local file path.
     */
    @Override
    public void imageRetrieved(String id, String filePath) {
        GBLog.i(TAG, "Image retrieved " + filePath);
        // The WebView exists only after onCreateView, so an image that arrives before then is
        // logged and dropped.
        if(mLiveDescription != null) {
            // Locale.US keeps the numeric arguments in ASCII digits, so the JavaScript parses
            // under any device locale.
            String javascript = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", id, "file://" + filePath, FADE_IN_TIME, -1);
            GBLog.d(TAG, "Load image in Webview : " + javascript);
            mLiveDescription.loadUrl(javascript);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    /**
     * Halts the ring and the enabled equalizer before the parent stops, so no animation keeps
     * running while the fragment is not visible.
     */
    @Override
    public void onStop() {
        mProgressCircle.stopSpinning();
        if(Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
            mEqualizatorLayout.stop();
        }
        super.onStop();
    }

    /**
     * Switches between the player with its title and the off-air description with its image,
     * hiding one set when the other is shown.
     */
    @Override
    protected void manageIsLiveUI(boolean isLive) {
        if(isLive) {
            mLivePlayer.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mLiveDescription.setVisibility(View.INVISIBLE);
            mOffImage.setVisibility(View.INVISIBLE);
        } else {
            mLivePlayer.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            mLiveDescription.setVisibility(View.VISIBLE);
            mOffImage.setVisibility(View.VISIBLE);
            // Going off-air pauses any playback in progress, so audio does not continue behind the
            // off-air screen.
            if (isPlaying()) {
                pause();
            }
        }
    }

    @Override
    protected void updatePlaybackState(PlaybackStateCompat state) { //When the state of the music changes, we need to refresh the UI
        refreshUI();
    }
}
