/*
 * Renders one cell of the event highlight grid: a square background image, a title and subtitle,
 * and a round date badge. The badge exists twice in the layout, a plain set and an "Above" set,
 * and every method here updates both sets together so they always show the same content and style.
 * The constructors inflate the layout into the inherited mContent, findViews caches the child
 * views, initUI applies fonts and colors from a WEventHighlightGridUIParameters, and setDateText
 * picks between the all-day icon, a today label, a day/month pair, or no badge. The getters expose
 * the cached views so callers can fill the title, subtitle and image.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

/**
 * Custom widget cell for showing the Event Highlight v2 grid widget.
 */
public class WEventHighlightGridCell extends WidgetCommonCell {

    // region properties

    /** The title text view. */
    private GBTextView viewTextTitle;

    /** The subtitle text view. */
    private GBTextView viewTextSubtitle;

    /** The background image view. */
    private SquareImageView viewImageBackground;

    /** The container with the infos. */
    private LinearLayout viewLinearContainer;

    /** The day of the date. */
    private GBTextView viewTextDay;

    /** The month of the date. */
    private GBTextView viewTextMonth;

    /** The container of the date view. */
    private ViewGroup viewContainerDate;

    /**
     * The Today bullet
     */
    private GBTextView viewTextTodayBullet;

    /**
     * The allDay icon
     */
    private ImageView viewImageAllDayIcon;

    /** The day of the date. */
    private GBTextView viewTextDayAbove;

    /** The month of the date. */
    private GBTextView viewTextMonthAbove;

    /** The container of the date view. */
    private ViewGroup viewContainerDateAbove;

    /**
     * The Today bullet
     */
    private GBTextView viewTextTodayBulletAbove;

    /**
     * The allDay icon
     */
    private ImageView viewImageAllDayIconAbove;

    // endregion

    // region constructors

