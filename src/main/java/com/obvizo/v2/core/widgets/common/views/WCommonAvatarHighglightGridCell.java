/*
 * Lays out a highlight grid cell with a background image, a title, a profile name and two author
 * avatar views. The constructors inflate the layout into the base content container, and findViews
 * binds the child views to fields. initUI then applies fonts, an effect overlay and the avatar
 * text size. The nested parameter class reads this cell's widget settings by widget id, and the
 * getters expose the child views to code that fills them.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.zicabazac.R;

/**
 * This Class is used to create the highlight and avatar cell
 *
 * @file WCommonAvatarHighglightGridCell.java
 * @ingroup Cells
 */
public class WCommonAvatarHighglightGridCell extends WidgetCommonCell {

    /**
     * Avatar view; its default text size is set to 13 in initUI.
     */
    private AuthorDefaultAvatarView viewImageAvatar;
    /**
     * Second avatar view, sized the same as viewImageAvatar.
     */
    private AuthorDefaultAvatarView viewImageAvatarAbove;

    /**
     * Background image, held as a SquareImageView.
     */
    private SquareImageView mViewImageBackground;

    private GBTextView viewTextTitle;
    private GBTextView viewTextProfileName;

    /**
     * Container holding the cell infos; the effect overlay is generated on it.
     */
    private LinearLayout viewLinearContainer;

    public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_common_avatar_highlight_grid_cell_layout, mContent, true);
    }

    public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_avatar_highlight_grid_cell_layout, mContent, true);
    }

    public WCommonAvatarHighglightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_common_avatar_highlight_grid_cell_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Every id comes from the com.obvizo.v2 R class, and each view is cast to the exact type
        // of its field.
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonAvatarHighlightTitle);
        mViewImageBackground = (SquareImageView) findViewById(com.obvizo.v2.R.id.ivWCommonAvatarHighlightGridBackgroundImage);
        viewImageAvatar = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.ivWCommonAvatarHighlightAvatarPhoto);
        viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.ivWCommonAvatarHighlightAvatarPhotoAbove);
        viewTextProfileName = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWCommonAvatarHighlightProfileName);
        viewLinearContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.layoutWCommonAvatarHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // The parameters must be WCommonAvatarHighlightGridUIParameters, or the cast throws
        // ClassCastException.
        WCommonAvatarHighlightGridUIParameters uiParams = (WCommonAvatarHighlightGridUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        // The profile name uses the subtitle font that generateWidgetParameters replaces with the
        // highlight subtitle font.
        viewTextProfileName.setGBSettingsFont(uiParams.mSubtitleFont);

        // mEffectImage picks the overlay drawn over the infos container; it holds 0 until
        // generateWidgetParameters runs.
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, viewLinearContainer);

        // Set here the text size of the author default avatars
        viewImageAvatarAbove.setTextSize(13);
        viewImageAvatar.setTextSize(13);

    }

    /**
     * Holds the per-widget settings for this cell. It extends the common parameters with avatar,
     * effect and alignment fields and highlight fonts.
     */
    public static class WCommonAvatarHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        public boolean mEnableAuthorAvatar;
        public int mEffectImage;
        public int mContentAlignGravity;

        public WCommonAvatarHighlightGridUIParameters() {
            super();
            // 0 is the effect value held until generateWidgetParameters overwrites it.
            mEffectImage = 0;
        }

        @Override
        public WCommonAvatarHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base parameters load first, so the highlight fonts below replace the base title and
            // subtitle fonts.
            super.generateWidgetParameters(sectionId, widgetId);

            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            // Gravity.TOP|Gravity.LEFT is passed to the lookup together with the widget id.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP|Gravity.LEFT);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);

            return this;
        }
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
    public SquareImageView getViewImageBackground() {
        return mViewImageBackground;
    }
    public AuthorDefaultAvatarView getViewImageAvatar() {
        return viewImageAvatar;
    }
    public AuthorDefaultAvatarView getViewImageAvatarAbove() {
        return viewImageAvatarAbove;
    }
    /**
     * Returns the profile name text view.
     */
    public GBTextView getInfosTextView() {
        return viewTextProfileName;
    }
    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }
}
