/*
 * Builds and refreshes the highlight static unegrid cell for one widget item inside a recycler
 * adapter. getViewCell creates the cell and initCell styles it once. refreshCell then fills the
 * title, description and background bitmap on each bind from the parameters built by
 * getUIParameters. Unlike the grid indicator, it applies no side padding and no image resizing.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticUneGridCell;
import com.obvizo.zicabazac.R;

/**
 * Widget indicator driving the highlighted static unegrid cell creation and ui features
 *
 * @file GBWidgetCommonHighlightStaticUneGridIndicator.java
 * @ingroup Widgets
 * @ingroup Indicators
 */
public class GBWidgetCommonHighlightStaticUneGridIndicator extends WidgetBaseIndicator {

    /**
     * Class constructor
     * @param baseObjectData
     *         the widget details
     */
    public GBWidgetCommonHighlightStaticUneGridIndicator(GBWidgetItem baseObjectData) {
        super(baseObjectData);
    }

    @Override
    public View getViewCell(Context context, ViewGroup vParent) {
        // vParent is ignored; the new cell inflates its own layout.
        return new WCommonHighlightStaticUneGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        // itemView must be a WCommonHighlightStaticUneGridCell, as created by getViewCell.
        WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
        cell.initUI(((WidgetCommonBaseUIParameters) uiParams));
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int adapterPosition, int colPos) {
        // Base refresh runs before the cell content is filled.
        super.refreshCell(holder, adapter, uiParameters, adapterPosition, colPos);

        WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
        // The adapter must pass the object returned by getUIParameters, or this cast throws
        // ClassCastException.
        WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters uiParams = (WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters) uiParameters;

        cell.getViewTextTitle().setText(uiParams.mTitle);
        cell.getViewTextSubtitle().setText(uiParams.mDescription);
        // The background image setting string serves as the DataManager settings bitmap key.
        cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(uiParams.mCellBackgroundImage));

        // A shown bottom border means zero bottom padding, otherwise the highlight bottom margin
        // dimension is used.
        int marginBottom = getObjectData().showBorderBottom() ? 0 :  cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // Only the bottom padding is set; left, top and right are forced to 0 whatever the column.
        cell.getWidgetContent().setPadding(0, 0, 0, marginBottom);

        manageMargins(cell, uiParameters, colPos, 2, false);
    }

    @Override
    public WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters getUIParameters(String sectionId) {
        // Create the uiParameters for the widget item
        WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters uiParams = new WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters();
        // Creates a new parameter object per call, filled from this widget's settings.
        return uiParams.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
