package com.obvizo.v2.core.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * Indicator of a content widget cell whose views it binds by id: the item's title, its subtitle
 * text, its thumbnail and an extra text (a place's distance, a video's duration). An id of 0 is a
 * view the cell doesn't have.
 */
public abstract class WidgetItemIndicator extends WidgetBaseIndicator {

	/**
	 * Needs at least three ids, since the image id is read at index 2 even when it is 0.
	 */
	private final int[] mIds;

	/** @param ids the ids of the title, subtitle, image and (optional) extra views */
	public WidgetItemIndicator(GBWidgetItem item, CellMaker cell, ParametersMaker parameters, int... ids) {
		super(item, cell, parameters);
		mIds = ids;
	}

	protected CharSequence getSubtitleText() {
		return item().getSubtitle();
	}

	protected CharSequence getExtraText() {
		return null;
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int colPos) {
		super.refreshCell(holder, adapter, uiParameters, position, colPos);
		View cell = holder.itemView;
		// Only the image id is checked for 0; the title and subtitle are always looked up and
		// bound.
		bindText((TextView) cell.findViewById(mIds[0]), item().getTitle());
		bindText((TextView) cell.findViewById(mIds[1]), getSubtitleText());
		if (mIds[2] != 0) {
			bindImage((ImageView) cell.findViewById(mIds[2]), item().getThumbnail());
		}
		// The fourth id is optional. Its text comes from getExtraText, which is null unless a
		// subclass overrides it.
		if (mIds.length > 3) {
			bindText((TextView) cell.findViewById(mIds[3]), getExtraText());
		}
	}
}
