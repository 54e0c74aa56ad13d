/*
 * Wraps an event as a widget row. The Builder creates a GBWidgetEvent for a widget id and type
 * code and stores the event as its item, which getGBEvent casts back.
 */
package com.obvizo.v2.core.widgets.content.events.data;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget row showing an event.
 */
public class GBWidgetEvent extends GBWidgetItem {

	public GBEvent getGBEvent() {
		return (GBEvent) mItem;
	}

	public static class Builder extends GBWidgetItem.Builder {

		public Builder(String widgetId, int typeCode) {
			super(new GBWidgetEvent(), widgetId, typeCode);
		}

		public Builder setGBEvent(GBEvent event) {
			setItem(event);
			return this;
		}
	}
}
