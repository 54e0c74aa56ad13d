/*
 * Renders a date header cell that can appear selected: the day number, the weekday name and
 * month-year text, each formatted from one date string. initUI caches the views, stores the normal
 * and selected background colors and installs color state lists on the texts. refresh formats the
 * date and then calls setSelectedDisplay, which toggles each text's selected state and swaps the
 * background color.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import org.apache.commons.lang3.text.WordUtils;

public class EventListExpandableDateCell extends CommonCell2 {

	protected TextView mNumber;
	protected TextView mDay;
	protected TextView mMonthYear;

	/**
	 * Kept for setSelectedDisplay, because a plain background color cannot follow the selected
	 * state the way the text color lists do.
	 */
	private int mCellBackgroundColor;
	private int mCellSelectedBackgroundColor;

	public EventListExpandableDateCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.event_list_expand_date_cell, mContent, true);
	}


	public EventListExpandableDateCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.event_list_expand_date_cell, mContent, true);
	}


	public EventListExpandableDateCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.event_list_expand_date_cell, mContent, true);
	}


	public void initUI(
			Typeface numberDayFont, int monthYearColor, int monthYearSelectedColor,
			Typeface monthYearFont, int numberDayColor, int numberDaySelectedColor,
			int cellBackgroundColor, int cellSelectedBackgroundColor, 
			int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor){

		super.initUI(borderColor,dividerType,dividerColor);

		mNumber = (TextView) findViewById(com.obvizo.v2.R.id.event_number_day);
		mDay = (TextView) findViewById(com.obvizo.v2.R.id.event_day);
		mMonthYear = (TextView) findViewById(com.obvizo.v2.R.id.event_month_year);
		
		int padding = getResources().getDimensionPixelOffset(R.dimen.event_expandable_date_cell_padding);
		// The same padding on all four sides, read as a pixel offset from dimens.
		setCustomPadding(padding, padding, padding, padding);
		

		mCellBackgroundColor = cellBackgroundColor;
		mCellSelectedBackgroundColor = cellSelectedBackgroundColor;
		setBackgroundColor(cellBackgroundColor);

		// ColorStateList uses the first matching state set, so a text that is not selected takes
		// the first color and a selected one the second.
		ColorStateList colorStateMonthYear = new ColorStateList(
				new int[][]{
						new int[]{-android.R.attr.state_selected},
						new int[]{android.R.attr.state_selected}
				},
				new int[]{
						monthYearColor,
						monthYearSelectedColor,
				}
				);

		// Day number and weekday share this list, so they always change color together.
		ColorStateList colorStateNumberDay = new ColorStateList(
				new int[][]{
						new int[]{-android.R.attr.state_selected},
						new int[]{android.R.attr.state_selected}
				},
				new int[]{
						numberDayColor,
						numberDaySelectedColor,
				}
				);

		mNumber.setTextColor(colorStateNumberDay);
		mNumber.setTypeface(numberDayFont);
		mDay.setTextColor(colorStateNumberDay);
		mDay.setTypeface(numberDayFont);
		mMonthYear.setTextColor(colorStateMonthYear);
		mMonthYear.setTypeface(monthYearFont);
	}

	public void refresh(String date, boolean selected) {
		mNumber.setText(Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_dd, date));
		// WordUtils.capitalize uppercases the first letter of each whitespace-separated word, so a
		// formatted "monday" becomes "Monday".
		mDay.setText(WordUtils.capitalize(Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_EEEE, date)));
		mMonthYear.setText(WordUtils.capitalize(Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7, date)));

		setSelectedDisplay(selected);
	}

	private void setSelectedDisplay(boolean selected) {
		// setSelected on each text makes its color list pick the selected or the normal color.
		mNumber.setSelected(selected);
		mDay.setSelected(selected);
		mMonthYear.setSelected(selected);
		setBackgroundColor(selected?mCellSelectedBackgroundColor:mCellBackgroundColor);
	}
}
