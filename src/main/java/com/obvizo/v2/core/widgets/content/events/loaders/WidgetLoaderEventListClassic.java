/*
 * Turns a list of content items into the rows of a classic event list widget. Items pass through
 * filterOldEvents and are cut to mNbItems. Each GBEvent among them becomes a GBWidgetEvent of type
 * EVENT_LIST_CLASSIC in mWidgetItems, then notifyDataRefreshed runs. Tapping a row opens the event
 * detail screen at that row's position with a lateral forward animation.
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

public class WidgetLoaderEventListClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListClassic() {
    }

    public WidgetLoaderEventListClassic(final Context context, final String widgetId,
            final WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {
        List<GBItem> upcomingEvents = filterOldEvents(data);

        // Copies the first min(size, mNbItems) entries into a new ArrayList, so the click
        // listeners keep their own list instead of a subList view. With 7 events and mNbItems 5,
        // items holds entries 0 to 4; a negative mNbItems makes subList throw.
        final ArrayList<GBItem> items = new ArrayList<>(upcomingEvents.subList(0,
                Math.min(upcomingEvents.size(), mNbItems)));

        // Cleared first so a second call replaces the rows instead of adding to them.
        mWidgetItems.clear();
        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < items.size() && i < mNbItems; i++) {

            if (items.get(i) instanceof GBEvent) {
                final GBEvent eventItem = (GBEvent) items.get(i);

                // Final copy of i for the listener; it counts skipped non-GBEvent entries, so it
                // matches the index in items handed to createEventDetailIntent.
                final int itemPosition = i;

                // Top border and margin go only on index 0, and only with the header off; bottom
                // ones go on the last index of items. With 3 events and the header on, only row 2
                // gets borders or margins.
                mWidgetItems.add(
                        new GBWidgetEvent.Builder(mWidgetId, WidgetFactory.EVENT_LIST_CLASSIC)
                                .setGBEvent(eventItem)
                                .setSpanWidth(1)
                                .setId(eventItem.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0 && !headerEnabled)
                                .setShowBorderBottom(i == (items.size() - 1))
                                .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                                .setShoulApplyMarginBottom(i == (items.size() - 1))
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
