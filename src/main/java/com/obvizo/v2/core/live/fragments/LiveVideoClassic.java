/*
 * Fragment for one live video section: while live it shows a title and a play button that opens a
 * separate player activity on the section's stream; while off air it shows an image and an HTML
 * description in a WebView. The constructor that takes a section id reads that section's styling
 * from Settings and copies it into the fragment arguments. The no-argument constructor passes
 * getArguments() to recoverBundle, which reads the same keys back. onCreateView styles the views,
 * builds and loads the description page, and may start the player at once. Images found in the
 * description download in the background and are pushed into the page through imageRetrieved.
 */
package com.obvizo.v2.core.live.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Implements ImageListener so that DataManager can report each description image to imageRetrieved
 * once it is stored locally.
 */
public class LiveVideoClassic extends LiveClassic implements IDataManager.ImageListener {
    private static final String TAG = LiveVideoClassic.class.getSimpleName();

    private TextView mTitle;
    private RelativeLayout borderContainer;
    private SCProgressCircle mProgressCircle;
    private WebView mLiveDescription;
    private ImageView mOffImage;

    private View mLivePlayer;
    protected ImageButton playButton;
    private int mMarginLeft = 0, mMarginTop = 0, mMarginRight = 0, mMarginBottom = 0;
    /**
     * Saved and restored under the key "isLivePLus"; saveBundle and recoverBundle must keep that
     * exact spelling or the flag is lost.
     */
    protected boolean mIsLivePlus = false;
    /**
     * Set only by launchPlayer when the section closes after streaming; onStart reads it to finish
     * the host activity once the user comes back from the player.
     */
    private boolean mWasPlaying = false;

    private int mPlayerTintColor;
    private int mListBackgroundColor;
    private float mListBackgroundOpacity;
    private int mBorderColor;
    protected int mTitleColor;
    protected int mTitleSize;
    protected String mTitlefont;
    protected String mTitleFontName;
    private String mLiveTitle;
    private String mLiveOffDescription;
    private String mLiveOffBackgroundImage;

    /**
     * Passes whatever getArguments() returns here to recoverBundle; a null bundle leaves every
     * field at its Java default.
     */
    public LiveVideoClassic() {
        recoverBundle(getArguments());
    }

    public LiveVideoClassic(String sectionId) {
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

        // Writes the values just read from Settings into the arguments, so recoverBundle can read
        // them back under the same keys.
        saveBundle();
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);

        // With no bundle, nothing is overwritten. Keys missing from a bundle fall back to the
        // defaults given here, and to 0 for the margins and playerTintColor, which have no
        // explicit default.
        if (bundle != null) {
            mMarginBottom = bundle.getInt("margin-bottom");
            mMarginTop = bundle.getInt("margin-top");
            mMarginRight = bundle.getInt("margin-right");
            mMarginLeft = bundle.getInt("margin-left");
            mIsLivePlus = bundle.getBoolean("isLivePLus", false);

            mListBackgroundColor = bundle.getInt("listBackgroundColor", Color.TRANSPARENT);
            mListBackgroundOpacity = bundle.getFloat("listBackgroundOpacity", 1.0f);
            mBorderColor = bundle.getInt("borderColor", Color.TRANSPARENT);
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

    @Override
    protected void saveBundle() {
        super.saveBundle();
        // The keys written here must match those read in recoverBundle one for one; a renamed key
        // silently falls back to its default on restore.
        Bundle b = createOrGetBundle();
        b.putInt("margin-bottom", mMarginBottom);
        b.putInt("margin-top", mMarginTop);
        b.putInt("margin-left", mMarginLeft);
        b.putInt("margin-right", mMarginRight);
        b.putBoolean("isLivePLus", mIsLivePlus);

        b.putInt("listBackgroundColor", mListBackgroundColor);
        b.putFloat("listBackgroundOpacity", mListBackgroundOpacity);
        b.putInt("borderColor", mBorderColor);
        b.putString("titleFont", mTitlefont);
        b.putInt("titleSize", mTitleSize);
        b.putInt("titleColor", mTitleColor);
        b.putString("titleFontName", mTitleFontName);
        b.putString("liveTitle", mLiveTitle);
        b.putString("liveOffDescription", mLiveOffDescription);
        b.putInt("playerTintColor", mPlayerTintColor);
        b.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);
        setArguments(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Pushes the top margin below the navigation bar; because this adds to the field, each
        // call to onCreateView adds the bar height again.
        mMarginTop += mNavbar.getNavBarHeight();

        // The layout goes into the base class's content view, so the lookups below search the root
        // view returned by super.
        inflater.inflate(R.layout.live_video_classic_fragment, getContentView());
        mAdView = (ViewGroup) view.findViewById(com.obvizo.v2.R.id.ad_view_top);

        borderContainer = (RelativeLayout) view.findViewById(com.obvizo.v2.R.id.border_container);
        // Applies the list opacity from the settings to the list background color, so the border
        // container can be see-through.
        borderContainer.setBackgroundColor(UiUtils.addOpacity(mListBackgroundColor, mListBackgroundOpacity));

        view.findViewById(com.obvizo.v2.R.id.cell_border_top).setBackgroundColor(mBorderColor);
        view.findViewById(com.obvizo.v2.R.id.cell_border_left).setBackgroundColor(mBorderColor);
        view.findViewById(com.obvizo.v2.R.id.cell_border_right).setBackgroundColor(mBorderColor);
        view.findViewById(com.obvizo.v2.R.id.cell_border_bottom).setBackgroundColor(mBorderColor);

        mTitle = ((TextView) view.findViewById(com.obvizo.v2.R.id.live_title));
        mTitle.setTextColor(mTitleColor);
        mTitle.setTextSize(mTitleSize);
        mTitle.setTypeface(DataManager.instance().getTypeface(mTitlefont));
        mTitle.setText(mLiveTitle);

        mOffImage = (ImageView) view.findViewById(com.obvizo.v2.R.id.live_off_image);
        mOffImage.setImageDrawable(DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage));

        playButton = (ImageButton) view.findViewById(com.obvizo.v2.R.id.live_player_play_button);
        // MULTIPLY mode tints the button image with the player color.
        playButton.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);

