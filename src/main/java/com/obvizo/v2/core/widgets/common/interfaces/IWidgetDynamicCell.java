package com.obvizo.v2.core.widgets.common.interfaces;

/**
 * A widget cell that adapts its layout after a new binding (told by its indicator).
 */
public interface IWidgetDynamicCell {

	/**
	 * Called once the new values are bound into the cell's views.
	 */
	void notifyDataSetChanged();
}
