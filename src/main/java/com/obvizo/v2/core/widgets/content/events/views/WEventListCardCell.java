/*
 * Renders one event in the event list card widget: a thumbnail, a title, hours, an address row and
 * a round date badge, shown either as a card or as a split layout. The constructors inflate the
 * layout into the inherited mContent, and findViews caches the child views. initUI applies fonts,
 * colors, the badge shape and the split background from a WEventListCardUIParameters. The two mode
 * methods set a full-screen minimum height and reapply the card type stored in
 * currentCardViewType, so setCurrentCardViewType must be called before either of them.
 * switchCardViewType moves the info block and resizes the thumbnail for the chosen type.
 * setDateText picks between the all-day icon, a today label, a day/month pair, or no badge.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

/**
 * Custom widget cell for showing the Event List v2 Card widget.
 */
public class WEventListCardCell extends WidgetUnderNavbarCommonCell {

    // region properties

    /** The Log cat TAG. */
    @SuppressWarnings("unused")
    private static final String TAG = "WEventListCardCell";

    /**
     * The differents views types
     */
    public enum CardViewType {
        /**
         * CARD puts the info block below the thumbnail with the triangle hidden. SPLIT shows the
         * triangle and aligns the info block to its top, with a split-specific thumbnail height.
         */
        CARD,
        SPLIT
    }

    /**
     * Container for the thumbnail
     */
    private ViewGroup viewContainerThumbnail;

    /**
     * Imageview for thumbs
     */
    private ImageView viewImageThumbnail;

    /**
     * custom triangleShapeView
     */
    private TriangleShapeView viewTriangleShape;

    /**
     * view that contains the infos
     */
    private ViewGroup viewInfosContainer;

    /**
     * view that contains the infos list
     */
    private ViewGroup viewListInfos;

    /** The title text view. */
    private GBTextView viewTextTitle;

    /**
     * viewContainer of date values
     */
    private ViewGroup viewDateContainer;

    /**
     * viewContainer of day/month values
     */
    private ViewGroup viewDateDayMonthContainer;

    /**
     * The date hours text view.
     */
    private GBTextView viewTextDateHours;

    /** The date day text view. */
    private GBTextView viewTextDateDay;

    /** The date month text view. */
    private GBTextView viewTextDateMonth;

    /**
     * ViewContainer for address
     */
    private ViewGroup viewAddressContainer;

    /**
     * Imageview for adress icon
     */
    private ImageView viewImageAddressIcon;

    /**
     * The address text view.
     */
    private GBTextView viewTextAddress;

    /**
     * the current cardViewType for this Cell
     */
    private CardViewType currentCardViewType;

    /**
     * the Today bullet
     */
    private GBTextView viewTextDateTodayBullet;

    /**
     * The allDay icon
     */
    private ImageView viewImageAllDayIcon;

    // endregion

    // region constructors