        mProgressCircle = (SCProgressCircle) view.findViewById(com.obvizo.v2.R.id.live_progress_circle);

        mLiveDescription = (WebView) view.findViewById(com.obvizo.v2.R.id.live_off_description);
        mLiveDescription.setWebChromeClient(new CustomWebChromeClient());
        // JavaScript must stay on: imageRetrieved swaps images into the page by calling the page's
        // fadeIn function through a javascript: URL.
        mLiveDescription.getSettings().setJavaScriptEnabled(true);
        mLiveDescription.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mLiveDescription.setBackgroundColor(Color.TRANSPARENT);

        // Mixed content mode exists only from API 21, so older devices keep the WebView default.
        if (Utils.hasLollipop_API21()){
            mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Draws the circle in three strengths of the player tint: 15% and 40% opacity, then full
        // color, with the stroke width taken from resources.
        mProgressCircle.initUI(UiUtils.addOpacity(mPlayerTintColor, 0.15f),
                UiUtils.addOpacity(mPlayerTintColor, 0.4f),
                mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.live_progress_width));
        mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mLivePlayer = view.findViewById(com.obvizo.v2.R.id.live_player);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPlayer();
            }
        });

        // The app base URL lets relative links and resources in the description resolve.
        mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Guards the division below; a density of 0 would make the height infinite and skip the
        // shrink.
        if (density == 0f) {
            density = 1;
        }
        Point screenSize = UiUtils.getScreenDimensions(getActivity());
        // Shrinks the progress circle on screens under 530 dp tall. Example: 1280 px at density
        // 2.75 gives 465 dp, so the circle takes the small-screen size; 1920 px at density 3 gives
        // 640 dp and keeps the layout size.
        if ((int) (screenSize.y / density) < 530) {
            int dimension = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();
            layoutParams.height = UiUtils.convertDpToPixel(dimension, getActivity());
            layoutParams.width = UiUtils.convertDpToPixel(dimension, getActivity());
            mProgressCircle.setLayoutParams(layoutParams);
        }
        // refreshUI is empty in this class, so this call does nothing unless a subclass overrides
        // it.
        refreshUI();
        // With autoplay on, the player opens as soon as the view is built, without a tap.
        if (Settings.getGbsettingsSectionsAutoplay(mSectionId)) {
            launchPlayer();
        }
        return view;
    }

    private void launchPlayer() {
        if (Settings.getGbsettingsSectionsClosesectionsnsinishingstreaming(mSectionId)) {
            mWasPlaying = true;
        }
        // Stops the music service before the video starts, so the two streams do not play at once.
        Utils.stopMusicService();
        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                .putExtra("player_url", Settings.getGbsettingsSectionsStreamurlandroid(mSectionId))
                .putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId))
                .putExtra("is_live", true));
    }

    /**
     * Builds the off-air page by filling the raw live_html template with viewport, font and
     * content, and tags each img so its picture can be swapped in later.
     */
    private String formatOffDescription() {

        String newLiveOffDescription = mLiveOffDescription;

        // When the rich description is off, the text is HTML-escaped so any tags show as plain
        // text; a null description stays null and yields an empty page.
        if (!mLiveOffDescriptionEnabled) {
            newLiveOffDescription = StringEscapeUtils.escapeHtml4(newLiveOffDescription);
        }

        if (newLiveOffDescription == null) {
            return "";
        }

        String html = DataManager.instance().getStringFromResources(R.raw.live_html)
                .replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));

        html = html.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(mTitleFontName, DataManager.instance()
                .getItemsAbsoluteUrl(mTitlefont))));

        // The placeholder is quoted so its square brackets are matched as plain text instead of as
        // a character class.
        html = html.replaceAll(Pattern.quote("[TITLEFONT]"), Utils.fontCss(mTitleFontName, mTitleSize, mTitleColor));

        Pattern p = Pattern.compile("(<img.*?src=\")(.+?)(\")", Pattern.DOTALL | Pattern.MULTILINE);
        // The matcher runs over the original text while the replacements below build a new string,
        // so the edits never shift later matches.
        Matcher m = p.matcher(newLiveOffDescription);

        // Each image gets the MD5 of its URL as id and source, and is loaded into the page once downloaded
        while (m.find()) {
            String match = m.group(0);
            String url = m.group(2);

            String id = CryptoHelper.toMD5(url);
            // Starts the download; the result comes back through imageRetrieved with this same id.
            DataManager.instance().getItemPhoto(id, url, this, -1, -1);

            // Appends an id attribute after the matched src, then swaps the first occurrence of
            // the URL for the id. Example: <img src="U"> becomes <img src="U" id="H">, then <img
            // src="H" id="H">, so the page holds no remote URL until fadeIn supplies the local
            // file.
            newLiveOffDescription = newLiveOffDescription.replaceFirst(Pattern.quote(match), Matcher.quoteReplacement(match + " id=\"" + id + "\""))
                    .replaceFirst(Pattern.quote(url), id);
        }

        html = html.replace("[CONTENT]", newLiveOffDescription);
        // Logs the whole page through GBLog.bigString.
        GBLog.bigString(TAG, new StringBuilder(html));
        return html;
    }

    @Override
    public void imageRetrieved(String id, String path) {
        GBLog.i(TAG, "Image retrieved " + path);
        // Skips the call when the view has not been created yet.
        if (mLiveDescription != null) {
            String loadImg = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", id, "file://" + path, FADE_IN_TIME, -1);
            GBLog.d(TAG, "Load image in Webview : " + loadImg);
            mLiveDescription.loadUrl(loadImg);
        }
    }

    @Override
    protected void refreshUI() {
    }

    @Override
    protected void updatePlaybackState(PlaybackStateCompat state) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Finishes the host activity only if this fragment launched the player and the section
        // closes after streaming, so returning from the video also leaves the section.
        if (Settings.getGbsettingsSectionsClosesectionsnsinishingstreaming(mSectionId) && mWasPlaying) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes before super.onResume(), so the base class resumes with the UI already
        // updated.
        refreshUI();
        super.onResume();
    }

    @Override
    protected void manageIsLiveUI(boolean isLive) {
        if (isLive) {
            mLivePlayer.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mLiveDescription.setVisibility(View.INVISIBLE);
            mOffImage.setVisibility(View.INVISIBLE);
            getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
            // Read from the application context, so this works even when the fragment is not
            // attached to an activity.
            int padding = GBApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_cell_border_width);
            borderContainer.setPadding(padding, padding, padding, padding);
        } else {
            mLivePlayer.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mLiveDescription.setVisibility(View.VISIBLE);
            mOffImage.setVisibility(View.VISIBLE);
            getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
            borderContainer.setPadding(0, 0, 0, 0);
            if (isPlaying()) {
                pause();
            }
        }
    }
}
