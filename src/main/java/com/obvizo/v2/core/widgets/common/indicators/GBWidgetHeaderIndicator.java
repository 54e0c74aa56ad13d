/*
 * Binds a widget's header row. It creates a bare WHeaderCell, gives it UI values built by
 * WidgetHeaderUIParameters for the section, and on each refresh writes the header title into the
 * cell's title view. The title is read from the widget settings.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;

/**
 * The header row above a widget: the widget's header title.
 */
public class GBWidgetHeaderIndicator extends WidgetBaseIndicator {

	public GBWidgetHeaderIndicator(GBWidgetItem item) {
		super(item);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WHeaderCell(context);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
		super.refreshCell(holder, adapter, p, position, colPos);
		// The title is keyed by the widget id, not taken from the row's item, so every header row
		// of one widget shows the same text. The cast relies on the holder's view being the
		// WHeaderCell made by getViewCell.
		bindText(((WHeaderCell) holder.itemView).mTitle, WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId()));
	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		return generate(new WidgetHeaderUIParameters(), sectionId);
	}
}
