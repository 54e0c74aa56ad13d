/*
 * Builds and styles one event card in an event list: a date badge, thumbnail, title, location
 * subtitle, info line, action button and divider. The constructors inflate the card layout into
 * the base cell's content container. initUI must then be called with an
 * EventsListCellUIParameters, because it looks up the child views and caches them in fields that
 * the other methods rely on. The nested parameters class reads the style values for one section
 * from Settings through generateParameters, and initUI applies them. Afterwards callers fill the
 * card through the getters and switch the date badge with the show, hide and toggle methods.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class EventListCardCell extends CommonCell2{

	/**
	 * Date badge holding the day, month, today-bullet and all-day icon views, which the methods
	 * below look up by id on each call.
	 */
	private ViewGroup mDateContainer;
	private ImageView mImage;
	private GBTextView mTitle;
	private ViewGroup mSubTitleContainer;
	private ImageView mSubTitleIcon;

	/**
	 * Divider image built from the section's divider type and color in initUI, then shown or
	 * hidden by showDivider.
	 */
	private ImageView mCustomDivider;


	private GBTextView mSubtitle;
	private GBTextView mInfos;

	private GBButton mActionButton;

	public EventListCardCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attaches the card layout under the base cell's mContent; child views are only looked up
		// and cached later, in initUI.
		LayoutInflater.from(context).inflate(R.layout.event_list_card_cell, mContent, true);
	}
	public EventListCardCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.event_list_card_cell, mContent, true);
	}
	public EventListCardCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.event_list_card_cell, mContent, true);
	}


	public void initUI(EventsListCellUIParameters sectionParams){

		// The base cell receives the border and divider settings first; the rest of this method
		// styles the card-specific views.
		super.initUI(sectionParams.mBorderColor, sectionParams.mDividerType, sectionParams.mDividerColor);

        Resources res = getResources();

		//Let's find the views
		mDateContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.event_date_indicator);
		mImage = (ImageView) findViewById(com.obvizo.v2.R.id.event_image);
		mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.event_title);
		mSubTitleContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.event_subtitle_container);
		mSubTitleIcon = (ImageView) findViewById(com.obvizo.v2.R.id.event_subtitle_icon);
		mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.event_subtitle);
		mInfos = (GBTextView) findViewById(com.obvizo.v2.R.id.event_infos);
		mActionButton = (GBButton) findViewById(com.obvizo.v2.R.id.event_action_button);
		mCustomDivider =  (ImageView) findViewById(com.obvizo.v2.R.id.custom_cell_divider);

		//Initialize the theme color on every views
		setBackgroundColor(sectionParams.mCellBackgroundColor);
		mDateContainer.setBackground(UiUtils.createOvalBackground(sectionParams.mDateBackgroundColor,sectionParams.mDateBackgroundColor));

        // Bigger date texts when the date has no distinct background
        if (sectionParams.mDateBackgroundColor == Color.TRANSPARENT || sectionParams.mDateBackgroundColor == sectionParams.mCellBackgroundColor) {
            // Example: with a transparent date background, or one equal to the cell background,
            // day, month and bullet switch to the larger dimens; any other color keeps the
            // layout's sizes. Sizes are read as pixels and applied with COMPLEX_UNIT_PX so they
            // are not scaled a second time.
            GBTextView day = mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_day);
            GBTextView month = mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_month);
            GBTextView bullet = mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_today_bullet);

            day.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.event_list_day_textsize_big));
            month.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.event_list_month_textsize_big));
            bullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.event_list_now_mention_textsize_big));
        }


        // The thumbnail is only made visible here; with mShowThumb false it keeps the visibility
        // the layout gives it.
        if(sectionParams.mShowThumb) mImage.setVisibility(View.VISIBLE);

		//Set title fontstyle
		mTitle.setGBSettingsFont(sectionParams.mTitleFont);


		//Set infos and subtitle fontstyle
		if(sectionParams.mShowInfos){
			mInfos.setGBSettingsFont(sectionParams.mInfosFont);
			mInfos.setVisibility(View.VISIBLE);

			mSubtitle.setGBSettingsFont(sectionParams.mSubtitleFont);
			// The location vector drawable is rasterized and recolored to the subtitle font color
			// so the icon matches the subtitle text.
			Bitmap subtitleIconBitMap = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.location_icon));
			subtitleIconBitMap = UiUtils.createColoredBitmap(subtitleIconBitMap,sectionParams.mSubtitleFont.getColor());
			mSubTitleIcon.setImageBitmap(subtitleIconBitMap);
			mSubtitle.setVisibility(View.VISIBLE);
		}
		else {
            // With infos off, both the info line and the whole subtitle container, icon and text,
            // are removed from layout.
            mInfos.setVisibility(View.GONE);
			mSubTitleContainer.setVisibility(View.GONE);
		}

		//Set action button style
		mActionButton.styleButton(sectionParams.mActionButtonBackgroundColor, sectionParams.mActionButtonBackgroundColorGradient, sectionParams.mActionButtonColor);

		//Set alignment for rtl
		if(sectionParams.mIsRtl){
			// RTL handling only moves the text gravity to the right; the order of the inflated
			// views is not changed here.
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			mInfos.setGravity(Gravity.RIGHT);
		}

		// Builds the divider drawable from the same type and color given to the base cell above.
		Drawable generatedDivider = UiUtils.getListSeparator(getContext(), sectionParams.mDividerType, sectionParams.mDividerColor);

		// A software layer makes this view draw its divider drawable without hardware
		// acceleration.
		mCustomDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mCustomDivider.setImageDrawable(generatedDivider);
	}

	@Override
	public void showDivider(boolean show){
		// GONE rather than INVISIBLE, so a hidden divider takes no height; mCustomDivider is null
		// until initUI has run.
		mCustomDivider.setVisibility(show?View.VISIBLE:View.GONE);
	}

	public ViewGroup getDateContainer(){
		return mDateContainer;
	}

	public ImageView getImageV(){
		return mImage;
	}

	public GBTextView getTitleV(){
		return mTitle;
	}

	public GBTextView getSubtitleV(){
		return mSubtitle;
	}

    public ViewGroup getSubtitleContainerV(){
        return mSubTitleContainer;
    }

	public GBTextView getInfosV(){
		return mInfos;
	}

    public GBButton getActionButtonV(){
		return mActionButton;
	}

	/**
	 * Looked up from the date container on each call rather than cached in a field.
	 */
	public ImageView getAllDayIcon(){
		return mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_all_day_icon);
	}

	/**
	 * Hides day, month and bullet and shows the all-day icon in their place; hideAllDayIcon only
	 * hides the icon, so the date texts stay hidden until a caller makes them visible again.
	 */
	public void showAllDayIcon(){
		mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_day).setVisibility(View.GONE);
        mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_month).setVisibility(View.GONE);
        mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_today_bullet).setVisibility(View.GONE);

        mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_all_day_icon).setVisibility(View.VISIBLE);

	}

	public void hideAllDayIcon(){
		mDateContainer.findViewById(com.obvizo.v2.R.id.event_date_all_day_icon).setVisibility(View.GONE);
	}

	public void toggleDateContainer(boolean visible){
	    // The null check makes this a no-op before initUI; INVISIBLE keeps the badge's space so
	    // the rest of the card does not shift.
	    if(mDateContainer != null) {
            mDateContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
	}

	/**
	 * @param moveToBottom : true to align the date container to the bottom of its parent
	 */
	public void toggleMoveDateContainerToBottom(boolean moveToBottom){
		// The cast requires the date container to sit in a RelativeLayout and throws a
		// ClassCastException otherwise.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();

		// Moving to the bottom only adds the rule; width, height and margins stay as they were.
		if(moveToBottom) lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		else {
			lp.width = getResources().getDimensionPixelSize(R.dimen.event_date_indicator_width);
			lp.height = getResources().getDimensionPixelSize(R.dimen.event_date_indicator_height);
			// An anchor of 0 removes ALIGN_PARENT_BOTTOM, and width, height and right margin are
			// reset to the dimens, so a container moved down earlier returns to its standard size
			// and place.
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
			lp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.event_date_indicator_margin_right), 0);
		}

		// Reassigning the params makes the view apply the changed rules and request a new layout.
		mDateContainer.setLayoutParams(lp);
	}
	public void setOnActionButtonClickListener(View.OnClickListener listener){
        // Skips the listener before initUI, since mActionButton is still null then.
        if(mActionButton != null)
            mActionButton.setOnClickListener(listener);
	}

	/**
	 * Per-section style values for the card; fields read by initUI but not declared here, such as
	 * mShowThumb or mTitleFont, come from CommonListCellBaseUIParameters.
	 */
	public static class EventsListCellUIParameters extends CommonListCellBaseUIParameters{


		public int mDateColor;
		public int mDateBackgroundColor;

		public SettingsConstants.BulletDisplayType mBulletDisplay;
		public GBSettingsFont mInfosFont;
		public int mActionButtonBackgroundColor;
		public GBSettingsGradient mActionButtonBackgroundColorGradient;
		public int mActionButtonColor;

		public int mMarginLeft;
		public int mMarginRight;
		public int mMarginTop;
		public int mMarginBottom;

		@Override
		public EventsListCellUIParameters generateParameters(String sectionId){
            // Base values are loaded first, then this section's bullet, infos font, action button,
            // date and margin settings.
            super.generateParameters(sectionId);

            mBulletDisplay = Settings.getGbsettingsSectionsBulletDisplay(sectionId);
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            mActionButtonBackgroundColor = Settings.getGbsettingsSectionsActionButtonbackgroundcolor(sectionId);
            mActionButtonBackgroundColorGradient = Settings.getGbsettingsSectionsActionbuttonbackgroundcolorgradient(mSectionId);
            mActionButtonColor = Settings.getGbsettingsSectionsActionbuttoncolor(sectionId);
            //////////  Date
            mDateColor = Settings.getGbsettingsSectionsDateColor(sectionId);
            mDateBackgroundColor = Settings.getGbsettingsSectionsDateBackgroundColor(sectionId);


            //////////////   Margins
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

			// Returns this so the call can be chained straight into initUI.
			return this;
		}
	}
}
