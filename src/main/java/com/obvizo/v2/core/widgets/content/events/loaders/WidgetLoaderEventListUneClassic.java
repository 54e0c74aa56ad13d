/*
 * Rebuilds the rows of an event list widget from a list of content items. The list returned by
 * filterOldEvents is cut to mNbItems entries, each GBEvent becomes a GBWidgetEvent in
 * mWidgetItems, and notifyDataRefreshed is called after the loop. Each row's click listener
 * captures the shared items list and its own index, then opens the event detail screen with a
 * lateral forward animation.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetFactory;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Event list where the first row is built with WidgetFactory.EVENT_LIST_UNE and every later row
 * with WidgetFactory.EVENT_LIST_CLASSIC. All other row rules match the classic list.
 */
public class WidgetLoaderEventListUneClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListUneClassic() {
    }

    public WidgetLoaderEventListUneClassic(final Context context, final String widgetId,
                                           final WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {
        List<GBItem> upcomingEvents = filterOldEvents(data);

        // New ArrayList holding at most mNbItems leading entries, detached from the subList view
        // the listeners would otherwise share. For 10 events and mNbItems 3, rows 0 to 2 are
        // built; mNbItems 0 gives no rows, and a negative value makes subList throw.
        final ArrayList<GBItem> items = new ArrayList<>(upcomingEvents.subList(0,
                Math.min(upcomingEvents.size(), mNbItems)));

        // Cleared before the loop so calling this again replaces rows rather than appending.
        mWidgetItems.clear();
        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++) {

            // Non-GBEvent entries are skipped but keep their index. If entry 0 is skipped, no row
            // is built with EVENT_LIST_UNE.
            if (items.get(i) instanceof GBEvent) {
                final GBEvent eventItem = (GBEvent) items.get(i);

                // The loop index changes on each pass, so the listener captures this final copy.
                final int itemPosition = i;
                // The type is chosen by index, not by row count. Index 0 always gets
                // EVENT_LIST_UNE, and gets the top border and margin only with the header off; the
                // last index of items gets the bottom border and margin. For 4 events, row 0 is
                // UNE and rows 1 to 3 are classic, with row 3 bordered at the bottom.
                // isUnderNavbarEnabled is also asked per index.
                mWidgetItems.add(
                        new GBWidgetEvent.Builder(mWidgetId,
                                i == 0 ? WidgetFactory.EVENT_LIST_UNE : WidgetFactory.EVENT_LIST_CLASSIC)
                                .setGBEvent(eventItem)
                                .setSpanWidth(1)
                                .setId(eventItem.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0 && !headerEnabled)
                                .setShowBorderBottom(i == (items.size() - 1))
                                .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                                .setShoulApplyMarginBottom(i == (items.size() - 1))
                                .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(
                                                mParentSectionWidgetId, items, itemPosition, mContext);
                                        startActivityWithAnim(intent,
                                                R.anim.activity_forward_enter_lateral_animation,
                                                R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build());
            }
        }

        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
