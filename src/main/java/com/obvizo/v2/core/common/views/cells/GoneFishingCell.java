package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * Placeholder shown instead of a feature's content while its addon is deactivated: a centred
 * message in the section's title font.
 */
public class GoneFishingCell extends LinearLayout {

	private GBTextView mText;

	public GoneFishingCell(Context context) {
		super(context);
		init(context);
	}

	public GoneFishingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mText = new GBTextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setText(R.string.gone_fishing_addon_text);
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param paddingTop space kept above the message (e.g. under a navbar)
	 * @param paddingBottom space kept below it
	 */
	public void initUI(Context context, int paddingTop, int paddingBottom, String sectionId) {
		int padding = context.getResources().getDimensionPixelSize(R.dimen.common_cell_padding);
		// The given space is added to the common padding at top and bottom: paddingTop 100px with
		// a 16px common padding gives 116px.
		setPadding(padding, paddingTop + padding, padding, paddingBottom + padding);
		// The colour follows the section's title font. The size is always 16sp.
		mText.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	public GBTextView getTextView() {
		return mText;
	}
}
