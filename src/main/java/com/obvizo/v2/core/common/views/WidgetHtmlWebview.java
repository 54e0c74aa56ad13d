/*
 * Lets a WebView stop scrolling its own page: with scrolling off, setScrollEnabled hides both
 * scrollbars and onTouchEvent declines every drag step.
 */
package com.obvizo.v2.core.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView of the html widget, whose own scrolling can be turned off so the list scrolls instead.
 */
public class WidgetHtmlWebview extends WebView {

	private boolean mScrollEnabled = true;

	public WidgetHtmlWebview(Context context) {
		super(context);
	}

	public WidgetHtmlWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {
		mScrollEnabled = enabled;
		setVerticalScrollBarEnabled(enabled);
		setHorizontalScrollBarEnabled(enabled);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Moves return false before WebView sees them, so a drag doesn't scroll the page. Down, up
		// and other actions still reach super, so taps keep reaching the page.
		if (!mScrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
