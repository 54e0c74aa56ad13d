package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A widget cell that can start under the navbar (the first row of a widget section): its
 * indicator calls initUnderNavbarMode or initStandardMode on each binding.
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell {

	public WidgetUnderNavbarCommonCell(Context context) {
		super(context);
	}

	public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void initUnderNavbarMode();

	public abstract void initStandardMode();

	/** Sets the target's height: the base height, plus the status bar and navbar under navbar. */
	protected void setupUnderNavbar(View target, int baseHeightPx, boolean underNavbar) {
		// The target must already have layout params; with none this throws.
		ViewGroup.LayoutParams params = target.getLayoutParams();
		// Under the navbar, the height grows by the screen height minus what UiUtils gives for the
		// screen less the status bar. For example, base 200, screen 1920 and rest 1776 give 344.
		params.height = underNavbar ? baseHeightPx + UiUtils.getScreenHeight(getContext())
				- UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), true, false, mSectionId) : baseHeightPx;
		target.setLayoutParams(params);
	}

	/** The card's colour: the cell background, else the widget background. */
	protected int getSplitCardColor(WidgetCommonBaseUIParameters params) {
		// Transparent counts as an unset cell colour.
		return params.mCellBackgroundColor != Color.TRANSPARENT ? params.mCellBackgroundColor : params.mWidgetBackgroundColor;
	}
}