    /**
     * Instantiates a new WEventListCardCell.
     *
     * @param context A Context object used to access application assets.
     */
    public WEventListCardCell(Context context) {
        super(context);
        // The type starts as null. Switching on a null enum throws NullPointerException, so the
        // type must be set before initUnderNavbarMode or initStandardMode runs.
        currentCardViewType = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_event_list_card_layout, mContent, true);
    }

    /**
     * Instantiates a new WEventListCardCell.
     *
     * @param context A Context object used to access application assets.
     * @param attrs The set of attributes.
     */
    public WEventListCardCell(Context context, AttributeSet attrs) {
        // Same setup as the single-argument constructor; all three must stay in step.
        super(context, attrs);
        currentCardViewType = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_event_list_card_layout, mContent, true);
    }

    /**
     * Instantiates a new WEventListCardCell.
     *
     * @param context A Context object used to access application assets.
     * @param attrs The set of attributes.
     * @param defStyleAttr The style to apply to this widget.
     */
    public WEventListCardCell(Context context, AttributeSet attrs, int defStyleAttr) {
        // Third copy of the same setup, after the styled super constructor.
        super(context, attrs, defStyleAttr);
        currentCardViewType = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_event_list_card_layout, mContent, true);
    }

    // endregion

    // region protected methods

    /**
     * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#findViews()
     */
    @Override
    protected void findViews() {
        // Each child is looked up once and cached. A missing id leaves the field null, which fails
        // later in initUI, setDateText or switchCardViewType.
        viewContainerThumbnail = (ViewGroup)findViewById(com.obvizo.v2.R.id.frameWEventListCardThumbnailContainer);
        viewImageThumbnail = (ImageView)findViewById(com.obvizo.v2.R.id.ivWEventListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView)findViewById(com.obvizo.v2.R.id.viewWEventListCardTriangleShape);
        viewInfosContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventListCardInfoContainer);
        viewListInfos = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventListCardListInfos);
        viewTextTitle = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventListCardInfosTitle);
        viewDateContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventListCardInfosDateContainer);
        viewDateDayMonthContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventListCardInfosDayMonthContainer);
        viewTextDateHours = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventListCardInfosDateHours);
        viewTextDateDay = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventListCardInfosDateDay);
        viewTextDateTodayBullet = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventListCardDateTodayBullet);
        viewTextDateMonth = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventListCardInfosDateMonth);
        viewAddressContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.layoutWEventListCardInfosAddressContainer);
        viewImageAddressIcon = (ImageView)findViewById(com.obvizo.v2.R.id.ivWEventListCardInfosAddressIcon);
        viewTextAddress = (GBTextView)findViewById(com.obvizo.v2.R.id.tvWEventListCardInfosAddress);
        viewImageAllDayIcon = (ImageView)findViewById(com.obvizo.v2.R.id.ivWEventListCardDateAllDayIcon);
    }

    /**
     * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#initUI(com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters)
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters widgetParameters) {
        // Base parameters are applied first; the cast below then needs the object built by
        // WEventListCardUIParameters, or it throws ClassCastException.
        super.initUI(widgetParameters);

        WEventListCardUIParameters widgetParams = (WEventListCardUIParameters)widgetParameters;
        viewTextTitle.setGBSettingsFont(widgetParams.mUneTitleFont);
        viewTextDateHours.setGBSettingsFont(widgetParams.mUneTextsFont);
        viewTextAddress.setGBSettingsFont(widgetParams.mUneSubtitleFont);
        // The address icon is tinted with the subtitle font's color, so the icon matches the
        // address text it sits beside.
        viewImageAddressIcon.setColorFilter(widgetParams.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
        // Init the date UI
        viewTextDateDay.setTextColor(widgetParams.mUneDateColor);
        viewTextDateMonth.setTextColor(widgetParams.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(widgetParams.mUneDateColor);
        // One color is passed for both oval arguments. The oval is set on the inner day/month
        // container, not on the outer date container.
        int dateBackgroundColor = widgetParams.mUneDateBackgroundColor;
        viewDateDayMonthContainer.setBackground(UiUtils.createOvalBackground(dateBackgroundColor, dateBackgroundColor));
        viewImageAllDayIcon.setColorFilter(widgetParams.mUneDateColor, PorterDuff.Mode.MULTIPLY);
        // mShowInfos only toggles the address row here; the title, hours and date stay visible.
        int visibility = View.VISIBLE;
        if (!widgetParams.mShowInfos) {
            visibility = View.GONE;
        }
        viewAddressContainer.setVisibility(visibility);

        // With a transparent background no circle is drawn, so the container drops its padding and
        // wraps its content. Otherwise it becomes a fixed square of circle_size with
        // circle_padding inside, which keeps the oval round and the text inside it. The params
        // object is changed in place and then set again so the layout is recomputed.
        if (widgetParams.mUneDateBackgroundColor == Color.TRANSPARENT) {
            viewDateDayMonthContainer.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams params = viewDateDayMonthContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewDateDayMonthContainer.setLayoutParams(params);
        } else {
            int padding = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_circle_padding);
            int size = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_circle_size);
            viewDateDayMonthContainer.setPadding(padding, padding, padding, padding);
            ViewGroup.LayoutParams params = viewDateDayMonthContainer.getLayoutParams();
            params.height = size;
            params.width = size;
            viewDateDayMonthContainer.setLayoutParams(params);
        }

        // Init the split card background color
        int splitBackgroundColor = getSplitCardColor(widgetParameters);
        mContent.setBackgroundColor(splitBackgroundColor);
        viewTriangleShape.setColor(splitBackgroundColor);

    }

    /**
     * @see com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell#initUnderNavbarMode()
     */
    @Override
    public void initUnderNavbarMode() {
        // The minimum height is the screen height from UiUtils. This call and initStandardMode
        // differ only in the third flag passed to UiUtils and in the isUnderNavbar value, which
        // reaches the thumbnail-height helpers.
        int screenHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId);
        mContent.setMinimumHeight(screenHeight);
        switchCardViewType(currentCardViewType, true);
    }

    /**
     * @see com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell#initStandardMode()
     */
    @Override
    public void initStandardMode() {
        // Same as initUnderNavbarMode, with the third UiUtils flag set to true and isUnderNavbar
        // false.
        int screenHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId);
        mContent.setMinimumHeight(screenHeight);
        switchCardViewType(currentCardViewType, false);
    }

    // endregion

    // region public methods

    /**
     * Sets the date text content.
     */
    public void setDateText(String day, String month, String todayDate, boolean isAllDay)
    {
        // Precedence is isAllDay first, then todayDate, then the day/month pair, and otherwise the
        // whole date container is hidden. For example, ("3", "JUN", null, false) shows 3 over JUN
        // with the icon hidden.
        if (isAllDay) {
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.VISIBLE);
        } else {
            if (Utils.isStringNonNull(todayDate)) {
                viewDateContainer.setVisibility(View.VISIBLE);
                viewTextDateDay.setVisibility(View.GONE);
                viewTextDateMonth.setVisibility(View.GONE);
                viewTextDateTodayBullet.setVisibility(View.VISIBLE);
                viewTextDateTodayBullet.setText(todayDate);
                // The icon is hidden explicitly in these branches because an earlier all-day call
                // on the same cell leaves it visible.
                viewImageAllDayIcon.setVisibility(View.GONE);
            } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
                viewTextDateDay.setVisibility(View.VISIBLE);
                viewTextDateMonth.setVisibility(View.VISIBLE);
                viewTextDateTodayBullet.setVisibility(View.GONE);
                viewDateContainer.setVisibility(View.VISIBLE);
                viewImageAllDayIcon.setVisibility(View.GONE);
                viewTextDateDay.setText(day);
                viewTextDateMonth.setText(month);
            } else {
                // The icon and texts keep whatever visibility they had, but hiding the container
                // hides all of them.
                viewDateContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the card or the split layout depending on the given type.
     */
    private void switchCardViewType(CardViewType type, boolean isUnderNavbar) {
        // Rewrites the info block's RelativeLayout rules and the thumbnail height for the given
        // type, then stores the type. isUnderNavbar only affects the height chosen by WidgetUtils.
        RelativeLayout.LayoutParams params;
        switch (type) {
            case CARD:
                getViewTriangleShape().setVisibility(View.GONE);
                params = (RelativeLayout.LayoutParams)viewInfosContainer.getLayoutParams();
                // An anchor of 0 clears the ALIGN_TOP rule a previous SPLIT left behind; without
                // this, both BELOW and ALIGN_TOP would apply at once.
                params.addRule(RelativeLayout.ALIGN_TOP, 0);
                params.addRule(RelativeLayout.BELOW, com.obvizo.v2.R.id.frameWEventListCardThumbnailContainer);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_top_margin);
                viewInfosContainer.setLayoutParams(params);

                ViewGroup.LayoutParams layoutParams = viewContainerThumbnail.getLayoutParams();
                // Thumbnail height comes from WidgetUtils and depends on whether the cell sits
                // under the navbar.
                layoutParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewContainerThumbnail.setLayoutParams(layoutParams);

                break;

            case SPLIT:
                getViewTriangleShape().setVisibility(View.VISIBLE);
                params = (RelativeLayout.LayoutParams)viewInfosContainer.getLayoutParams();
                // Clears the BELOW rule from a previous CARD layout before aligning the info block
                // to the triangle's top.
                params.addRule(RelativeLayout.BELOW, 0);
                params.addRule(RelativeLayout.ALIGN_TOP, com.obvizo.v2.R.id.viewWEventListCardTriangleShape);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_event_list_split_top_margin);
                viewInfosContainer.setLayoutParams(params);

                layoutParams = viewContainerThumbnail.getLayoutParams();
                layoutParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewContainerThumbnail.setLayoutParams(layoutParams);

                break;

            default:
                break;
        }

        // The type is stored so the next mode switch reapplies the same layout.
        currentCardViewType = type;
    }

    // endregion

    // region inner classes

    /**
     * Contains all the custom parameters for the Event List v2 widget.
     */
    public static class WEventListCardUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Fonts for the title, the address (subtitle) and the hours (texts), applied in initUI.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        /**
         * Tint for the day, month, today label and all-day icon. The background color also selects
         * the badge shape in initUI: transparent means no circle.
         */
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        /**
         * @see WidgetCommonBaseUIParameters#generateWidgetParameters(java.lang.String, java.lang.String)
         */
        @Override
        public WEventListCardUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields are filled first, then each value is read from WidgetsSettings for this
            // widgetId. mShowInfos is an inherited field overwritten here. The method returns this
            // so it can be chained.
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
    }

    // endregion

    // region getter/setter


    public ViewGroup getViewListInfos() {
        // These getters expose the cached views; they return null until findViews has run.
        return viewListInfos;
    }

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public ViewGroup getViewInfosContainer() {
        return viewInfosContainer;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDateHours() {
        return viewTextDateHours;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ImageView getViewImageAddressIcon() {
        return viewImageAddressIcon;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        // Only stores the value; the layout changes on the next initUnderNavbarMode or
        // initStandardMode call.
        this.currentCardViewType = currentCardViewType;
    }

    // endregion
}
