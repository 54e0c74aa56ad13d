/*
 * Shows one legal link as a row: the item's title in the cell's text view, and a separator whose
 * visibility follows the item's bottom-border flag. The tap itself is handled by the item's click
 * listener.
 */
package com.obvizo.v2.core.widgets.legal;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;

/**
 * A legal link row: the link's title (a tap opens the link).
 */
public class GBWidgetLegalIndicator extends WidgetBaseIndicator {

	public GBWidgetLegalIndicator(GBWidgetItem item) {
		super(item, WLegalCell::new, WLegalCell.WCommerceLegalUIParameters::new);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
		super.refreshCell(holder, adapter, p, position, colPos);
		WLegalCell cell = (WLegalCell) holder.itemView;
		bindText(cell.getTextView(), item().getTitle());
		// The separator is GONE when showBorderBottom() is true and VISIBLE otherwise. It is set
		// on every refresh, so a recycled cell never keeps the previous row's state.
		cell.getSeparator().setVisibility(widgetItem.showBorderBottom() ? View.GONE : View.VISIBLE);
	}
}