    /**
     * Instantiates a new WEventHighlightGridCell.
     *
     * @param context A Context object used to access application assets.
     */
    public WEventHighlightGridCell(Context context) {
        // super runs first because the layout is inflated into the inherited mContent;
        // attachToRoot true adds the inflated views straight into mContent instead of returning a
        // detached tree.
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_event_highlight_grid_cell_layout, mContent, true);
    }

    /**
     * Instantiates a new WEventHighlightGridCell.
     *
     * @param context A Context object used to access application assets.
     * @param attrs The set of attributes.
     */
    public WEventHighlightGridCell(Context context, AttributeSet attrs) {
        // Does the same inflation as the single-argument constructor; if the layout changes, all
        // three constructors must change with it.
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_event_highlight_grid_cell_layout, mContent, true);
    }

    /**
     * Instantiates a new WEventHighlightGridCell.
     *
     * @param context A Context object used to access application assets.
     * @param attrs The set of attributes.
     * @param defStyleAttr The style to apply to this widget.
     */
    public WEventHighlightGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        // Third copy of the same inflate step, after the styled super constructor.
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_event_highlight_grid_cell_layout, mContent, true);
    }

    // endregion

    // region protected methods

    /**
     * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#findViews()
     */
    @Override
    protected void findViews() {
        // Each child is looked up once and cached in a field. An id missing from the inflated
        // layout makes findViewById return null, and the failure only shows up later when initUI
        // or setDateText calls the null field.
        viewTextTitle = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightTitle);
        viewTextSubtitle = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightSubtitle);
        viewImageBackground = (SquareImageView)findViewById(com.obvizo.v2.R.id.ivWEventHighlightGridBackgroundImage);
        viewLinearContainer = (LinearLayout)findViewById(com.obvizo.v2.R.id.layoutWEventHighlightGridInfosContainer);
        viewTextDay = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightGridDateDay);
        viewTextMonth = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightGridDateMonth);
        viewTextTodayBullet = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightDateTodayBullet);
        viewImageAllDayIcon = (ImageView)findViewById(com.obvizo.v2.R.id.ivWEventHighlightDateAllDayIcon);
        viewContainerDate = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventHighlightGridDateContainer);
        viewTextDayAbove = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightGridDateDayAbove);
        viewTextMonthAbove = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightGridDateMonthAbove);
        viewTextTodayBulletAbove = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventHighlightDateTodayBulletAbove);
        viewImageAllDayIconAbove = (ImageView)findViewById(com.obvizo.v2.R.id.ivWEventHighlightDateAllDayIconAbove);
        viewContainerDateAbove = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventHighlightGridDateContainerAbove);
    }

    /**
     * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#initUI(com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters)
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters widgetParameters) {
        // Base parameters are applied before the subclass styling, so anything set below overrides
        // what the base may have set on the same views.
        super.initUI(widgetParameters);

        // The cast needs the parameters built by
        // WEventHighlightGridUIParameters.generateWidgetParameters; passing any other subclass
        // throws ClassCastException here.
        WEventHighlightGridUIParameters widgetParams = (WEventHighlightGridUIParameters)widgetParameters;
        viewTextTitle.setGBSettingsFont(widgetParams.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(widgetParams.mSubtitleFont);

        // Init the date UI
        viewTextDay.setTextColor(widgetParams.mDateColor);
        // Both badge sets get the same date color. MULTIPLY tints the all-day icon by multiplying
        // its pixels with that color rather than replacing them.
        viewTextMonth.setTextColor(widgetParams.mDateColor);
        viewTextTodayBullet.setTextColor(widgetParams.mDateColor);
        viewImageAllDayIcon.setColorFilter(widgetParams.mDateColor, PorterDuff.Mode.MULTIPLY);

        viewTextDayAbove.setTextColor(widgetParams.mDateColor);
        viewTextMonthAbove.setTextColor(widgetParams.mDateColor);
        viewTextTodayBulletAbove.setTextColor(widgetParams.mDateColor);
        viewImageAllDayIconAbove.setColorFilter(widgetParams.mDateColor, PorterDuff.Mode.MULTIPLY);

        // The same value is passed for both arguments of createOvalBackground, and both containers
        // use it, so the two badges show identical ovals.
        int dateBackgroundColor = widgetParams.mDateBackgroundColor;
        viewContainerDate.setBackground(UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor));
        viewContainerDateAbove.setBackground(UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor));

        // Init the effect image
        UiUtils.generateEffectImageOverlay(widgetParams.mEffectImage, viewLinearContainer);
    }

    // endregion

    // region public methods

    /**
     * Sets the date text content.
     */
    public void setDateText(String day, String month, String todayDate, boolean isAllDay)
    {
        // Both all-day icons are hidden up front, so only the all-day branch below turns them back
        // on; the other branches set everything else themselves.
        viewImageAllDayIcon.setVisibility(View.GONE);
        viewImageAllDayIconAbove.setVisibility(View.GONE);
        // Precedence is isAllDay first, then todayDate, then the day/month pair, and otherwise no
        // badge. For example, ("12", "MAR", "Today", true) shows only the icons and ignores all
        // three strings.
        if (isAllDay) {
            viewContainerDate.setVisibility(View.VISIBLE);
            viewTextDay.setVisibility(View.GONE);
            viewTextMonth.setVisibility(View.GONE);
            viewTextTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.VISIBLE);

            viewContainerDateAbove.setVisibility(View.VISIBLE);
            viewTextDayAbove.setVisibility(View.GONE);
            viewTextMonthAbove.setVisibility(View.GONE);
            viewTextTodayBulletAbove.setVisibility(View.GONE);
            viewImageAllDayIconAbove.setVisibility(View.VISIBLE);
        } else {
            // A usable todayDate wins over day and month. For example, ("12", "MAR", "Today",
            // false) shows "Today" in both badges and hides the day and month views.
            if (Utils.isStringNonNull(todayDate)) {
                viewContainerDateAbove.setVisibility(View.VISIBLE);
                viewTextDayAbove.setVisibility(View.GONE);
                viewTextMonthAbove.setVisibility(View.GONE);
                viewTextTodayBulletAbove.setVisibility(View.VISIBLE);
                viewTextTodayBulletAbove.setText(todayDate);

                viewContainerDate.setVisibility(View.VISIBLE);
                viewTextDay.setVisibility(View.GONE);
                viewTextMonth.setVisibility(View.GONE);
                viewTextTodayBullet.setVisibility(View.VISIBLE);
                viewTextTodayBullet.setText(todayDate);
            } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
                viewTextDayAbove.setVisibility(View.VISIBLE);
                viewTextMonthAbove.setVisibility(View.VISIBLE);
                viewTextTodayBulletAbove.setVisibility(View.GONE);
                viewContainerDateAbove.setVisibility(View.VISIBLE);
                viewTextDayAbove.setText(day);
                viewTextMonthAbove.setText(month);

                viewTextDay.setVisibility(View.VISIBLE);
                viewTextMonth.setVisibility(View.VISIBLE);
                viewTextTodayBullet.setVisibility(View.GONE);
                viewContainerDate.setVisibility(View.VISIBLE);
                viewTextDay.setText(day);
                viewTextMonth.setText(month);
            } else {
                // Reached when, say, day is null and the event is not all-day. Both containers are
                // hidden whole, and any text from an earlier call stays in the hidden views.
                viewContainerDateAbove.setVisibility(View.GONE);
                viewContainerDate.setVisibility(View.GONE);
            }
        }
    }

    // endregion

    // region inner classes

    /**
     * UI parameters for the Event Highlight v2 Grid Widget.
     */
    public static class WEventHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Text color of the day, month and today views, and the tint of the all-day icon.
         */
        public int mDateColor;

        /**
         * Fill color of the oval behind both date badges.
         */
        public int mDateBackgroundColor;

        public int mContentAlignGravity;

        public SettingsConstants.BulletDisplayType mBulletDisplay;

        /**
         * Passed to UiUtils.generateEffectImageOverlay in initUI; stays 0 until
         * generateWidgetParameters has run.
         */
        public int mEffectImage = 0;

        /**
         * @see WidgetCommonBaseUIParameters#generateWidgetParameters(java.lang.String, java.lang.String)
         */
        @Override
        public WEventHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields are filled first; every value below is then read from WidgetsSettings
            // for this widgetId.
            super.generateWidgetParameters(sectionId, widgetId);

            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP | Gravity.LEFT);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            // mShowInfos, mTitleFont and mSubtitleFont are inherited fields, so these per-widget
            // reads replace whatever the base call stored there.
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);

            // Returns this so a caller can build and use the object in one expression.
            return this;
        }
    }

    // endregion

    // region getter/setter

    public GBTextView getViewTextTitle() {
        // These getters hand the cached views to the code that fills a cell. They return null
        // until findViews has run.
        return viewTextTitle;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextDay() {
        return viewTextDay;
    }

    public GBTextView getViewTextMonth() {
        return viewTextMonth;
    }

    public ViewGroup getViewContainerDate() {
        return viewContainerDate;
    }

    public ViewGroup getViewContainerDateAbove() {
        return viewContainerDateAbove;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    // endregion
}
