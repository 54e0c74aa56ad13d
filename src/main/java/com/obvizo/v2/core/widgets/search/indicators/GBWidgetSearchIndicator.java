/*
 * Connects the search widget to a recycler list and opens the search screen from it. getViewCell
 * creates a WSearchCell, initCell styles it with WSearchUIParameters, and refreshCell applies
 * borders and margins and sets click and key listeners on that cell. Tapping the icon or releasing
 * Enter in the field calls openSearchSection. That method reads the section id and typed keyword
 * from the cell and starts SearchActivityClassic with a lateral transition. getUIParameters builds
 * the parameters from the section id and this widget's id.
 */
package com.obvizo.v2.core.widgets.search.indicators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;
import com.obvizo.zicabazac.R;

public class GBWidgetSearchIndicator extends WidgetBaseIndicator {

    private static final String TAG = "GBWidgetSearchIndicator";

    public GBWidgetSearchIndicator(GBWidgetItem widgetData) {
        super(widgetData);
    }

    @Override
    public View getViewCell(Context context, ViewGroup root) {
        return new WSearchCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters cellParams) {
        // Both casts assume the holder was created by getViewCell and the parameters by
        // getUIParameters; anything else throws ClassCastException.
        WSearchCell.WSearchUIParameters params = (WSearchCell.WSearchUIParameters) cellParams;
        WSearchCell cell = (WSearchCell) holder.itemView;
        cell.initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters cellParams, int position,
                            int colPos) {
        super.refreshCell(holder, adapter, cellParams, position, colPos);

        final WSearchCell cell = (WSearchCell) holder.itemView;

        // Borders and margins are recomputed on every bind, so a recycled cell picks up the
        // settings for its new position and column.
        manageBorders(cell, cellParams);
        manageMargins(cell, cellParams, colPos, 1, true);

        //--------------------------------------------------------------------------------------------|
        // LISTENERS__________________________________________________________________________________|

        cell.getSearchIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchSection(cell);
            }
        });

        cell.getSearchField().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the release of Enter triggers the search, so one key press opens the screen
                // once and not for both the down and up events.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    openSearchSection(cell);

                    return true;
                }
                // Any other key, and the Enter press event, is not consumed, so the field handles
                // typing normally.
                return false;
            }
        });
    }

    private void openSearchSection(WSearchCell cell) {

        // Focus is dropped before leaving so the field does not keep focus after the search screen
        // opens.
        cell.getSearchField().clearFocus();

        // Nothing happens unless the cell sits in an Activity and has a valid section id; either
        // failing means the tap or Enter press is ignored.
        if (cell.getContext() instanceof Activity && Utils.isStringValid(cell.getSectionId())) {

            String keyword = cell.getSearchField().getText().toString();

            // Open the search activity
            Intent intent = new Intent(cell.getContext(), SearchActivityClassic.class);
            // The search screen receives the section id and the current text under the keys
            // "sectionId" and "keyword"; the text may be empty if nothing was typed.
            intent.putExtra("sectionId", cell.getSectionId());
            intent.putExtra("keyword", keyword);

            startActivityWithAnim(cell.getContext(), intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    /**
     * A null context starts nothing. For a context that is not an Activity, Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity, and the transition animation can only be
     * overridden on an Activity.
     */
    private static void startActivityWithAnim(Context context, Intent intent, int animEnter, int animExit){
        if (context == null) return;
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // overridePendingTransition has to follow startActivity so the enter and exit animations
        // apply to this launch.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(animEnter, animExit);
        }
    }

    @Override
    public WSearchCell.WSearchUIParameters getUIParameters(String sectionId) {
        WSearchCell.WSearchUIParameters params = new WSearchCell.WSearchUIParameters();
        params.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
        return params;
    }
}
