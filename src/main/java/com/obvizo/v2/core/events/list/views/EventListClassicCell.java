/*
 * Shows one event as a classic list row: a timeline date text, a title, an optional subtitle and
 * an optional thumbnail on the left or right. After a constructor inflates the row layout into the
 * base cell's content container, initUI looks up the views, stores the display flags and applies
 * fonts, sizes, colors and thumbnail geometry. refresh is then called for each event to fill the
 * texts and load the thumbnail, relying on the views and flags that initUI set.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class EventListClassicCell extends CommonCell2 {

	protected boolean mShowInfos;
	protected boolean mShowSummary;
	/**
	 * Null unless initUI ran with showIcon true; refresh uses that to skip image loading.
	 */
	public ImageView mIcon;
	protected TextView mTitle;
	protected TextView mSubtitle;
	protected TextView mTimeline;
	protected int mCesureOffset;

	public EventListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.event_list_cell, mContent, true);
	}


	public EventListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.event_list_cell, mContent, true);
	}


	public EventListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.event_list_cell, mContent, true);
	}


	public void initUI(boolean showInfos, boolean showSummary, boolean showIcon, 
			Typeface titleFont, int titleSize, int titleColor, 
			Typeface subtitleFont, int subtitleSize, int subtitleColor, 
			int backgroundColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cesureOffset,
            int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor,
			int defaultDrawableColor, String defaultDrawableType, int timeLineColor, int timeLineSize, Typeface timeLinefont, boolean isRtl){

        super.initUI(borderColor,dividerType,dividerColor);

		Resources res = getResources();

		mTimeline = (TextView) findViewById(com.obvizo.v2.R.id.event_date);
		mTitle = (TextView) findViewById(com.obvizo.v2.R.id.event_title);
		mSubtitle = (TextView) findViewById(com.obvizo.v2.R.id.event_subtitle);

		//Config the view visibility following the preferences
		mShowInfos = showInfos;
		mShowSummary = showSummary;

		mCesureOffset = cesureOffset;

		setBackgroundColor(backgroundColor);
		Drawable defaultDrawable = DataManager.getDefaultDrawable(defaultDrawableType, defaultDrawableColor);

		mTimeline.setBackground(defaultDrawable);
		mTimeline.setTextColor(timeLineColor);
		mTimeline.setTypeface(timeLinefont);
		// The integer size goes through TextView.setTextSize(float), which reads it as scaled sp
		// units.
		mTimeline.setTextSize(timeLineSize);

		if(showIcon){
			// Any thumbPosition other than LEFT selects the right-hand icon view; the other icon
			// view is left as the layout defines it.
			mIcon = (ImageView) findViewById(thumbPosition == SettingsConstants.ThumbPosition.LEFT?com.obvizo.v2.R.id.event_icon_left:com.obvizo.v2.R.id.event_icon_right);
			mIcon.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams lp = mIcon.getLayoutParams();
			// SQUARE and WIDE override the icon size from dimens; any other format keeps the
			// layout's size.
			switch (thumbFormat) {
			case SQUARE:
				lp.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
				lp.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
				break;
			case WIDE:
				lp.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_w);
				lp.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_h);
				break;
			default:
				break;
			}
			mIcon.setLayoutParams(lp);
		}

		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleFont);
		mTitle.setTextSize(titleSize);

		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleFont);
		mSubtitle.setTextSize(subtitleSize);

		// Hides the subtitle up front; refresh applies the same flag again for each event.
		if(!mShowInfos){
		    mSubtitle.setVisibility(View.GONE);
		}
		if(isRtl){
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			// The timeline also keeps vertical centering, since setGravity replaces all gravity
			// bits.
			mTimeline.setGravity(Gravity.RIGHT |  Gravity.CENTER_VERTICAL);
		}
	}

	public void refresh(GBEvent event, Bitmap icon, boolean showTimeline) {

		String dateline = event.getWhenString();

		mTimeline.setText(dateline);

		mTimeline.setVisibility(showTimeline?View.VISIBLE:View.GONE);


		mTitle.setText(event.getTitle());

		// Hide the subtitle when it is empty
		mSubtitle.setText(event.getSubtitle());
		// Example: with mShowInfos true and an empty subtitle the length is 0, so the line is GONE
		// rather than leaving a blank gap.
		mSubtitle.setVisibility(mShowInfos && mSubtitle.getText().length() > 0 ? View.VISIBLE : View.GONE);

		if(mIcon!=null){
			// The thumbnail is only loaded when initUI created mIcon.
			DataManager.instance().loadItemImage(event.getThumbnail(), mIcon, icon, false, true, false);
		}
	}
}
