/*
 * Builds a full-screen-width article banner with an optional author avatar and two alternative
 * body text views. The constructors inflate the minimal banner layout into mContent, and findViews
 * binds the views. initUI then styles them from the nested UIParameters, which
 * generateWidgetParameters fills from WidgetsSettings for one widget id. The alignment gravity in
 * those parameters decides both text alignment and which body view is shown, so the parameters
 * must be generated before initUI runs.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class WArticleBannerMinimalCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    public ImageView mImage;
    public AuthorDefaultAvatarView mAuthorAvatarView;
    public GBTextView mBodyNextToAvatar;
    public LinearLayout mLayoutInfosContainer;

    @Override
    protected void findViews() {
        mTitle = findViewById(com.obvizo.v2.R.id.article_title);
        mSubtitle = findViewById(com.obvizo.v2.R.id.article_subtitle);
        mBody = findViewById(com.obvizo.v2.R.id.article_body);
        mBodyNextToAvatar = findViewById(com.obvizo.v2.R.id.article_body_next_to_avatar);
        mImage = findViewById(com.obvizo.v2.R.id.article_image);
        mAuthorAvatarView = findViewById(com.obvizo.v2.R.id.viewAuthorAvatar);
        mLayoutInfosContainer = findViewById(com.obvizo.v2.R.id.layoutWArticleBannerMinimalContainer);
    }

    public WArticleBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }

    public WArticleBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }

    public WArticleBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }

    /**
     * This overloads rather than overrides the base initUI, so callers need a UIParameters
     * reference to reach it. It still runs the base setup first, then stretches mContent to the
     * full screen width.
     */
    public void initUI(UIParameters parameters) {
        super.initUI(parameters);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params);
        invalidate();

        // Hands the configured effect image setting to UiUtils together with the infos container
        // that holds the title, subtitle and body.
        UiUtils.generateEffectImageOverlay(parameters.mEffectImage, mLayoutInfosContainer);

        mTitle.setGBSettingsFont(parameters.mTitleFont);

        // The subtitle font is applied only when the subtitle is shown; when mShowInfos is false,
        // the subtitle's visibility is left untouched.
        if (parameters.mShowInfos) {
            mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        // Both body views get the text font, because either one may end up as the visible body
        // below.
        if (parameters.mShowText) {
            mBody.setGBSettingsFont(parameters.mTextFont);
            mBodyNextToAvatar.setGBSettingsFont(parameters.mTextFont);
        }

        if (!parameters.mEnableAuthorAvatar) {
            mAuthorAvatarView.setVisibility(GONE);
        } else {
            mAuthorAvatarView.setVisibility(VISIBLE);
        }

        // The mask test needs both bits of Gravity.LEFT (3). LEFT or START gives 3 and picks the
        // text beside the avatar, while CENTER (17 & 3 = 1) or RIGHT (5 & 3 = 1) falls through to
        // the plain body. When mShowText is false, neither branch runs and both body views keep
        // their current visibility.
        if (parameters.mEnableAuthorAvatar
                && (parameters.mContentAlignGravity & Gravity.LEFT) == Gravity.LEFT
                && parameters.mShowText) {
            mBodyNextToAvatar.setVisibility(VISIBLE);
            mBody.setVisibility(GONE);
        }
        else if (parameters.mShowText) {
            mBodyNextToAvatar.setVisibility(GONE);
            mBody.setVisibility(VISIBLE);
        }

        // The alignment goes to the container, title, subtitle and plain body; the text beside the
        // avatar keeps its own gravity.
        mLayoutInfosContainer.setGravity(parameters.mContentAlignGravity);
        mTitle.setGravity(parameters.mContentAlignGravity);
        mSubtitle.setGravity(parameters.mContentAlignGravity);
        mBody.setGravity(parameters.mContentAlignGravity);
    }

    /**
     * Settings for the minimal banner, read per widget from WidgetsSettings by
     * generateWidgetParameters.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;
        public int mEffectImage;
        public int mContentAlignGravity;
        public GBSettingsFont mTextFont;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mMarginLeft = 0;
            mMarginRight = 0;
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);

            return this;
        }
    }
}
