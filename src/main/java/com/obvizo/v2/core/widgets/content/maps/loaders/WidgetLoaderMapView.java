/*
 * Builds one map-view widget item from a content list capped at mNbItems, with one child item for
 * each map place in that list. Entries that are not GBMaps are skipped. Each child's click
 * listener opens a detail screen, passing the capped list and the child's index in it. If no place
 * is found, mWidgetItems stays empty, but notifyDataRefreshed is still called so listeners see the
 * refresh.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetFactory;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapView extends WidgetLoaderMapBase {

    public WidgetLoaderMapView(Context context, String widgetId,
            WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(
            List<GBItem> unlimitedDataList) {
        // Copies at most mNbItems entries into a new list so later changes to the source list do
        // not reach the click listeners, which keep this list. For example, 10 items with mNbItems
        // 4 keep entries 0 to 3, and 3 items with mNbItems 4 keep all 3.
        final List<GBItem> dataList = new ArrayList<GBItem>(unlimitedDataList.subList(0, Math.min(unlimitedDataList.size(), mNbItems)));
        
        // Cleared first so a refresh replaces the previous items instead of appending to them.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> items = new ArrayList<GBWidgetItem>();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            // A final copy of i, because the anonymous click listener cannot capture the changing
            // loop variable.
            final int itemPosition = i;
            // Borders and click positions use indexes in dataList, not in items. If entry 0 is not
            // a map, no child gets a top border, and the passed position still counts the skipped
            // entries.
            if (dataList.get(i) instanceof GBMaps) {
                GBMaps place = (GBMaps) dataList.get(i);
                items.add(new GBWidgetMap.Builder(mWidgetId, WidgetFactory.MAP_VIEW)
                    .setPlace(place)
                    .setId(place.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(i == 0)
                    .setShowBorderBottom(i == dataList.size() -1)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole capped list with the tapped entry's index, not just
                            // the tapped place.
                            Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, dataList, itemPosition, mContext);
                            startActivityWithAnim(intent,
                                          R.anim.activity_forward_enter_lateral_animation, 
                                          R.anim.activity_forward_exit_lateral_animation);
                        }
                    }).build());
            }
        }
        
        // Adds the wrapper only when at least one place was found, so an empty list produces no
        // map view at all.
        if (!items.isEmpty()) {
            mWidgetItems.add(new GBWidgetMapViewItem.Builder(mWidgetId,
                    WidgetFactory.MAP_VIEW)
                    .setWidgetItemsList(items)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_MAPVIEW")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }
        
        // Runs even when the list held no places and mWidgetItems is empty.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

}
