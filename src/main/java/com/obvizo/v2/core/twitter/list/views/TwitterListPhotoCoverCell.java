/*
 * Builds the header cell of a Twitter list: it shows a cover photo, a round profile picture, name,
 * description, three stat counts and a follow button. Each constructor only inflates the layout
 * into the view itself. initUI then looks up the child views, applies the caller's styling, starts
 * loading both images and applies a per-section overlay effect. Banner colour, image effect and
 * blur flag are read from Settings by sectionId each time it runs. initUI must run before
 * setTopMargin or either getter, because the child-view fields stay null until it looks them up.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class TwitterListPhotoCoverCell extends RelativeLayout {

    /**
     * Assigned only in initUI; null until then.
     */
    private ImageView backgroundCover;
    private RoundedImageView profileImage;

    private TextView followButton;
    private LinearLayout personalInfoContainer;

    private View overlayViewEffect;
    private FrameLayout topViewSpacing;

    private boolean isFirstTime = true;
    private float currentOpacity = 1f;

    /**
     * Each constructor inflates the same layout with attachToRoot true, so the inflated views
     * become direct children of this RelativeLayout; none looks up child views.
     */
    public TwitterListPhotoCoverCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.twiiter_list_photo_cover_cell, this, true);
    }

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.twiiter_list_photo_cover_cell, this, true);
    }

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.twiiter_list_photo_cover_cell, this, true);
    }



    /**
     * Every colour, typeface and text size comes from the arguments; text sizes go to setTextSize
     * as scaled pixels. Calling it again repeats every lookup and replaces the drawables and the
     * click listener.
     */
    public void initUI(Context context, String coverUrl, String profileUrl, String name, int nameTextColor, Typeface nameTypeface, int nameTextSize,
                       String description, int descriptionTextColor, Typeface descriptionTypeface, int descriptionTextSize, String tweets, String followers,
                       String following, int statsColor, Typeface statsTypeface, int statsTextSize, int followRectColor, int followStrokeColor, int followTextColor,
                       int followingTextColor, int followIconColor, float profileImageRadius, int profileImageStrokeColor, String screenName, String userId, String sectionId) {

        // The banner colour fills the three stat containers and sits behind the cover image as its
        // background.
        int backgroundColor = Settings.getGbsettingsSectionsBannerBackgroundColor(sectionId);

        SettingsConstants.EffectImage effect = Settings.getGbsettingsSectionsEffectImage(sectionId);

        // Only the cover load receives this flag; the profile image load does not.
        boolean mustBlur = Settings.getGbsettingsSectionsBlurEnabled(sectionId);

        backgroundCover = (ImageView) findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_cover_pic);
        profileImage =  (RoundedImageView)  findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_profile_pic);

        TextView nameView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_user_name);
        TextView descriptionView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_user_description);

        TextView tweetsNbView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_tweets_nb);
        TextView tweetsStrView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_tweets_str);

        TextView followersNbView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_followers_nb);
        TextView followersStrView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_followers_str);

        TextView followingNbView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_following_nb);
        TextView followingStrView = (TextView)findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_following_str);

        personalInfoContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_perso_info_container);

        overlayViewEffect = findViewById(R.id.view_overlay_effect);

        topViewSpacing = (FrameLayout)findViewById(com.obvizo.v2.R.id.layout_top_spacing);

        profileImage.setImageRadius(profileImageRadius);


        followButton = (TextView) findViewById(com.obvizo.v2.R.id.twitter_list_photo_cover_cell_follow_button);
        // The icon edge is the button height minus padding on both sides. For example, a 40px
        // button with 8px padding gives a 40 − 16 = 24px square icon, and the bounds below use
        // that size.
        int size = getResources().getDimensionPixelSize(R.dimen.twitter_photo_follow_button_h) - (getResources().getDimensionPixelSize(R.dimen.common_padding) * 2);
        // Create icon with right color or texture
        Bitmap followIconBitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.twitter_follow_retina));
        BitmapDrawable followIconDrawable = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(followIconBitmap, null, followTextColor));
        Bitmap followingIconBitmap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.twitter_check_following_icon));
        BitmapDrawable followingIconDrawable = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(followingIconBitmap, null, followIconColor));
        StateListDrawable followIconStateListDrawable = new StateListDrawable();
        // When the button is not selected it shows the follow icon in followTextColor; when
        // selected it shows the check icon in followIconColor. The two states are mutually
        // exclusive, so exactly one entry matches.
        followIconStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, followIconDrawable);
        followIconStateListDrawable.addState(new int[]{android.R.attr.state_selected}, followingIconDrawable);

        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the drawable's
        // current bounds. Without this call the bounds stay empty and no icon appears.
        followIconStateListDrawable.setBounds(0, 0, size, size);
        followButton.setCompoundDrawables(followIconStateListDrawable, null, null, null);
        followButton.setBackground(UiUtils.createFollowButtonBackground(getContext(), followTextColor));

        followButton.setTextSize(16);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the follow URL built from the userId and screenName that the
                // anonymous listener captured from this call.
                IntentUtils.doActionView(v.getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));
            }
        });

        nameView.setText(name);
        nameView.setTextSize(nameTextSize);
        nameView.setTextColor(nameTextColor);
        nameView.setTypeface(nameTypeface);

        descriptionView.setText(description);
        descriptionView.setTextSize(descriptionTextSize);
        descriptionView.setTextColor(descriptionTextColor);
        descriptionView.setTypeface(descriptionTypeface);

        tweetsNbView.setText(tweets);
        // Counts are drawn 8 sp larger than their labels: with statsTextSize 12, the numbers are
        // 20 sp and the labels stay 12 sp.
        tweetsNbView.setTextSize(statsTextSize + 8);
        tweetsNbView.setTextColor(statsColor);
        tweetsNbView.setTypeface(statsTypeface);

        // Label texts come from Languages, not from the arguments, so they follow the app's
        // language rather than the caller.
        tweetsStrView.setText(Languages.getTweetsString());
        tweetsStrView.setTextColor(statsColor);
        tweetsStrView.setTextSize(statsTextSize);
        tweetsStrView.setTypeface(statsTypeface);

        followersNbView.setText(followers);
        followersNbView.setTextSize(statsTextSize + 8);
        followersNbView.setTextColor(statsColor);
        followersNbView.setTypeface(statsTypeface);

        followersStrView.setText(Languages.getFollowers());
        followersStrView.setTextColor(statsColor);
        followersStrView.setTypeface(statsTypeface);
        followersStrView.setTextSize(statsTextSize);

        followingNbView.setText(following);
        followingNbView.setTextColor(statsColor);
        followingNbView.setTextSize(statsTextSize + 8);
        followingNbView.setTypeface(statsTypeface);

        followingStrView.setText(Languages.getFollowing());
        followingStrView.setTextColor(statsColor);
        followingStrView.setTypeface(statsTypeface);
        followingStrView.setTextSize(statsTextSize);

        findViewById(com.obvizo.v2.R.id.twitter_list_newphoto_cover_cell_tweets_container).setBackgroundColor(backgroundColor);
        findViewById(com.obvizo.v2.R.id.twitter_list_newphoto_cover_cell_followers_container).setBackgroundColor(backgroundColor);
        findViewById(com.obvizo.v2.R.id.twitter_list_newphoto_cover_cell_following_container).setBackgroundColor(backgroundColor);

        backgroundCover.setBackgroundColor(backgroundColor);

        // The cover load passes the section's blur flag; the profile image uses the shorter
        // overload.
        DataManager.instance().loadItemImage(coverUrl, backgroundCover, null, false, true, mustBlur);
        DataManager.instance().loadItemImage(profileUrl, profileImage, null);

        // toUpperCase() without a Locale uses the device's default locale.
        followButton.setText(Languages.getFollow().toUpperCase());
        followButton.setTextColor(followTextColor);

        //Set width to bg
        backgroundCover.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);

        // Switching on a null effect throws NullPointerException, so Settings must return a value.
        // OPACITY fills the overlay with a fixed colour and GRADIENT with a drawable. Any other
        // effect clears the overlay and sets it GONE, so it takes no layout space.
        switch (effect) {

            case OPACITY:

                overlayViewEffect.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));

                overlayViewEffect.setVisibility(View.VISIBLE);

                break;

            case GRADIENT:

                overlayViewEffect.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);

                overlayViewEffect.setVisibility(View.VISIBLE);

                break;

            default:

                overlayViewEffect.setBackground(null);

                overlayViewEffect.setVisibility(View.GONE);

                break;
        }

    }



    /**
     * The cast assumes the container's layout params are RelativeLayout.LayoutParams. Re-setting
     * the params requests a new layout, which is what makes the new margin take effect. The
     * container is null before initUI.
     */
    public void setTopMargin(int topMargin){
        RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams)getPersonalInfoContainer().getLayoutParams();
        marginLayoutParams.topMargin = topMargin;
        getPersonalInfoContainer().setLayoutParams(marginLayoutParams);

    }


    public FrameLayout getTopViewSpacing() {
        return topViewSpacing;
    }

    public View getPersonalInfoContainer() {
        return personalInfoContainer;
    }

    /**
     * Delegates unchanged, so touch dispatch behaves like any RelativeLayout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
