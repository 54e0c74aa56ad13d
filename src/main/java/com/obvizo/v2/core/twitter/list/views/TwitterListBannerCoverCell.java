/*
 * Builds a Twitter profile header banner. The constructors inflate the cover layout into this
 * view. initUI then looks up the child views, styles them from its arguments and from section
 * settings read with settingsKey, and wires up the follow button. initUI stores the top spacing
 * view, the info container and the follow button in fields, so getTopViewSpacing,
 * getPersonalInfoContainer and setTopMargin only give usable results after initUI has run. The
 * profile and banner images are loaded through DataManager, and an overlay view is shown or hidden
 * according to the configured image effect.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class TwitterListBannerCoverCell extends RelativeLayout {
	
	/** Layout containing username's infos */
	private RelativeLayout viewBannerContainer;
	/**
	 * Spacing frame above the banner content. It is looked up in initUI and returned as it is by
	 * getTopViewSpacing, and stays null until initUI runs.
	 */
	private FrameLayout topViewSpacing;
	/**
	 * Looked up in initUI; its selected state picks which of the two tinted icons its
	 * StateListDrawable shows.
	 */
	private TextView followButton;

	public TwitterListBannerCoverCell(Context context) {
		super(context);
		// Inflating with attachToRoot true makes the layout a child of this RelativeLayout; all
		// child look-ups wait until initUI.
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
	}
	public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
	}
	public TwitterListBannerCoverCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
	}
	
	/**
	 * Initializes parameters of the Twitter list cover banner
	 * 
	 * @param context
	 * @param prefs
	 * @param profileUrl
	 * @param image_radius
	 * @param user_name
	 * @param user_name_color
	 * @param user_name_font
	 * @param user_name_size
	 * @param tweets_number
	 * @param followers_number
	 * @param following_number
	 * @param stats_color
	 * @param stats_font
	 * @param stats_size
	 * @param follow_bg_color
	 * @param follow_text_color
	 * @param follow_color
	 * @param follow_border_color
	 * @param following_icon_color
	 * @param screenName
	 * @param userId
	 * @param settingsKey
	 * @param infos
	 */
	public void initUI(Context context, int prefs, String profileUrl, float image_radius, String user_name,
	        int user_name_color, Typeface user_name_font, int user_name_size, String tweets_number, String followers_number,
	        String following_number, int stats_color, Typeface stats_font, int stats_size, int follow_bg_color,
	        int follow_text_color, int follow_color, int follow_border_color, int following_icon_color, String screenName,
	        String userId, String settingsKey, GBTwitterPageInfos infos) {

		// All four look-ups are keyed by settingsKey and are read up front; they drive the cell
		// background, the banner image, the blur flag and the overlay below.
		boolean showProfileBackgroundImage = Settings.getGbsettingsSectionsShowBannerBackgroundImage(settingsKey);
		int bannerBackgroundColor =  Settings.getGbsettingsSectionsBannerBackgroundColor(settingsKey);
		SettingsConstants.EffectImage effect = Settings.getGbsettingsSectionsEffectImage(settingsKey);
		boolean useBlur = Settings.getGbsettingsSectionsBlurEnabled(settingsKey);

		//Profile page
        RoundedImageView profileImage = (RoundedImageView) findViewById(com.obvizo.v2.R.id.profile_pic);
        TextView userName = (TextView) findViewById(com.obvizo.v2.R.id.user_name);
        TextView tweetsNb = (TextView) findViewById(com.obvizo.v2.R.id.tweets_nb);
        TextView tweetsStr = (TextView) findViewById(com.obvizo.v2.R.id.tweets_str);
        TextView followersNb = (TextView) findViewById(com.obvizo.v2.R.id.followers_nb);
        TextView followersStr = (TextView) findViewById(com.obvizo.v2.R.id.followers_str);
        TextView followingNb = (TextView) findViewById(com.obvizo.v2.R.id.following_nb);
        TextView followingStr = (TextView) findViewById(com.obvizo.v2.R.id.following_str);
        ImageView image_background = (ImageView) findViewById(com.obvizo.v2.R.id.image_background);
        View viewOverlayEffect = findViewById(R.id.view_overlay_effect);
        
        topViewSpacing = (FrameLayout) findViewById(com.obvizo.v2.R.id.layout_top_spacing);
        viewBannerContainer = (RelativeLayout) findViewById(com.obvizo.v2.R.id.twitter_banner_container);
		// The whole cell takes the configured banner color, which is what shows when the banner
		// image is GONE.
		setBackgroundColor(bannerBackgroundColor);
		followButton = (TextView) findViewById(com.obvizo.v2.R.id.follow_button);
		
		// The icon edge is the follow button height minus the common padding on both sides, so the
		// icon fits inside the padded button; for example, a 40px button with 8px padding gives a
		// 24px square icon.
		final int followIconSize = getResources().getDimensionPixelSize(R.dimen.twitter_photo_follow_button_h)
		        - getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
		// Follow button's icon
		BitmapDrawable followIcon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(
		        UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.twitter_follow_retina)), null,
		        follow_color));
		
		// "Following" button's icon
	    BitmapDrawable followingIcon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(
                UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.twitter_check_following_icon)), null,
                following_icon_color));

	    // Order matters, because a StateListDrawable uses the first entry that matches. The
	    // unselected state (the negated attribute) shows the follow icon, and the selected state
	    // shows the following check icon, so calling setSelected on followButton switches between
	    // them.
	    StateListDrawable stateFollowIcon = new StateListDrawable();
	    stateFollowIcon.addState(new int[] { -android.R.attr.state_selected }, followIcon);
	    stateFollowIcon.addState(new int[] { android.R.attr.state_selected }, followingIcon);
	    
		// setCompoundDrawables uses the bounds already set on the drawable, unlike the
		// WithIntrinsicBounds variant, so the bounds must be set first or the icon has no size.
		stateFollowIcon.setBounds(0, 0, followIconSize, followIconSize);
		followButton.setCompoundDrawables(stateFollowIcon, null, null, null);
		followButton.setBackground(UiUtils.createFollowButtonBackground(getContext(), follow_color));
		followButton.setTextSize(16);
		followButton.setClickable(true);
		followButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the follow URL built from userId and screenName to a view action.
				IntentUtils.doActionView(getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));
			}
		});

		userName.setText(user_name);
		userName.setTextSize(user_name_size);
		userName.setTextColor(user_name_color);
		userName.setTypeface(user_name_font);

		tweetsNb.setText(tweets_number);
		// Counts are drawn 5 sp larger than their labels, and followers and following use the same
		// offset; for example, stats_size 12 gives 17 sp numbers over 12 sp labels.
		tweetsNb.setTextSize(stats_size + 5);
		tweetsNb.setTextColor(stats_color);
		tweetsNb.setTypeface(stats_font);

		tweetsStr.setText(Languages.getTweetsString());
		tweetsStr.setTextSize(stats_size);
		tweetsStr.setTextColor(stats_color);
		tweetsStr.setTypeface(stats_font);

		followersNb.setText(followers_number);
		followersNb.setTextSize(stats_size + 5);
		followersNb.setTextColor(stats_color);
		followersNb.setTypeface(stats_font);

		followersStr.setText(Languages.getFollowers());
		followersStr.setTextSize(stats_size);
		followersStr.setTextColor(stats_color);
		followersStr.setTypeface(stats_font);

		followingNb.setText(following_number);
		followingNb.setTextColor(stats_color);
		followingNb.setTextSize(stats_size + 5);
		followingNb.setTypeface(stats_font);

		followingStr.setText(Languages.getFollowing());
		followingStr.setTextSize(stats_size);
		followingStr.setTextColor(stats_color);
		followingStr.setTypeface(stats_font);

		profileImage.setImageRadius(image_radius);
        DataManager.instance().loadItemImage(profileUrl, profileImage, null);

        int coverPadding = getResources().getDimensionPixelSize(R.dimen.twitter_banner_padding_cover);
		// Padding is applied on the left, top and right only, with 0 at the bottom, so the
		// container's content reaches the banner's lower edge.
		viewBannerContainer.setPadding(coverPadding, coverPadding, coverPadding, 0);

		// The label is upper-cased with the default locale and tinted with follow_color, the same
		// color passed for the icon and the button background.
		followButton.setText(Languages.getFollow().toUpperCase());
		followButton.setTextColor(follow_color);
		
	    // infos is only dereferenced in this branch, so it is read only when the setting shows the
	    // banner image; useBlur is passed on to the loader.
	    if (showProfileBackgroundImage) {
	        image_background.setVisibility(View.VISIBLE);
	        DataManager.instance().loadItemImage(infos.getBannerImage(), image_background, null, false, true, useBlur);
        } else {
            // GONE rather than INVISIBLE, so the hidden image takes no layout space.
            image_background.setVisibility(View.GONE);
        }

        // OPACITY gives the overlay view a flat color and GRADIENT gives it a gradient drawable.
        // Any other effect clears its background and hides it.
        switch (effect) {
            case OPACITY:
                viewOverlayEffect.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));
                viewOverlayEffect.setVisibility(View.VISIBLE);
                break;
            case GRADIENT:
                viewOverlayEffect.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
                viewOverlayEffect.setVisibility(View.VISIBLE);
                break;
            default:
                viewOverlayEffect.setBackground(null);
                viewOverlayEffect.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gets the top view spacing used in the Twitter header
     * 
	 * @return the top spacing view
	 */
	public FrameLayout getTopViewSpacing() {
		return topViewSpacing;
	}

	/**
	 * The margin of the container with user's infos
	 * 
	 * @param topMargin
	 */
	public void setTopMargin(int topMargin) {
		// Must run after initUI has assigned the container. The cast requires the container's
		// parent to be a RelativeLayout, and setLayoutParams is called again so the new margin is
		// applied.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getPersonalInfoContainer()
				.getLayoutParams();
		layoutParams.topMargin = topMargin;
		getPersonalInfoContainer().setLayoutParams(layoutParams);
	}

	/**
	 * The layout which contains user's infos
	 * 
	 * @return the container containing user's infos
	 */
	public View getPersonalInfoContainer() {
		return viewBannerContainer;
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
