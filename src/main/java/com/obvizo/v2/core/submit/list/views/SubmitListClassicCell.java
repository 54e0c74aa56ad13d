/*
 * Inflates the cell layout once, in the constructor. initUI then colours the background, four
 * borders and divider, paints the icon, and fills the title and subtitle from the section's
 * service settings; it also stores the section, service index and submit type.
 * setUpTheRightOnClickListener reads those stored values at tap time to start the form, so initUI
 * must have run before the first tap. showBorders and showDivider let callers hide each border and
 * the divider.
 */
package com.obvizo.v2.core.submit.list.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.submit.detail.activities.AbstractSubmitDetailActivity;
import com.obvizo.v2.core.submit.detail.activities.SubmitDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

/**
 * One submit service of the list: an icon, a divider, the service's title and subtitle, inside
 * borders. A tap opens the service's form.
 */
public class SubmitListClassicCell extends RelativeLayout {

	/**
	 * Set by initUI and read only when the cell is tapped.
	 */
	private String mSectionId;
	private int mServiceIndex;
	private String mSubmitType;

	public SubmitListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.submit_list_classic_cell, this, true);
	}

	/**
	 * Styles the cell; texture (may be null) or else buttonsColor paints the icon.
	 */
	public void initUI(Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
			int backgroundColor, int borderColor, String submitType, SettingsConstants.SeparatorType dividerType, int dividerColor,
			String sectionId, int serviceIndex, Bitmap texture, int buttonsColor, boolean isRtl) {
		mSectionId = sectionId;
		mServiceIndex = serviceIndex;
		mSubmitType = submitType;
		setBackgroundColor(backgroundColor);
		// All four borders get the same colour; showBorders separately decides which of them show.
		for (int id : new int[] {com.obvizo.v2.R.id.cell_border_top, com.obvizo.v2.R.id.cell_border_bottom, com.obvizo.v2.R.id.cell_border_left, com.obvizo.v2.R.id.cell_border_right})
			findViewById(id).setBackgroundColor(borderColor);
		findViewById(com.obvizo.v2.R.id.submit_cell_divider).setBackground(UiUtils.getListSeparator(getContext(), dividerType, dividerColor));

		// The icon drawable is turned into a bitmap so it can serve as the base for the textured
		// or coloured copy.
		Bitmap icon = UiUtils.drawableToBitmap(getContext().getDrawable(R.drawable.submit_icon));
		((ImageView) findViewById(com.obvizo.v2.R.id.submit_cell_icon)).setImageBitmap(UiUtils.createTexturedOrColoredBitmap(icon, texture, buttonsColor));

		// Right-to-left layouts align both texts to the right; otherwise they are centred.
		int gravity = isRtl ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		// Title and subtitle are looked up by section id and service index, so service 2 of a
		// section shows that service's own texts.
		setText(com.obvizo.v2.R.id.submit_cell_title, Settings.getGbsettingsSectionsServicesTitle(sectionId, serviceIndex), titleTypeface, titleSize, titleColor, gravity);
		setText(com.obvizo.v2.R.id.submit_cell_subtitle, Settings.getGbsettingsSectionsServicesSubtitle(sectionId, serviceIndex), subtitleTypeface, subtitleSize, subtitleColor, gravity);
	}

	/**
	 * Size is applied in sp, so a size of 14 becomes 14sp and scales with the user's font setting.
	 */
	private void setText(int id, String text, Typeface typeface, int size, int color, int gravity) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		view.setTypeface(typeface);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		view.setTextColor(color);
		view.setGravity(gravity);
	}

	/**
	 * GONE removes a border's space entirely, so a hidden edge leaves no gap.
	 */
	public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
		findViewById(com.obvizo.v2.R.id.cell_border_left).setVisibility(left ? VISIBLE : GONE);
		findViewById(com.obvizo.v2.R.id.cell_border_top).setVisibility(top ? VISIBLE : GONE);
		findViewById(com.obvizo.v2.R.id.cell_border_right).setVisibility(right ? VISIBLE : GONE);
		findViewById(com.obvizo.v2.R.id.cell_border_bottom).setVisibility(bottom ? VISIBLE : GONE);
	}

	public void showDivider(boolean show) {
		// INVISIBLE, unlike the borders' GONE, keeps the divider's space, so hiding it does not
		// shift the icon or texts.
		findViewById(com.obvizo.v2.R.id.submit_cell_divider).setVisibility(show ? VISIBLE : INVISIBLE);
	}

	/** A tap opens the form of this cell's service. */
	public void setUpTheRightOnClickListener() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three extras use the keys AbstractSubmitDetailActivity declares, with the
				// values initUI stored. A cell never given initUI sends a null section and type
				// and index 0.
				Intent intent = new Intent(getContext(), SubmitDetailClassicActivity.class);
				intent.putExtra(AbstractSubmitDetailActivity.EXTRA_SECTION_ID, mSectionId);
				intent.putExtra(AbstractSubmitDetailActivity.EXTRA_SERVICE_INDEX, mServiceIndex);
				intent.putExtra(AbstractSubmitDetailActivity.EXTRA_SUBMIT_TYPE, mSubmitType);
				getContext().startActivity(intent);
			}
		});
	}
}
