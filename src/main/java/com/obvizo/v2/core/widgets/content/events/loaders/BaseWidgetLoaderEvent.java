package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the event widgets' loaders: they show upcoming events only.
 */
public abstract class BaseWidgetLoaderEvent extends WidgetLoader {

	public BaseWidgetLoaderEvent() {
	}

	public BaseWidgetLoaderEvent(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}

	/** The items that are not past events (ended, or started with no end, before now). */
	public static List<GBItem> filterOldEvents(List<GBItem> items) {
		// now is read once, so every item is compared to the same instant.
		Date now = new Date();
		// A new list: the order is kept, the input is left unchanged, and an empty input gives an
		// empty list.
		List<GBItem> upcoming = new ArrayList<>();
		for (GBItem item : items) {
			// Without an end date the start counts as the end. Non-events, and events with neither
			// date, are always kept.
			Date end = item instanceof GBEvent ? ((GBEvent) item).getEndDate() : null;
			if (end == null && item instanceof GBEvent) {
				end = ((GBEvent) item).getStartDate();
			}
			// An event ending exactly now is kept, since only a strictly earlier end drops it.
			if (end == null || !end.before(now)) {
				upcoming.add(item);
			}
		}
		return upcoming;
	}
}
