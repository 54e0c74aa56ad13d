/*
 * List cell for the HTML widget. Each constructor inflates the custom cell layout into the base
 * cell's content container. The findViews override stores the web view that getWebView hands to
 * the indicator, and getWebView returns null until that hook has run.
 */
package com.obvizo.v2.core.widgets.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WHtmlClassicCell extends WidgetCommonCell {

	private WidgetHtmlWebview mWebview;

	public WHtmlClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_custom_cell, mContent, true);
	}

	public WHtmlClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_custom_cell, mContent, true);
	}

	public WHtmlClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_custom_cell, mContent, true);
	}

	public WidgetHtmlWebview getWebView() {
		return mWebview;
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParams) {
		super.initUI(uiParams);
	}

	@Override
	protected void findViews() {
		// The view id comes from the core R class, not the app's R used for the layout.
		mWebview = (WidgetHtmlWebview) findViewById(com.obvizo.v2.R.id.widget_custom_webview);
	}

	/**
	 * Adds no fields; the override only narrows the return type so callers get this class back
	 * without a cast.
	 */
	public static class WCustomUIParameters extends WidgetCommonBaseUIParameters {

		@Override
		public WCustomUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			return this;
		}
	}
}
