package com.obvizo.v2.core.events;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity;
import com.obvizo.v2.core.events.list.views.EventListCardCell;
import com.obvizo.v2.core.events.list.views.EventListClassicCell;
import com.obvizo.v2.core.events.list.views.EventListExpandableDateCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "events" section against the stand-in backend: the agenda under its date headers, and the
 * cells of the card template (all-day, going on, past events).
 */
@RunWith(RobolectricTestRunner.class)
public class EventSectionTest {

	/** The agenda's rows once loaded: 3 day headers and the 4 events not over. */
	private static GBRecyclerView agenda(FragmentActivity[] host) throws Exception {
		Backend.start();
		host[0] = show(FragmentFactory.getSectionFragment("events", null, null));
		final GBRecyclerView list = (GBRecyclerView) host[0].findViewById(com.obvizo.v2.R.id.list);
		// The list fills asynchronously; 7 rows are 3 headers and 4 events.
		waitFor(() -> list.getAdapter().getItemCount() == 7);
		// Lay out again once the rows are in, or findViewByPosition finds none.
		tall(host[0]);
		return list;
	}

	/** Lays the screen out at 480x1600, so that the whole agenda is laid out. */
	private static void tall(Activity activity) {
		layout(activity.getWindow().getDecorView(), 480, 1600);
	}

	private static View row(GBRecyclerView list, int position) {
		// Gives null for a row that is not laid out, hence tall().
		return list.getLayoutManager().findViewByPosition(position);
	}

	@Test
	public void groupsTheEventsUnderDateHeadersAndATapOpensTheEvent() throws Exception {
		FragmentActivity[] host = new FragmentActivity[1];
		GBRecyclerView list = agenda(host);
		// Today's header (the exhibition goes on since 2020), then 5 and 31 December 2027.
		Class<?>[] rows = {EventListExpandableDateCell.class, EventListClassicCell.class, EventListExpandableDateCell.class,
				EventListClassicCell.class, EventListClassicCell.class, EventListExpandableDateCell.class, EventListClassicCell.class};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], row(list, i).getClass());
		}
		// The header of 5 December shows its day as "05".
		assertNotNull(withText(row(list, 2), "05"));
		assertNotNull(withText(row(list, 4), "Christmas lights"));
		// The fair of 2020 is over: not in the agenda.
		assertNull(withText(list, "Autumn fair"));

		row(list, 4).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EventDetailClassicActivity.class.getName(), detail.getComponent().getClassName());
		// index counts events, not rows. Row 4 is the third event (rows 1, 3, 4), so 2.
		assertEquals(2, detail.getIntExtra("index", -1));
		Activity screen = Robolectric.buildActivity(EventDetailClassicActivity.class, detail).setup().get();
		assertNotNull(withText(screen.getWindow().getDecorView(), "Christmas lights"));
		assertNotNull(withText(screen.getWindow().getDecorView(), "05/12/2027"));

		// A tap on a header folds its day, another unfolds it.
		row(list, 2).performClick();
		// Folding 5 December hides its 2 events: 7 rows become 5.
		assertEquals(5, list.getAdapter().getItemCount());
		// Lay out again so row 2 is found after the change.
		tall(host[0]);
		row(list, 2).performClick();
		assertEquals(7, list.getAdapter().getItemCount());
	}

	@Test
	public void cardsShowTheAllDayIconTheNowMentionAndTheDateOnceADay() throws Exception {
		// setSetting returns the former template; finally puts it back for the other tests.
		String former = setSetting("events", "template", "EVENT_LIST_CARD");
		try {
			FragmentActivity[] host = new FragmentActivity[1];
			GBRecyclerView list = agenda(host);
			EventListCardCell ongoing = (EventListCardCell) row(list, 1);
			EventListCardCell allDay = (EventListCardCell) row(list, 3);
			EventListCardCell evening = (EventListCardCell) row(list, 4);
			assertEquals(View.VISIBLE, withText(ongoing, "Now").getVisibility());
			assertEquals(View.VISIBLE, allDay.getAllDayIcon().getVisibility());
			assertEquals(View.GONE, ((TextView) allDay.findViewById(com.obvizo.v2.R.id.event_date_day)).getVisibility());
			assertEquals("05", ((TextView) evening.findViewById(com.obvizo.v2.R.id.event_date_day)).getText().toString());
			assertEquals(View.GONE, evening.findViewById(com.obvizo.v2.R.id.event_date_today_bullet).getVisibility());
			// The day's date shows on its first event only.
			assertEquals(View.VISIBLE, allDay.getDateContainer().getVisibility());
			// INVISIBLE, not GONE, keeps the container's space in the cell.
			assertEquals(View.INVISIBLE, evening.getDateContainer().getVisibility());
		} finally {
			setSetting("events", "template", former);
		}
	}
}
