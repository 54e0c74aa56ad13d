/*
 * Renders one event as a banner cell 90% of the screen wide, with an image, a title, a texts line,
 * an address row, a round date badge and an infos block. Each constructor inflates the visual
 * layout into the base cell's mContent. findViews binds the children, and initUI styles them and
 * picks the infos padding and the date text sizes from UIParameters. setDateText then chooses what
 * the badge shows. UIParameters.generateWidgetParameters has to fill the settings before initUI
 * reads them, and callers set the content through mImage and the accessors.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class WEventBannerVisualCell extends WidgetCommonCell {
    
    /**
     * Unlike the other views, this one is a public field with no getter, so callers reach the
     * image through the field directly.
     */
    public ImageView mImage;

    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewInfosContainer;

    /**
     * Date badge views: initUI colours and sizes them, and setDateText switches which of them are
     * visible.
     */
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;

    /**
     * Each constructor inflates into mContent right after super returns, so the base constructor
     * has to create that container.
     */
    public WEventBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // The texts view is bound to the cell_hour id and the today bullet to cell_date_mention.
        // Ids come from com.obvizo.v2.R. A missing id leaves the field null, and initUI then
        // throws NullPointerException.
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        viewTextTexts = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_hour);
        viewImageAddessIcon = (ImageView) findViewById(com.obvizo.v2.R.id.cell_address_icon);
        
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);

        viewTextAddress = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_address_text);
        viewAddressContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_address_container);

        viewDateContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_date_container);
        viewTextDateDay = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_date_day);
        viewTextDateMonth = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_date_month);
        viewTextDateTodayBullet = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_date_mention);
        viewImageAllDayIcon = (ImageView) findViewById(com.obvizo.v2.R.id.cell_date_all_day_icon);
        viewInfosContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_infos_container);
    }

    public void initUI(final UIParameters params) {
        super.initUI(params);

        Resources resources = getResources();

        // The cell takes 90% of the screen width
        Point screenSize = UiUtils.getScreenDimensions(getContext());
        // The int cast truncates the width. Example: a 1080 px screen gives 972, and a 1081 px
        // screen gives 972.9, which becomes 972.
        int cellWidth = (int) (screenSize.x * 0.9);
        // The cast assumes mContent's parent is a FrameLayout; any other LayoutParams type throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.width = cellWidth;
        mContent.setLayoutParams(lp);
        invalidate();

        // Global parameters for the views
        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextTexts.setGBSettingsFont(params.mTextFont);

        // Set the date container parameters
        viewTextDateDay.setTextColor(params.mDateColor);
        viewTextDateMonth.setTextColor(params.mDateColor);
        viewTextDateTodayBullet.setTextColor(params.mDateColor);
        // MULTIPLY tinting keeps dark pixels dark and turns white pixels into the date colour.
        viewImageAllDayIcon.setColorFilter(params.mDateColor, PorterDuff.Mode.MULTIPLY);
        viewDateContainer.setBackground(UiUtils.createOvalBackground(params.mDateBackgroundColor, params.mDateBackgroundColor));

        // Set address's font and color
        viewTextAddress.setGBSettingsFont(params.mSubtitleFont);
        // Icon and address text share the subtitle font colour. A null mSubtitleFont fails on the
        // line above, before this one runs.
        viewImageAddessIcon.setColorFilter(params.mSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);

        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density, so the padding below is in px.
        int padding = resources.getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // No left padding on the infos when the cell background is transparent
        if (params.mCellBackgroundColor == Color.TRANSPARENT) {
            viewInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            viewInfosContainer.setPadding(padding, padding, padding, padding);
        }

        // Text sizes are different if the background is transparent
        if (params.mDateBackgroundColor == Color.TRANSPARENT) {
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_without_bg));
        } else {
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_with_bg));
        }
    }

    /**
     * Uses the same priority as the other banner cell: the all-day icon, then the today text, then
     * day plus month, otherwise hidden. The strings are checked with Utils.isStringValid. Example:
     * ("5", "Jun", "", false) shows the day and month only if isStringValid rejects the empty
     * today text.
     */
    public void setDateText(String day, String month, String todayText, boolean isAllDay) {
        // Resetting the icon here leaves the all-day branch as the only one that makes it visible.
        viewImageAllDayIcon.setVisibility(GONE);
        if (isAllDay) {
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);
        } else if (Utils.isStringValid(todayText)) {
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(VISIBLE);
            viewTextDateTodayBullet.setText(todayText);
        } else if (Utils.isStringValid(day) && Utils.isStringValid(month)) {
            viewTextDateDay.setVisibility(VISIBLE);
            viewTextDateMonth.setVisibility(VISIBLE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setText(day);
            viewTextDateMonth.setText(month);
        } else {
            viewDateContainer.setVisibility(GONE);
        }
    }

    /* Accessors */
    public GBTextView getViewTextTitle() { return viewTextTitle; }
    public GBTextView getViewTextTexts() { return viewTextTexts; }
    public GBTextView getViewTextAddress() { return viewTextAddress; }
    public ViewGroup getViewAddressContainer() { return viewAddressContainer; }

    /* Definition of the subclass parameters */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mTitleFont;
        public GBSettingsFont mSubtitleFont;
        public GBSettingsFont mTextFont;
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            // mShowInfos is inherited, and it is set here after super, so the value read for this
            // widget is the one kept.
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }
}
