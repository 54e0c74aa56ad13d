/*
 * Builds a polaroid-style article banner that fills one screen, with an optional subtitle, body
 * text and author avatar. The constructors inflate the polaroid layout into mContent, and
 * findViews binds the text, image and avatar views. initUI sizes mContent and applies fonts and
 * visibility from the nested UIParameters, which generateWidgetParameters fills from
 * WidgetsSettings for one widget id.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WArticleBannerPolaroidCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    public ImageView mImage;
    public AuthorDefaultAvatarView mAuthorAvatar;

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_subtitle);
        mBody = (GBTextView) findViewById(com.obvizo.v2.R.id.article_body);
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.article_image);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.article_author_avatar);
    }

    public WArticleBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }

    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }

    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }

    /**
     * This overloads the base initUI instead of overriding it, so callers need a UIParameters
     * reference. The height is the screen height less the status bar, computed for this section
     * id, and the width is the screen width, so the cell is one screen in size.
     */
    public void initUI(UIParameters parameters) {
        super.initUI(parameters);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, parameters.mSectionId);
        params.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params);
        invalidate();

        mTitle.setGBSettingsFont(parameters.mTitleFont);

        // Only shows the subtitle; when mShowInfos is false, its visibility and font are left as
        // they were.
        if (parameters.mShowInfos) {
            mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        // The body is styled and shown only when text is enabled; false leaves it unchanged.
        if (parameters.mShowText) {
            mBody.setGBSettingsFont(parameters.mBodyFont);
            mBody.setVisibility(VISIBLE);
        }

        // Unlike the text views, the avatar is set both ways, so its visibility always matches the
        // current setting.
        if (!parameters.mEnableAuthorAvatar) {
            mAuthorAvatar.setVisibility(GONE);
        } else {
            mAuthorAvatar.setVisibility(VISIBLE);
        }
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;
        public GBSettingsFont mBodyFont;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mMarginLeft = 0;
            mMarginRight = 0;
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mBodyFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }

}
