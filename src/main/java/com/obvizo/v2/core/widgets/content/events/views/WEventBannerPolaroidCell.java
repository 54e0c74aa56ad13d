/*
 * Renders one event as a full-width banner cell with an image, a time, a title, an address row and
 * a round date badge. Each constructor inflates the polaroid layout into the base cell's mContent
 * container. findViews then binds the child views, initUI styles them from a UIParameters object,
 * and setDateText chooses what the date badge shows. UIParameters.generateWidgetParameters fills
 * the style values from the per-widget settings, so it has to run before initUI reads them.
 * Callers fill in the image, time, title and address through the accessors.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class WEventBannerPolaroidCell extends WidgetCommonCell {

    private ImageView mImage;
    private GBTextView mTime;
    private GBTextView mTitle;
    private ImageView mAddressIcon;
    private GBTextView mAddressText;
    private ViewGroup mAddressContainer;

    /**
     * Date badge views: initUI colours them, and setDateText switches which of them are visible.
     */
    private ViewGroup mDateContainer;
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    private GBTextView mDateTodayBullet;
    private ImageView mDateAllDayIcon;

    /**
     * All three constructors do the same thing after super: they inflate the layout into mContent
     * and attach it. mContent is read right after super returns, so the base constructor has to
     * create it.
     */
    public WEventBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
    }

    public WEventBannerPolaroidCell(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
    }

    public WEventBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);                
    }

    @Override
    protected void findViews() {
        // Ids come from com.obvizo.v2.R, while the layout comes from the app's R. If the
        // inflated layout lacks one of them, findViewById returns null and the matching call in
        // initUI throws NullPointerException.
        mImage = findViewById(com.obvizo.v2.R.id.cell_image);
        mTime = findViewById(com.obvizo.v2.R.id.cell_time);
        mTitle = findViewById(com.obvizo.v2.R.id.cell_title);
        mAddressIcon = findViewById(com.obvizo.v2.R.id.cell_address_icon);
        mAddressText = findViewById(com.obvizo.v2.R.id.cell_address_text);
        mAddressContainer = findViewById(com.obvizo.v2.R.id.cell_address_container);

        mDateContainer = findViewById(com.obvizo.v2.R.id.cell_date_container);
        mDateDay = findViewById(com.obvizo.v2.R.id.cell_date_day);
        mDateMonth = findViewById(com.obvizo.v2.R.id.cell_date_day_month);
        mDateTodayBullet = findViewById(com.obvizo.v2.R.id.cell_date_today_bullet);
        mDateAllDayIcon = findViewById(com.obvizo.v2.R.id.cell_date_allday_icon);
    }

    public void initUI(final UIParameters params) {
        super.initUI(params);

        // The cell takes the full screen width
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lp);
        invalidate();

        //Global parameters for the views
        mTitle.setGBSettingsFont(params.mUneTitleFont);
        mTime.setGBSettingsFont(params.mUneTextsFont);

        // Set the date container parameters
        mDateDay.setTextColor(params.mUneDateColor);
        mDateMonth.setTextColor(params.mUneDateColor);
        mDateTodayBullet.setTextColor(params.mUneDateColor);
        // MULTIPLY multiplies the icon's pixels by the colour, so white areas take the date colour
        // and dark areas stay dark.
        mDateAllDayIcon.setColorFilter(params.mUneDateColor, PorterDuff.Mode.MULTIPLY);
        // The date background colour is passed for both arguments of the oval background.
        mDateContainer.setBackground(UiUtils.createOvalBackground(params.mUneDateBackgroundColor, params.mUneDateBackgroundColor));

        // Load address's font and color
        mAddressText.setGBSettingsFont(params.mUneSubtitleFont);
        // The icon is tinted with the subtitle font's colour so it matches the address text. A
        // null mUneSubtitleFont fails on the line above, before this one runs.
        mAddressIcon.setColorFilter(params.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
    }    

    /**
     * Shows one date style, chosen in priority order: the all-day icon, then the today text, then
     * day plus month; otherwise the badge is hidden. Example: ("12", "Mar", null, false) shows 12
     * and Mar, ("12", null, null, false) hides the badge, and isAllDay true shows only the icon
     * whatever the strings are.
     */
    public void setDateText(String day, String month, String todayText, boolean isAllDay) {
        // Hiding the icon first means only the all-day branch can leave it visible, because the
        // other branches never touch it.
        mDateAllDayIcon.setVisibility(GONE);
        if (isAllDay) {
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);
            mDateTodayBullet.setVisibility(GONE);
            mDateAllDayIcon.setVisibility(VISIBLE);
        } else if (Utils.isStringNonNull(todayText)) {
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);
            mDateTodayBullet.setVisibility(VISIBLE);
            mDateTodayBullet.setText(todayText);
        } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
            mDateDay.setVisibility(VISIBLE);
            mDateMonth.setVisibility(VISIBLE);
            mDateTodayBullet.setVisibility(GONE);
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setText(day);
            mDateMonth.setText(month);
        } else {
            mDateContainer.setVisibility(GONE);
        }
    }    

    /* Accessors */    
    public ImageView getImage() { return mImage; }
    public GBTextView getTime() { return mTime; }
    public GBTextView getTitle() { return mTitle; }
    public GBTextView getAddressText() { return mAddressText; }
    public ViewGroup getAddressContainer() { return mAddressContainer; }    

    /* Definition of the subclass parameters */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mEffectImage;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            // mShowInfos is a base-class field, and it is assigned here after super has run, so
            // this per-widget value is the one kept.
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }
}
