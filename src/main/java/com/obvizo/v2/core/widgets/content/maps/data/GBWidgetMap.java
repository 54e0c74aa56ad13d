/*
 * Wraps a place as a widget row. The Builder creates a GBWidgetMap for a widget id and type code
 * and stores the place as its item, which getPlace casts back to GBMaps.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget row showing a place.
 */
public class GBWidgetMap extends GBWidgetItem {

	public GBMaps getPlace() {
		return (GBMaps) mItem;
	}

	public static class Builder extends GBWidgetItem.Builder {

		public Builder(String widgetId, int typeCode) {
			super(new GBWidgetMap(), widgetId, typeCode);
		}

		public Builder setPlace(GBMaps place) {
			setItem(place);
			return this;
		}
	}
}
