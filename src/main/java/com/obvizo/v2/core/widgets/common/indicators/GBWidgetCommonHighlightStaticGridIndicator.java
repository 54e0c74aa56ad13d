/*
 * Builds and refreshes the highlight static grid cell for one widget item inside a recycler
 * adapter. getViewCell creates the cell and initCell applies fonts and the overlay once. On each
 * bind, refreshCell fills the title, description and background bitmap from the parameters that
 * getUIParameters builds. It then sets side padding by column and sizes the background image by
 * the widget's span width. refreshCell casts its parameters to WHighlightStaticGridUIParameters,
 * so the adapter must pass the object from getUIParameters.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell;
import com.obvizo.zicabazac.R;

/**
 * Widget indicator driving the highlighted static grid cell creation and ui features
 *
 * @file GBWidgetCommonHighlightStaticGridIndicator.java
 * @ingroup Widgets
 * @ingroup Indicators
 */
public class GBWidgetCommonHighlightStaticGridIndicator extends WidgetBaseIndicator {

    /**
     * Class constructor
     * @param baseObjectData
     *         the widget details
     */
    public GBWidgetCommonHighlightStaticGridIndicator(GBWidgetItem baseObjectData) {
        super(baseObjectData);
    }

    @Override
    public View getViewCell(Context context, ViewGroup vParent) {
        // vParent is not used; the cell inflates its own layout into its content container.
        return new WCommonHighlightStaticGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        // itemView must be the cell that getViewCell created, or the cast fails.
        WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
        cell.initUI(((WidgetCommonBaseUIParameters) uiParams));
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int adapterPosition, int colPos) {
        // The base refresh runs first, so the padding and sizing below are applied after whatever
        // it sets.
        super.refreshCell(holder, adapter, uiParameters, adapterPosition, colPos);

        WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
        // uiParameters is expected to be the object returned by getUIParameters for this
        // indicator.
        WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters uiParams = (WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters) uiParameters;

        cell.getViewTextTitle().setText(uiParams.mTitle);
        cell.getViewTextSubtitle().setText(uiParams.mDescription);
        // The background setting string is used as the key for DataManager's settings bitmap.
        cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(uiParams.mCellBackgroundImage));

        int margin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
        // With a bottom border shown the cell gets no bottom padding, otherwise the highlight
        // bottom margin dimension is used.
        int marginBottom = getObjectData().showBorderBottom() ? 0 :  cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // Column 0 gets padding only on its right, and only when the span width is not 1. Other
        // columns get it only on their left. With a margin of 8px, two cells side by side end up
        // 16px apart, and a full-width cell in column 0 gets no side padding.
        if (colPos==0) {
            cell.getWidgetContent().setPadding(0, 0, getObjectData().getSpanWidth()==1?0:margin, marginBottom);
        } else {
            cell.getWidgetContent().setPadding(margin, 0, 0, marginBottom);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cell.getViewImageBackground().getLayoutParams();

        // Full screen width in pixels is the base for the single-span image height.
        int width = UiUtils.getScreenWidth(GBApplication.getAppContext());
        // Span width 1 turns off square sizing and fixes the height at half the screen width, so
        // 1080px gives 540px. Layout params are only reassigned when the height differs, which
        // avoids a layout pass on each rebind.
        if (getObjectData().getSpanWidth() == 1) {

            cell.getViewImageBackground().setSquareSizeEnabled(false);
            if (params.height != width/2) {
                params.height = width / 2;
                cell.getViewImageBackground().setLayoutParams(params);
            }

        } else {

            // Square sizing is enabled only in the branch where the height was not yet
            // WRAP_CONTENT. If params already wrap their content, setSquareSizeEnabled is not
            // called again.
            if (params.height != RelativeLayout.LayoutParams.WRAP_CONTENT) {
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(params);
            }

        }

        manageMargins(cell, uiParameters, colPos, 2, false);
    }

    @Override
    public WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters getUIParameters(String sectionId) {
        // Create the uiParameters for the widget item
        WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters uiParams = new WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters();
        // A fresh parameter object is built on each call and filled from the settings for this
        // widget id.
        return uiParams.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
