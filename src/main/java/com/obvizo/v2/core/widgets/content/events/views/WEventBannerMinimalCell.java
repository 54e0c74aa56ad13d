/*
 * Shows one event as a banner cell: an image with overlay, title, time, an address line with icon
 * and a round date badge. Every constructor inflates the layout into the inherited mContent,
 * findViews binds the child views, initUI applies the styling carried by UIParameters, and
 * setDateText picks what the badge shows. UIParameters.generateWidgetParameters loads that styling
 * from WidgetsSettings for one widget id. An object passed to initUI without it has null fonts and
 * 0 colors, so the address icon is tinted white and the date badge takes the
 * transparent-background sizes.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class WEventBannerMinimalCell extends WidgetCommonCell {

    /**
     * Child views bound by findViews; each stays null until it runs.
     */
    private ImageView mImage;
    private ViewGroup mImageOverlay;
    private GBTextView mTime;
    private GBTextView mTitle;
    private LinearLayout mContainerInfos;
    private ImageView mAddressIcon;
    private GBTextView mAddressText;
    private ViewGroup mAddressContainer;
    private ViewGroup mDateContainer;
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    private GBTextView mDateTodayBullet;
    private ImageView mDateAllDayIcon;

    /**
     * Inflates into mContent with attachToRoot true, so the banner becomes a child of the content
     * area, not of the cell itself.
     */
    public WEventBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_minimal_cell,
                mContent, true);
    }

    public WEventBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_minimal_cell,
                mContent, true);
    }

    public WEventBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_minimal_cell,
                mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast assumes the view type behind that id in the inflated layout; a different type
        // throws ClassCastException here.
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);
        mImageOverlay = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_image_overlay);
        mTime = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_time);
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mAddressIcon = (ImageView) findViewById(com.obvizo.v2.R.id.cell_address_icon);
        mAddressText = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_address_text);
        mAddressContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_address_container);
        mDateContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_date_container);
        mDateDay = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_date_day);
        mDateMonth = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_date_day_month);
        mDateTodayBullet = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_date_today_bullet);
        mDateAllDayIcon = (ImageView) findViewById(com.obvizo.v2.R.id.cell_date_allday_icon);
        mContainerInfos = (LinearLayout) findViewById(com.obvizo.v2.R.id.layoutWEventBannerMinimalInfosContainer);
    }

    public void initUI(UIParameters uiParameters) {
        super.initUI(uiParameters);

        // The cast needs mContent to have FrameLayout.LayoutParams, meaning it sits in a
        // FrameLayout. Its width is then fixed to the screen width in pixels, whatever width the
        // parent offers.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Content cell width = Screen width
        params.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params);
        invalidate();

        // Image overlay
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, mContainerInfos);

        // Texts
        mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
        mTime.setGBSettingsFont(uiParameters.mUneTextsFont);

        // Date container
        mDateDay.setTextColor(uiParameters.mUneDateColor);
        mDateMonth.setTextColor(uiParameters.mUneDateColor);
        mDateTodayBullet.setTextColor(uiParameters.mUneDateColor);
        // MULTIPLY multiplies each icon pixel by the color, so a white icon is painted in the date
        // color.
        mDateAllDayIcon.setColorFilter(uiParameters.mUneDateColor, PorterDuff.Mode.MULTIPLY);

        int backgroundColor = uiParameters.mUneDateBackgroundColor;

        // The same color is passed as both arguments of createOvalBackground.
        mDateContainer.setBackground(UiUtils.createOvalBackground(backgroundColor, backgroundColor));

        // Address text
        mAddressText.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        // A null subtitle font falls back to white, which under MULTIPLY leaves the icon's own
        // colors unchanged.
        if (uiParameters.mUneSubtitleFont != null) {
            mAddressIcon.setColorFilter(uiParameters.mUneSubtitleFont.getColor(),
                    PorterDuff.Mode.MULTIPLY);
        }
        else {
            mAddressIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        // Alignment
        mContainerInfos.setGravity(uiParameters.mContentAlignGravity);
        mTitle.setGravity(uiParameters.mContentAlignGravity);
        mTime.setGravity(uiParameters.mContentAlignGravity);
        mAddressText.setGravity(uiParameters.mContentAlignGravity);

        // Only the exact value Color.TRANSPARENT (0) picks the without-background sizes; a color
        // such as 0x00FFFFFF, also fully transparent, still gets the with-background sizes. Sizes
        // come from getDimensionPixelSize, already in pixels, so text sizes are set with
        // COMPLEX_UNIT_PX to avoid scaling them a second time.
        if (uiParameters.mUneDateBackgroundColor == Color.TRANSPARENT) {
            ViewGroup.LayoutParams paramsDate = mDateContainer.getLayoutParams();
            paramsDate.height = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_without_bg);
            paramsDate.width = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_without_bg);
            mDateContainer.setLayoutParams(paramsDate);
            mDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_day_size_without_bg));
            mDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_month_size_without_bg));
            mDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_bullet_size_without_bg));
        }
        else {
            ViewGroup.LayoutParams paramsDate = mDateContainer.getLayoutParams();
            paramsDate.height = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_with_bg);
            paramsDate.width = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_with_bg);
            mDateContainer.setLayoutParams(paramsDate);
            mDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_day_size_with_bg));
            mDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_month_size_with_bg));
            mDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_bullet_size_with_bg));
        }
    }

    /**
     * Branches run in priority order: all-day, then a bullet, then day plus month, else the badge
     * is hidden. With allDay false and a bullet given, only the bullet shows, even when date and
     * dateMonth are set as well.
     */
    public void setDateText(String date, String dateMonth, String dateBullet, boolean allDay) {
        // Hidden first so only the all-day branch leaves the icon visible.
        mDateAllDayIcon.setVisibility(GONE);
        if (allDay) {
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);
            mDateTodayBullet.setVisibility(GONE);
            mDateAllDayIcon.setVisibility(VISIBLE);
        } else if (Utils.isStringNonNull(dateBullet)) {
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);
            mDateTodayBullet.setVisibility(VISIBLE);
            mDateTodayBullet.setText(dateBullet);
        } else if (Utils.isStringNonNull(date) && Utils.isStringNonNull(dateMonth)) {
            mDateDay.setVisibility(VISIBLE);
            mDateMonth.setVisibility(VISIBLE);
            mDateTodayBullet.setVisibility(GONE);
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setText(date);
            mDateMonth.setText(dateMonth);
        } else {
            // Only the container is hidden; the children keep their previous visibility, and every
            // branch that shows the badge sets all four again.
            mDateContainer.setVisibility(GONE);
        }
    }

    /**
     * The cell sets no image, title, time or address text itself, only their styling, so those
     * views are handed out through these getters.
     */
    public ImageView getImage() {
        return mImage;
    }

    public ViewGroup getImageOverlay() {
        return mImageOverlay;
    }

    public GBTextView getTime() {
        return mTime;
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getAddressText() {
        return mAddressText;
    }

    public ViewGroup getAddressContainer() {
        return mAddressContainer;
    }

    // Data class
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        // Custom title font
        public GBSettingsFont mUneTitleFont;

        // Custom subtitle font, used for the address
        public GBSettingsFont mUneSubtitleFont;

        // Custom time font
        public GBSettingsFont mUneTextsFont;

        // Custom date color
        public int mUneDateColor;

        // Custom date background color
        public int mUneDateBackgroundColor;

        // Effect image
        public int mEffectImage;

        public SettingsConstants.BulletDisplayType mBulletDisplay;

        /**
         * Gravity that initUI applies to the info container and to the title, time and address
         * texts.
         */
        public int mContentAlignGravity;

        public UIParameters() {
        }

        /**
         * super runs first so the base fields are filled before this class adds its own;
         * mShowInfos, set below, is one of the inherited fields.
         */
        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);

            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);

            mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);

            mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);

            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);

            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);

            // Returns this, typed as UIParameters by the covariant override, so callers need no
            // cast.
            return this;
        }
    }
}
