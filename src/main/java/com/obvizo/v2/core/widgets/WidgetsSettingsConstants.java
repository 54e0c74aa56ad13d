package com.obvizo.v2.core.widgets;

/**
 * The value sets of the widgets' settings.
 */
public class WidgetsSettingsConstants {

	/**
	 * Horizontal alignment of a widget's header; when a widget has none set, the header uses LEFT.
	 */
	public enum HorizontalAlign {
		LEFT, CENTER, RIGHT
	}
}
