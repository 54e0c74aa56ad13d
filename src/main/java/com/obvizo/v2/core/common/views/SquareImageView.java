/*
 * While square sizing is on, which it is by default, the width spec is also used as the height
 * spec, so the height follows the width; with it off the view measures like a plain ImageView.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as tall as it is wide, unless square sizing is turned off.
 */
public class SquareImageView extends ImageView {

	private boolean mSquareSizeEnabled = true;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSquareSizeEnabled(boolean enabled) {
		mSquareSizeEnabled = enabled;
		// The flag is read only in onMeasure, so a new layout pass is requested for the change to
		// show.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, mSquareSizeEnabled ? widthMeasureSpec : heightMeasureSpec);
	}
}
