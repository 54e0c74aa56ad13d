package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Sizes shared by the widget cells.
 */
public class WidgetUtils {

	/** A card's thumbnail: half the screen under the navbar, else 16:9 of the width. */
	public static int getWidgetCardThumbnailHeight(Context context, boolean isUnderNavbar, String sectionId) {
		// Multiplying before dividing keeps integer precision: a 1080 px width gives 1080 * 9 / 16
		// = 607, with the 0.5 dropped.
		return isUnderNavbar ? UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, false, sectionId) / 2
				: UiUtils.getScreenWidth(context) * 9 / 16;
	}

	/** A split card's thumbnail: two thirds of the screen under the navbar, else 3:4 of the width. */
	public static int getWidgetCardSplitThumbnailHeight(Context context, boolean isUnderNavbar, String sectionId) {
		// For example, a 1080 px width gives 1080 * 3 / 4 = 810.
		return isUnderNavbar ? UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, false, sectionId) * 2 / 3
				: UiUtils.getScreenWidth(context) * 3 / 4;
	}
}
