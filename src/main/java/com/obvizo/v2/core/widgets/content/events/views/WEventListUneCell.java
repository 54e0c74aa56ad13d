/*
 * Builds one event-list row with a background image view and an overlay frame: it inflates its
 * layout into the inherited mContent, binds its views, and styles them from a
 * WEventListUneUIParameters read for one widget. initUI sets the fonts, the date and overlay
 * colors, and sizes the date circle and its texts from one of two dimension sets, chosen by
 * whether the date background is transparent. It then registers the row as a pre-draw listener on
 * the address view. notifyDataSetChanged and onPreDraw work as a pair: a data change arms one
 * measurement, and an address that wraps to two lines is shrunk to its widest line. The next data
 * change restores the saved width. The two mode methods set the container's height for
 * under-navbar or standard display.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

@SuppressWarnings("ResourceType")
public class WEventListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell
{
    //region CONTANTS
    private static final String TAG = "WEventListUneCell";
    //endregion

    //region OBJECT PROPERTIES
    private ViewGroup viewCellContainer;
    private ImageView viewImageBackground;
    private ViewGroup viewFrameImageOverlay;
    private GBTextView viewTextTexts;
    private GBTextView viewTextTitle;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;
    /**
     * Set by notifyDataSetChanged and cleared by the next onPreDraw that finds a non-null address
     * view, so each data change leads to one address measurement.
     */
    private boolean isDataChanged = false;
    /**
     * Address width from before onPreDraw narrowed it, restored on the next data change.
     */
    private int addressDefaultWidth;
    /**
     * True while the address holds a narrowed width; it keeps a second narrowing from overwriting
     * addressDefaultWidth with an already narrowed value.
     */
    private boolean isAddressNarrowed = false;
    //endregion

    //region CONSTRUCTORS
    public WEventListUneCell(final Context context)
	{
	    super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_une_layout, mContent, true);
	}

	public WEventListUneCell(final Context context, final AttributeSet attrs)
	{
	    super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_une_layout, mContent, true);
	}

	public WEventListUneCell(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_une_layout, mContent, true);
	}
	//endregion

	//region CUSTOM METHODS
    @Override
    protected void findViews()
    {
        viewCellContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWEventListUneContainer);
        viewImageBackground = (ImageView) findViewById(com.obvizo.v2.R.id.ivWEventListUneBackgroundImage);
        viewFrameImageOverlay = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameWEventListUneOverlay);
        viewTextTexts = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListUneTexts);
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListUneTitle);
        viewImageAddessIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWEventListUneAddressIcon);
        viewTextAddress = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListUneAddress);
        viewAddressContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWEventListUneAddressContainer);
        viewDateContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWEventListUneDateContainer);
        viewTextDateDay = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListUneDateDay);
        viewTextDateMonth = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListUneDateMonth);
        viewTextDateTodayBullet = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWEventListUneDateTodayBullet);
        // These casts assume the layout has these ids with these view types; a mismatch throws
        // ClassCastException, and an id that is not found leaves the field null.
        viewImageAllDayIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWEventListUneDateAllDayIcon);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters gbSettingsUIParameters)
	{
		super.initUI(gbSettingsUIParameters);

        //Cast parameters
        WEventListUneUIParameters wEventListUneUIParameters = (WEventListUneUIParameters) gbSettingsUIParameters;

		//Fonts
		viewTextTitle.setGBSettingsFont(wEventListUneUIParameters.mUneTitleFont);
		viewTextTexts.setGBSettingsFont(wEventListUneUIParameters.mUneTextsFont);

        //Date colors
        viewTextDateDay.setTextColor(wEventListUneUIParameters.mUneDateColor);
        viewTextDateMonth.setTextColor(wEventListUneUIParameters.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(wEventListUneUIParameters.mUneDateColor);
        viewImageAllDayIcon.setColorFilter(wEventListUneUIParameters.mUneDateColor, PorterDuff.Mode.MULTIPLY);
        int dateBackgroundColor = wEventListUneUIParameters.mUneDateBackgroundColor;
        Drawable backgroundDrawable = UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor);
        viewDateContainer.setBackground(backgroundDrawable);

        //Icon Address
        viewTextAddress.setGBSettingsFont(wEventListUneUIParameters.mUneSubtitleFont);
        // The address icon is tinted with the subtitle font's color so it matches the address
        // text.
        viewImageAddessIcon.setColorFilter(wEventListUneUIParameters.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);

        //Overlay
        viewFrameImageOverlay.setBackgroundColor(wEventListUneUIParameters.mOverlayColor);

        // A transparent date background selects the without_bg resources and any other color
        // selects the with_bg ones. Height and width read the same resource, so the date container
        // stays square.
        if(wEventListUneUIParameters.mUneDateBackgroundColor == Color.TRANSPARENT)
        {
            ViewGroup.LayoutParams calendarLayoutParams = viewDateContainer.getLayoutParams();
            calendarLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            calendarLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            viewDateContainer.setLayoutParams(calendarLayoutParams);

            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX stops setTextSize
            // from scaling them a second time.
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_without_bg));
        }
        else
        {
            ViewGroup.LayoutParams calendarLayoutParams = viewDateContainer.getLayoutParams();
            calendarLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            calendarLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            viewDateContainer.setLayoutParams(calendarLayoutParams);

            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_with_bg));
        }

		// onPreDraw then runs before each frame of this view tree, but it acts only after
		// notifyDataSetChanged has set isDataChanged.
		viewTextAddress.getViewTreeObserver().addOnPreDrawListener(this);

	}

    @Override
    public void notifyDataSetChanged()
    {
        // Arms onPreDraw to measure the new address text once.
        isDataChanged = true;
        // Restores the width saved before narrowing, so the new address is laid out at full width.
        // Without this, a longer address would wrap inside the previous, narrower box.
        if (isAddressNarrowed && viewTextAddress != null)
        {
            ViewGroup.LayoutParams addressParams = viewTextAddress.getLayoutParams();
            addressParams.width = addressDefaultWidth;
            viewTextAddress.setLayoutParams(addressParams);
            isAddressNarrowed = false;
        }
    }

    @Override
    public void initUnderNavbarMode()
    {
        // Both modes pass the same height from widget_common_visual_cell_height and differ only in
        // the last flag: true here, false in initStandardMode.
        setupUnderNavbar(viewCellContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
    }

    @Override
    public void initStandardMode()
    {
        setupUnderNavbar(viewCellContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), false);
    }

    /**
     * Follows the same order as the classic row: all-day first, then a bullet, then day and month
     * together, otherwise the date block is hidden. Here each string is tested with
     * Utils.isStringNonNull.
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
            if (Utils.isStringNonNull(bullet))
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
                if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month))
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
                    // Only the container is hidden; its children keep their earlier visibility
                    // until a visible branch sets them again.
                    viewDateContainer.setVisibility(GONE);
                }
            }
        }
    }

    //region GETTERS
    public ImageView getViewImageBackground()
	{
		return viewImageBackground;
	}

    public ViewGroup getViewFrameImageOverlay()
    {
        return viewFrameImageOverlay;
    }

    public GBTextView getViewTextTexts()
	{
		return viewTextTexts;
	}

	public GBTextView getViewTextTitle()
	{
		return viewTextTitle;
	}

    public GBTextView getViewTextAddress()
    {
        return viewTextAddress;
    }
    public ImageView getViewImageAddessIcon()
    {
        return viewImageAddessIcon;
    }
    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }
    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }
    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }
    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    //endregion

    //region PREDRAWLISTENER
    @Override
	public boolean onPreDraw()
	{
		// The isDataChanged guard limits the work to the first pre-draw pass after a data change.
		if (isDataChanged && viewTextAddress != null)
		{
            int linesCounts = viewTextAddress.getLineCount();
			// Only a two-line address is narrowed; an address of one line or of three or more
			// lines keeps its current width.
			if (linesCounts == 2)
			{
                int maxWidth = 0;
				// For example, line widths 180.6 and 142.3 give (int)180.6 + 1 = 181 and
				// (int)142.3 + 1 = 143, so the address width becomes 181 px.
				for (int lineIndex = 0; lineIndex < linesCounts; lineIndex++)
				{
					maxWidth = Math.max(maxWidth, (int)viewTextAddress.getLayout().getLineWidth(lineIndex) + 1); // + 1 keeps the text from being cut
				}
				// This cast requires the address view's parent to be a RelativeLayout; any other
				// parent throws ClassCastException.
				RelativeLayout.LayoutParams displayAddressParams = (RelativeLayout.LayoutParams) viewTextAddress.getLayoutParams();
				// The default width is saved only on the first narrowing since the last restore,
				// so the full width is never replaced by a narrowed one.
				if (!isAddressNarrowed)
				{
					addressDefaultWidth = displayAddressParams.width;
					isAddressNarrowed = true;
				}
				displayAddressParams.width = maxWidth;
                // setLayoutParams requests a new layout, so the narrowed width applies on a
                // following layout pass.
                viewTextAddress.setLayoutParams(displayAddressParams);
			}

            // The flag is cleared even when the address did not have two lines, so the line count
            // is checked only once per data change.
            isDataChanged = false;
		}

		// Returning true lets the current frame draw.
		return true;
	}
    //endregion
    //endregion

    //region INJECTION OBJECT
	public static class WEventListUneUIParameters extends WidgetCommonBaseUIParameters
	{
		//region OBJECT PROPERTIES
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextsFont;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
		public int mOverlayColor;
		//endregion

		//region CUSTOM METHODS
        @Override
        public WEventListUneUIParameters generateWidgetParameters(String sectionId, String widgetId)
		{
			// sectionId goes only to the superclass, and every value read here is keyed by
			// widgetId alone. The method returns this, so the call can be chained.
			super.generateWidgetParameters(sectionId, widgetId);

			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
            mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);

			return this;
		}
		//endregion
	}
    //endregion
}
