/*
 * A ScrollView that forwards every scroll change to the callbacks added with
 * addOnScrollChangedCallback, reusing ObservableWebView's callback interface so the same listener
 * fits either view.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports its scroll position to callbacks, like ObservableWebView.
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * Kept in order of addition; nothing here removes a callback, and one added twice is called
	 * twice.
	 */
	private final List<ObservableWebView.OnScrollChangedCallback> mOnScrollChangedCallbacks = new ArrayList<>();

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnScrollChangedCallback(ObservableWebView.OnScrollChangedCallback callback) {
		mOnScrollChangedCallbacks.add(callback);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after super, so callbacks see the view once the platform has handled the scroll.
		for (ObservableWebView.OnScrollChangedCallback callback : mOnScrollChangedCallbacks) {
			callback.onScroll(l, t, oldl, oldt);
		}
	}
}
