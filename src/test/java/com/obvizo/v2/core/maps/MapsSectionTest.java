/*
 * Robolectric tests for the maps section fragment, run against the Backend that showMaps starts,
 * using the shared helpers show, waitFor, layout, withText and setSetting. showMaps waits until
 * the map panel lists two places before laying out, so each test starts with the first page
 * loaded. markers reads the place titles from the map fragment, which is a child of the pager
 * fragment. The first test walks through a page change, the map button's two scrolls and a tap
 * into the detail screen. The second test switches the template setting and restores the previous
 * value in finally.
 */
package com.obvizo.v2.core.maps;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment;
import com.obvizo.v2.core.maps.list.views.MapsListGridLeftCell;
import com.obvizo.v2.core.maps.list.views.MapsListGridRightCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "maps" section against the stand-in backend: its two pages of places beside the map
 * panel, whose markers follow the page, the button that scrolls between list and map, and the
 * grid template's cells.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsSectionTest {

	private static FragmentActivity showMaps() throws Exception {
		Backend.start();
		FragmentActivity host = show(FragmentFactory.getSectionFragment("maps", null, null));
		// Polls until the map fragment exists and holds two places; markers returns an empty list
		// while loading instead of throwing, so the wait keeps polling.
		waitFor(() -> markers(host).size() == 2);
		layout(host);
		return host;
	}

	private static List<String> markers(FragmentActivity host) {
		// Takes the first fragment of the host as the pager; the map fragment is then found among
		// the pager's child fragments by its container id.
		MapsListPagerFragment pager = (MapsListPagerFragment) host.getSupportFragmentManager().getFragments().get(0);
		MapListFragment map = (MapListFragment) pager.getChildFragmentManager().findFragmentById(com.obvizo.v2.R.id.map_container);
		List<String> titles = new ArrayList<String>();
		// Either the map fragment or its map view can still be null while the section loads; the
		// list then stays empty.
		if (map != null && map.getMapView() != null) {
			for (GBMaps place : map.getMapView().getPlaces())
				titles.add(place.getTitle());
		}
		return titles;
	}

	/** Plays the container's scroll animation to its end, as the frames of a screen would. */
	private static int scrolled(View content) {
		// getAnimation is only set once the button has started a scroll, so this helper must
		// follow a click.
		Animation scroll = content.getAnimation();
		// The call at time 0 fixes the animation's start time, and the call at 1000 ms is taken as
		// past its end, so the final scroll is applied before getScrollX is read.
		scroll.getTransformation(0, new Transformation());
		scroll.getTransformation(1000, new Transformation());
		return content.getScrollX();
	}

	private static GBRecyclerView page(FragmentActivity host, int index) {
		ViewPager pager = (ViewPager) host.findViewById(com.obvizo.v2.R.id.multicat_pager);
		// Looks up the list view inside the pager's index-th attached child.
		return (GBRecyclerView) pager.getChildAt(index).findViewById(com.obvizo.v2.R.id.list);
	}

	@Test
	public void theMarkersFollowThePageTheButtonTogglesTheMapAndATapOpensThePlace() throws Exception {
		final FragmentActivity host = showMaps();
		assertEquals("[Town hall, City park]", markers(host).toString());
		View content = host.findViewById(com.obvizo.v2.R.id.horizontal_scroll_content);
		assertEquals(0, content.getScrollX());

		((ViewPager) host.findViewById(com.obvizo.v2.R.id.multicat_pager)).setCurrentItem(1);
		// Page 1 replaces the markers with its own places in order; the wait is needed because the
		// markers reload after the page change.
		waitFor(() -> markers(host).toString().equals("[City park, River garden]"));

		View button = host.findViewById(com.obvizo.v2.R.id.map_button);
		button.performClick();
		// The map sits one screen width to the right of the list.
		assertEquals(host.getResources().getDisplayMetrics().widthPixels, scrolled(content));
		assertTrue(button.isSelected());
		button.performClick();
		assertEquals(0, scrolled(content));

		// A new layout pass gives the page 1 list bound item views, so findViewByPosition does not
		// return null.
		layout(host);
		page(host, 1).getLayoutManager().findViewByPosition(1).performClick();
		// The detail screen is started from the application context, so the intent is read from
		// the application's shadow.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MapsDetailClassicActivity.class.getName(), detail.getComponent().getClassName());
		// The detail activity is built from the captured intent and must show the tapped place's
		// title, street and distance.
		Activity screen = Robolectric.buildActivity(MapsDetailClassicActivity.class, detail).setup().get();
		assertNotNull(withText(screen.getWindow().getDecorView(), "River garden"));
		assertNotNull(withText(screen.getWindow().getDecorView(), "Quay street"));
		assertNotNull(withText(screen.getWindow().getDecorView(), "1.2 km"));
	}

	@Test
	public void theGridAlternatesItsCellsWithDistanceTypeAndHeadline() throws Exception {
		// setSetting returns the earlier value, which finally writes back.
		String former = setSetting("maps", "template", "MAPS_LIST_GRID");
		try {
			FragmentActivity host = showMaps();
			View first = page(host, 0).getLayoutManager().findViewByPosition(0);
			View second = page(host, 0).getLayoutManager().findViewByPosition(1);
			// In the grid template, position 0 uses the left cell class and position 1 uses the
			// right cell class.
			assertEquals(MapsListGridLeftCell.class, first.getClass());
			assertEquals(MapsListGridRightCell.class, second.getClass());
			assertNotNull(withText(first, "850 m"));
			assertNotNull(withText(first, "PUBLIC SERVICE"));
			assertNotNull(withText(second, "2.3 km"));
			// The headline is shown on the first cell and gone on the second.
			assertEquals(View.VISIBLE, first.findViewById(com.obvizo.v2.R.id.map_headline).getVisibility());
			assertEquals(View.GONE, second.findViewById(com.obvizo.v2.R.id.map_headline).getVisibility());
		} finally {
			setSetting("maps", "template", former);
		}
	}
}
