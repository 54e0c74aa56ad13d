package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView that reports its scroll position to callbacks (e.g. to collapse a navbar while the
 * content scrolls).
 */
public class ObservableWebView extends WebView {

	/** Told of each scroll change: new and old horizontal and vertical positions. */
	public interface OnScrollChangedCallback {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	/**
	 * Duplicates are not filtered: a callback added twice is called twice per scroll change.
	 */
	private final List<OnScrollChangedCallback> mOnScrollChangedCallbacks = new ArrayList<>();

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallbacks.add(callback);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Positions are in pixels. t and oldt are the vertical offsets from the top of the
		// content.
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedCallback callback : mOnScrollChangedCallbacks) {
			callback.onScroll(l, t, oldl, oldt);
		}
	}
}
