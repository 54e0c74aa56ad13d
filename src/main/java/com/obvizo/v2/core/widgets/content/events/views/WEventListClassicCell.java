/*
 * Builds one classic event-list row: it inflates its layout into the inherited mContent, binds its
 * title, text, address and date views, and styles them from a WEventListClassicUIParameters built
 * for one widget. initUI applies the fonts, the date color and the oval date background. It then
 * picks the date text sizes by whether that background is transparent. setDateText chooses what
 * the date block shows: an all-day icon, a bullet, a day and month pair, or nothing. As a pre-draw
 * listener, the row limits the address to the lines the title leaves free out of three.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

/**
 * Keeps references to its child views so callers fill them through the getters and setDateText,
 * while initUI and onPreDraw handle styling and line limits.
 */
public class WEventListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener
{
    //region CONTANTS
    private static final String TAG = "WEventListClassicCell";
    //endregion

    //region OBJECT PROPERTIES
    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;
    //endregion

    //region CONSTRUCTORS
    public WEventListClassicCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Each constructor inflates the same layout only after the superclass constructor has
        // returned, so the content looks the same whichever constructor the view system uses.
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_classic_layout, mContent, true);
    }

    public WEventListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_classic_layout, mContent, true);
    }

    public WEventListClassicCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_classic_layout, mContent, true);
    }
    //endregion

    //region CUSTOM METHODS
    @Override
    protected void findViews()
    {
        // These casts assume the inflated layout holds these ids with these view types; a
        // different type under an id throws ClassCastException, and an id that is not found leaves
        // the field null.
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListClassicTitle);
        viewTextTexts = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListClassicTexts);
        viewImageAddessIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWEventListClassicAddressIcon);
        viewTextAddress = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListClassicAddress);
        viewAddressContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWEventListClassicAddressContainer);
        viewDateContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWEventListClassicDateContainer);
        viewTextDateDay = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListClassicDateDay);
        viewTextDateMonth = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListClassicDateMonth);
        viewTextDateTodayBullet = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListClassicDateTodayBullet);
        viewImageAllDayIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWEventListClassicDateAllDayIcon);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters gbSettingsUIParameters)
    {
        super.initUI(gbSettingsUIParameters);

        //Cast parameters
        WEventListClassicUIParameters wEventListClassicUIParameters = (WEventListClassicUIParameters) gbSettingsUIParameters;

        //Fonts
        viewTextTitle.setGBSettingsFont(wEventListClassicUIParameters.mTitleFont);
        viewTextTexts.setGBSettingsFont(wEventListClassicUIParameters.mTextsFont);

        //Date colors
        viewTextDateDay.setTextColor(wEventListClassicUIParameters.mDateColor);
        viewTextDateMonth.setTextColor(wEventListClassicUIParameters.mDateColor);
        viewTextDateTodayBullet.setTextColor(wEventListClassicUIParameters.mDateColor);
        // MULTIPLY tints the all-day icon with the same color as the day, month and bullet texts,
        // so the whole date block shares one color.
        viewImageAllDayIcon.setColorFilter(wEventListClassicUIParameters.mDateColor, PorterDuff.Mode.MULTIPLY);
        int dateBackgroundColor = wEventListClassicUIParameters.mDateBackgroundColor;
        // The container gets this oval even when the color is Color.TRANSPARENT; the text sizes
        // below switch on that same value.
        Drawable backgroundDrawable = UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor);
        viewDateContainer.setBackground(backgroundDrawable);

        //Icon Address
        viewTextAddress.setGBSettingsFont(wEventListClassicUIParameters.mSubtitleFont);
        // The address icon takes its tint from the subtitle font's color, so the icon and the
        // address text match.
        viewImageAddessIcon.setColorFilter(wEventListClassicUIParameters.mSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);

        //Texts dates
        float dateDayFontSize = dateBackgroundColor == Color.TRANSPARENT ? 20f : 17f;
        viewTextDateDay.setTextSize(dateDayFontSize);
        float dateMonthFontSize = dateBackgroundColor == Color.TRANSPARENT ? 15f : 12f;
        viewTextDateMonth.setTextSize(dateMonthFontSize);
        float dateTodayBulletFontSize = dateBackgroundColor == Color.TRANSPARENT ? 13f : 11f;
        viewTextDateTodayBullet.setTextSize(dateTodayBulletFontSize);
    }

    /**
     * All-day wins over a bullet, and a bullet wins over a date. Day and month show only when
     * Utils.isStringValid accepts both; for example, day "12" with an unaccepted month hides the
     * whole date block.
     */
    public void setDateText(String day, String month, String bullet, boolean isAllDay)
    {
        if (isAllDay)
        {
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);
        }
        else
        {
            if (Utils.isStringValid(bullet))
            {
                viewDateContainer.setVisibility(VISIBLE);
                viewTextDateDay.setVisibility(GONE);
                viewTextDateMonth.setVisibility(GONE);
                viewTextDateTodayBullet.setVisibility(VISIBLE);
                viewTextDateTodayBullet.setText(bullet);
                viewImageAllDayIcon.setVisibility(GONE);
            }
            else
            {
                if (Utils.isStringValid(day) && Utils.isStringValid(month))
                {
                    viewTextDateDay.setVisibility(VISIBLE);
                    viewTextDateMonth.setVisibility(VISIBLE);
                    viewTextDateTodayBullet.setVisibility(GONE);
                    viewDateContainer.setVisibility(VISIBLE);
                    viewImageAllDayIcon.setVisibility(GONE);
                    viewTextDateDay.setText(day);
                    viewTextDateMonth.setText(month);
                }
                else
                {
                    // Only the container is hidden; its children keep the visibility an earlier
                    // call gave them, and the next visible branch sets them again.
                    viewDateContainer.setVisibility(GONE);
                }
            }
        }
    }

    //region GETTERS
    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public GBTextView getViewTextTexts()
    {
        return viewTextTexts;
    }

    public GBTextView getViewTextAddress()
    {
        return viewTextAddress;
    }
    public ImageView getViewImageAddessIcon()
    {
        return viewImageAddessIcon;
    }
    public ViewGroup getViewAddressContainer()
    {
        return viewAddressContainer;
    }
    //endregion
    //region PREDRAWLISTENER
    @Override
    public boolean onPreDraw()
    {
        // Both fields stay null until findViews assigns them, so the line limit is skipped until
        // then.
        if(viewTextTitle != null && viewTextAddress != null)
        {
            // The title and address share three lines, and the address always gets at least one. A
            // 1-line title gives 2, a 2-line title gives 1, and a 3-line title gives max(0, 1) =
            // 1.
            int wishedNumberOfAddressLines = Math.max(3 - viewTextTitle.getLineCount(), 1);

            // The limit is set only when it changes, because setMaxLines requests a new layout,
            // and doing that on every frame would keep the row relaying out.
            if(wishedNumberOfAddressLines != viewTextAddress.getMaxLines())
            {
                viewTextAddress.setMaxLines(wishedNumberOfAddressLines);
                viewTextAddress.invalidate();
            }
        }

        // Returning true lets the current frame draw.
        return true;
    }
    //endregion
    //endregion

    //region INJECTION OBJECT
    public static class WEventListClassicUIParameters extends WidgetCommonBaseUIParameters
    {
        //region OBJECT PROPERTIES
        public int mDateColor;
        public int mDateBackgroundColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        //endregion

        //region CUSTOM METHODS
        @Override
        public WEventListClassicUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            // sectionId goes only to the superclass; every value read here is keyed by widgetId
            // alone, and returning this lets the call be chained.
            super.generateWidgetParameters(sectionId, widgetId);

            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);

            return this;
        }
        //endregion
    }
    //endregion

}
