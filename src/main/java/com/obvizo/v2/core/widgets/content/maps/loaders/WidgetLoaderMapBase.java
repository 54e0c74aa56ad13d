/*
 * Base type of the places widgets' loaders; it passes the context, the widget id and the listener
 * on to WidgetLoader unchanged.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * Base of the places widgets' loaders.
 */
public abstract class WidgetLoaderMapBase extends WidgetLoader {

	public WidgetLoaderMapBase(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}
}
