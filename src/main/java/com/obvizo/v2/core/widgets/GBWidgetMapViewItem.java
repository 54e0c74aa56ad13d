/*
 * Adds to the widget row the map's place rows and the map's height. Both are set through a builder
 * that fills a GBWidgetMapViewItem by way of the parent builder's protected constructor.
 */
package com.obvizo.v2.core.widgets;

import java.util.List;

/**
 * The row of a map-view widget: the places it shows (GBWidgetMap items) and its height.
 */
public class GBWidgetMapViewItem extends GBWidgetItem {

	/**
	 * Kept as given by the builder, not copied.
	 */
	private List<GBWidgetItem> mWidgetItems;
	private int mWidgetHeight;

	public List<GBWidgetItem> getWidgetItemsList() {
		return mWidgetItems;
	}

	public int getWidgetHeight() {
		return mWidgetHeight;
	}

	public static class Builder extends GBWidgetItem.Builder {

		public Builder(String widgetId, int typeCode) {
			super(new GBWidgetMapViewItem(), widgetId, typeCode);
		}

		/**
		 * Returns this subclass Builder so map setters chain; the parent's setters return
		 * GBWidgetItem.Builder, so map setters have to come first in a chain.
		 */
		public Builder setWidgetItemsList(List<GBWidgetItem> items) {
			((GBWidgetMapViewItem) mWidgetItem).mWidgetItems = items;
			return this;
		}

		public Builder setWidgetHeight(int height) {
			((GBWidgetMapViewItem) mWidgetItem).mWidgetHeight = height;
			return this;
		}
	}
}
