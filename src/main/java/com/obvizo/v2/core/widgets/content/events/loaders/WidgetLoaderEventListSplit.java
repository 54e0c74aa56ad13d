/*
 * Turns a list of content items into the rows of an event list widget whose rows use the
 * EVENT_LIST_CARD type. The filtered and truncated items each become a GBWidgetEvent in
 * mWidgetItems, and each row also gets setShouldBeginUnderNavbar from isUnderNavbarEnabled with
 * its own index. notifyDataRefreshed runs once all rows exist. A row tap opens the event detail
 * screen for that position with a lateral forward animation.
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

public class WidgetLoaderEventListSplit extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListSplit() {
    }

    public WidgetLoaderEventListSplit(final Context context, final String widgetId,
            final WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> data) {
        List<GBItem> upcomingEvents = filterOldEvents(data);

        // A new ArrayList copy of at most mNbItems leading entries, shared by every click
        // listener. 2 events with mNbItems 4 give 2 rows, and a negative mNbItems makes subList
        // throw.
        final ArrayList<GBItem> items = new ArrayList<>(upcomingEvents.subList(0,
                Math.min(upcomingEvents.size(), mNbItems)));

        // Emptied before rebuilding so rows from an earlier call don't remain.
        mWidgetItems.clear();
        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < items.size() && i < mNbItems; i++) {

            if (items.get(i) instanceof GBEvent) {
                final GBEvent eventItem = (GBEvent) items.get(i);

                // Final copy of the loop index for the anonymous listener; it stays the index in
                // items even when earlier entries were skipped.
                final int itemPosition = i;

                // Row 0 gets top border and margin only when the header is off; the row at
                // items.size() - 1 gets the bottom ones, so if that last entry is not a GBEvent,
                // no row does.
                mWidgetItems.add(
                        new GBWidgetEvent.Builder(mWidgetId, WidgetFactory.EVENT_LIST_CARD)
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
