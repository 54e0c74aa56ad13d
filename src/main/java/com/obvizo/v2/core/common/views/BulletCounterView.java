package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small round badge showing a count (e.g. the items in the bag). It hides itself at 0.
 */
public class BulletCounterView extends TextView {

	public BulletCounterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public BulletCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * @param textSize the count's size in pixels
	 */
	public void initUI(int textSize, int textColor, int backgroundColor) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setTextColor(textColor);
		GradientDrawable bullet = new GradientDrawable();
		bullet.setShape(GradientDrawable.OVAL);
		bullet.setColor(backgroundColor);
		setBackground(bullet);
		// Padding and size scale with the text: 30 px text gives 10 px side padding and a 48 px
		// minimum width and height.
		setPadding(textSize / 3, 0, textSize / 3, 0);
		setMinWidth(Math.round(textSize * 1.6f));
		// The minimum height equals the minimum width, so one digit sits in a circle and longer
		// counts widen it into an oval.
		setMinHeight(getMinWidth());
	}

	/**
	 * Shows the count, or hides the badge at 0 or less unless showZero.
	 */
	public void setBulletValue(int value, boolean showZero) {
		// The text is set even when the badge is hidden, so it is current if showZero later shows
		// it.
		setText(String.valueOf(value));
		setVisibility(value > 0 || showZero ? VISIBLE : GONE);
	}
}
