/*
 * Lays out one menu entry in code from its parameter object. The row holds a padded white label on
 * a rounded background, then a 40dp FloatingButtonView, aligned to the end.
 * setOnEntryClickListener gives both children the same listener, so a tap on either counts as one
 * target.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * One entry of a floating button menu: a label beside a small floating button.
 */
public class FloatingButtonSecondaryContainerView extends LinearLayout {

	/**
	 * Semi-transparent black, used when the parameters pass -1.
	 */
	private static final int DEFAULT_LABEL_BACKGROUND = 0x99000000;

	private final TextView mLabel;
	private final FloatingButtonView mButton;

	public FloatingButtonSecondaryContainerView(Context context, FloatingButtonSecondaryUIParameters parameters) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

		// One 6dp unit sets the spacing. Label padding is 12dp sideways and 6dp vertically, the
		// corner radius is 6dp, and 12dp separates the label from the button.
		int padding = UiUtils.convertDpToPixel(6, context);
		mLabel = new TextView(context);
		mLabel.setText(parameters.mLabel);
		mLabel.setTextColor(Color.WHITE);
		mLabel.setPadding(padding * 2, padding, padding * 2, padding);
		GradientDrawable labelBackground = new GradientDrawable();
		// -1 selects the default. Because -1 is also 0xFFFFFFFF as an ARGB int, opaque white
		// always maps to the default.
		labelBackground.setColor(parameters.mLabelBackgroundColor == -1 ? DEFAULT_LABEL_BACKGROUND : parameters.mLabelBackgroundColor);
		labelBackground.setCornerRadius(padding);
		mLabel.setBackground(labelBackground);
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.rightMargin = padding * 2;
		addView(mLabel, labelParams);

		mButton = new FloatingButtonView(context);
		mButton.initUI(parameters.mButtonParameters);
		// 40dp matches the entry size that FloatingButtonContainerView uses to centre entries
		// under its 56dp main button.
		int size = UiUtils.convertDpToPixel(40, context);
		addView(mButton, new LayoutParams(size, size));
	}

	/** A tap on the label or on the button. */
	public void setOnEntryClickListener(OnClickListener listener) {
		mLabel.setOnClickListener(listener);
		mButton.setOnClickListener(listener);
	}

	/**
	 * A menu entry: its label, the label's background colour (-1: the default dark one) and its
	 * button.
	 */
	public static class FloatingButtonSecondaryUIParameters {
		public final String mLabel;
		public final int mLabelBackgroundColor;
		public final FloatingButtonView.FloatingButtonUIParameters mButtonParameters;

		public FloatingButtonSecondaryUIParameters(String label, int labelBackgroundColor, FloatingButtonView.FloatingButtonUIParameters buttonParameters) {
			mLabel = label;
			mLabelBackgroundColor = labelBackgroundColor;
			mButtonParameters = buttonParameters;
		}
	}
}
