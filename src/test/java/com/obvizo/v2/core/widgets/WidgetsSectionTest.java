/*
 * Robolectric tests that build the "widgets" section fragment against the local backend and check
 * its rows, its taps, the search and HTML widgets, how loaders and indicators are chosen, and the
 * filtering of event rows. The private helpers are used by most tests. home starts the backend,
 * shows the fragment, waits for the full list of rows and lays it out. row reads the GBWidgetItem
 * behind a position, and firstRow finds a type code's first position. Tests that read started
 * activities pass a one-element array so that home can hand back the hosting activity along with
 * the list.
 */
package com.obvizo.v2.core.widgets;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.views.MapPlacesView;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell;
import com.obvizo.v2.core.widgets.fragments.WidgetsHomeFragment;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;
import com.obvizo.v2.data.Settings;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.layout;
import static com.obvizo.v2.core.articles.ArticlesTestSupport.show;
import static com.obvizo.v2.core.articles.ArticlesTestSupport.waitFor;
import static com.obvizo.v2.core.articles.ArticlesTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "widgets" section of the shipped settings (one widget of each kind) against the stand-in
 * backend, and the rules its rows rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsSectionTest {

	/** The widget home, once all its widgets' rows are in, laid out tall enough to hold them all. */
	private static GBRecyclerView home(FragmentActivity[] host) throws Exception {
		// Backend.start creates the server only when none is stored in the system properties, so
		// each test can call home without binding the port twice.
		Backend.start();
		WidgetsHomeFragment fragment = (WidgetsHomeFragment) FragmentFactory.getSectionFragment("widgets", null, null);
		// host[0] receives the FragmentActivity that show returns; the tests read the activities
		// it started through its shadow.
		host[0] = show(fragment);
		GBRecyclerView list = fragment.getRecyclerView();
		// 79 is the number of rows the shipped widget settings yield; waiting for that exact count
		// keeps the tests from reading an adapter that is only partly filled.
		waitFor(() -> list.getAdapter().getItemCount() == 79);
		// A 200000-pixel height lets every row be laid out at once, so findViewByPosition returns
		// a view for each position; with a normal height, off-screen positions would give null and
		// the loops below would fail.
		layout(list, 480, 200000);
		return list;
	}

	private static GBWidgetItem row(GBRecyclerView list, int position) {
		// Both casts fail with ClassCastException if the adapter is not a GBBaseRecyclerAdapter or
		// the row's indicator is not a WidgetBaseIndicator.
		return ((WidgetBaseIndicator) ((GBBaseRecyclerAdapter) list.getAdapter()).getGBListIndicator(position)).getObjectData();
	}

	/**
	 * Linear scan for the lowest position whose row has the code; the AssertionError names the
	 * code, so a widget that is missing fails with a readable message.
	 */
	private static int firstRow(GBRecyclerView list, int code) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			if (row(list, i).getTypeCode() == code)
				return i;
		}
		throw new AssertionError("No row " + code);
	}

	@Test
	public void theWidgetHomeShowsEachWidgetsCellsWithItsSourceSectionsItems() throws Exception {
		GBRecyclerView list = home(new FragmentActivity[1]);
		Set<Class<?>> cells = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			GBWidgetItem row = row(list, i);
			View cell = list.getLayoutManager().findViewByPosition(i);
			cells.add(cell.getClass());
			// Rows that carry an item must come from the section their widget is set to and must
			// show the item's title; LEGAL rows are left out of this check, and the widget id
			// serves as the assertion message.
			if (row.getItem() != null && row.getTypeCode() != WidgetFactory.LEGAL) {
				assertEquals(WidgetsSettings.getGbsettingsWidgetsSectionid(row.getWidgetId()), row.getItem().getSectionId());
				assertNotNull(row.getWidgetId(), withText(cell, row.getItem().getTitle()));
			} else if (row.getTypeCode() >= WidgetFactory.NAVIGATION_GRID && row.getTypeCode() < WidgetFactory.NAVIGATION_REMOTE_GRID) {
				assertNotNull(withText(cell, Settings.getGbsettingsSectionsTitle(row.getId())));
			}
		}
		// The 39 cells of the widgets and the map view's.
		assertEquals(40, cells.size());
		// The row just before the first classic event-list row must be a header.
		assertEquals(WidgetFactory.HEADER, row(list, firstRow(list, WidgetFactory.EVENT_LIST_CLASSIC) - 1).getTypeCode());
		View remote = list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.NAVIGATION_REMOTE_GRID));
		for (String target : new String[] {"articles", "events", "maps", "videos"})
			assertTrue(withText(remote, Settings.getGbsettingsSectionsTitle(target)).isShown());
		assertNotNull(withText(list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.LEGAL)), "Terms of use"));
	}

	@Test
	public void aTapOpensTheItemTheSectionOrTheLink() throws Exception {
		FragmentActivity[] host = new FragmentActivity[1];
		GBRecyclerView list = home(host);
		// The row after the first classic article banner row is expected to be that widget's
		// second item, so the detail gets index 1 and the item list, whose element 1 must equal
		// this row's item.
		int article = firstRow(list, WidgetFactory.ARTICLE_BANNER_CLASSIC) + 1;
		list.getLayoutManager().findViewByPosition(article).performClick();
		Intent detail = shadowOf(host[0]).getNextStartedActivity();
		assertEquals(1, detail.getIntExtra("index", -1));
		assertEquals(row(list, article).getItem(), ((List<?>) detail.getSerializableExtra("items")).get(1));

		list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.EVENT_LIST_CLASSIC)).performClick();
		assertEquals("events", shadowOf(host[0]).getNextStartedActivity().getStringExtra("sectionId"));

		MapPlacesView map = ((WMapViewCell) list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.MAP_VIEW))).getMap();
		PointF marker = map.getMarkerPoint(map.getPlaces().get(1));
		// Arguments are downTime, eventTime, action, x, y and metaState; a lone ACTION_UP at
		// marker 1's point must open the maps section at index 1.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, marker.x, marker.y, 0));
		Intent place = shadowOf(host[0]).getNextStartedActivity();
		assertEquals("maps", place.getStringExtra("sectionId"));
		assertEquals(1, place.getIntExtra("index", -1));

		// The third shortcut row (+2 from the first) is expected to target the maps section
		// through HomeRootActivity.
		list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.NAVIGATION_SHORTCUTS) + 2).performClick();
		Intent section = shadowOf(host[0]).getNextStartedActivity();
		assertEquals(HomeRootActivity.class.getName(), section.getComponent().getClassName());
		assertEquals("maps", section.getStringExtra("sectionId"));

		list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.LEGAL)).performClick();
		// The legal row opens its terms link as the data of the started intent.
		assertEquals("https://www.zicabazac.example/terms", String.valueOf(shadowOf(host[0]).getNextStartedActivity().getData()));

		list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.PODCAST_HIGHLIGHT_GRID)).performClick();
		// Tapping the podcast goes through a started MusicService intent rather than an activity,
		// so the test reads it from the application's shadow.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MusicService.ACTION_PLAY, play.getAction());
		assertEquals(Backend.baseUrl() + "/media/interview.wav", play.getStringExtra(MusicService.EXTRA_URL));
		// Robolectric's shadow media player needs media info for a data source before it can play
		// it; this registers 1000 ms of media with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra(MusicService.EXTRA_URL)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppHost.runService(play);
		// Idling the main looper runs the callbacks the service posted, so the playback state can
		// reach STATE_PLAYING before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlaybackStateCompat.STATE_PLAYING, MusicService.getPlaybackState().getState());
	}

	@Test
	public void theSearchWidgetOpensTheResultsOfTheTypedKeyword() throws Exception {
		FragmentActivity[] host = new FragmentActivity[1];
		GBRecyclerView list = home(host);
		WSearchCell search = (WSearchCell) list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.SEARCH));
		// "market" plus 40 spaces is 46 characters. The expected keyword length of 35 means the
		// text is cut, not trimmed; trimming would leave 6.
		search.getSearchField().setText("market" + new String(new char[40]).replace('\0', ' '));
		search.getSearchField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent intent = shadowOf(host[0]).getNextStartedActivity();
		assertEquals("articles", intent.getStringExtra("sectionId"));
		assertEquals(35, intent.getStringExtra("keyword").length());

		// The keyword extra is replaced with the plain word so the results activity searches for
		// "market" alone.
		SearchActivityClassic results = Robolectric.buildActivity(SearchActivityClassic.class, intent.putExtra("keyword", "market")).setup().get();
		ListView found = (ListView) results.findViewById(com.obvizo.v2.R.id.list);
		waitFor(() -> found.getAdapter().getCount() > 0);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Winter market opens", found.getAdapter().getItem(0));
	}

	@Test
	public void theHtmlWidgetShowsTheSectionsHtmlAndRoutesItsLinks() throws Exception {
		FragmentActivity[] host = new FragmentActivity[1];
		GBRecyclerView list = home(host);
		WebView web = ((WHtmlClassicCell) list.getLayoutManager().findViewByPosition(firstRow(list, WidgetFactory.HTML))).getWebView();
		// The HTML widget loads its section's HTML with loadDataWithBaseURL, which the shadow
		// records.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Zicabazac</h1>"));

		Intent player = YouTubeStandalonePlayer.createVideoIntent(host[0], "key", "abc");
		ResolveInfo youtube = new ResolveInfo();
		youtube.activityInfo = new ActivityInfo();
		youtube.activityInfo.packageName = "com.google.android.youtube";
		youtube.activityInfo.name = "StandalonePlayerActivity";
		// Registering a resolver for the standalone player's intent makes the package manager
		// report a YouTube player, so the link below can be routed to it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(player, youtube);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.zicabazac.example/v?goodbarberyoutube=abc");
		assertEquals("abc", shadowOf(host[0]).getNextStartedActivity().getStringExtra("video_id"));

		// A link with the app's own scheme opens a section; waitFor is used because the activity
		// is not always started by the time shouldOverrideUrlLoading returns.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "obvizo://section/events");
		waitFor(() -> shadowOf(host[0]).peekNextStartedActivity() != null);
		assertEquals("events", shadowOf(host[0]).getNextStartedActivity().getStringExtra("sectionId"));
	}

	@Test
	public void theWidgetsTypeAndTemplatePickItsLoaderAndItsRowsIndicator() {
		// Loaders are picked by the widget's type and template string; an unknown string gives
		// null instead of throwing.
		assertEquals(WidgetLoaderEventListClassic.class, WidgetFactory.createLoader(null, "wevent_list_classic", null).getClass());
		assertEquals(WidgetLoaderEventListSplit.class, WidgetFactory.createLoader(null, "wevent_list_split", null).getClass());
		assertEquals(WidgetLoaderMapView.class, WidgetFactory.createLoader(null, "wmaps_map_view", null).getClass());
		assertEquals(WidgetLoaderItems.class, WidgetFactory.createLoader(null, "wmaps_banner_visual", null).getClass());
		assertEquals(WidgetLoaderStatic.class, WidgetFactory.createLoader(null, "wnav_grid", null).getClass());
		assertEquals(null, WidgetFactory.createLoader(null, "unknown", null));
		// The type "event" with the template "list_split" maps to the card code, not to a
		// split-named one.
		assertEquals(WidgetFactory.EVENT_LIST_CARD, WidgetFactory.getTypeCode("event", "list_split"));
		// Each code has its own indicator class, so rows of different cells never share views.
		Set<Class<?>> indicators = new HashSet<>();
		// Codes 0 to 89 give 40 distinct indicator classes, the same count as the distinct cell
		// classes in the home test.
		for (int code = 0; code < 90; code++)
			indicators.add(WidgetFactory.createIndicator(new GBWidgetItem.Builder("w", code).build()).getClass());
		assertEquals(40, indicators.size());
	}

	@Test
	public void anEventsWidgetShowsUpcomingEventsOnlyCappedAtItsCount() throws Exception {
		ObjectMapper json = new ObjectMapper();
		List<GBItem> events = new ArrayList<>();
		// One past event (2001) and three upcoming ones; each id equals its date, so rows can be
		// checked by id.
		for (String date : new String[] {"2001-01-01 10:00:00", "2099-01-01 10:00:00", "2099-02-01 10:00:00", "2099-03-01 10:00:00"})
			events.add(GBItem.fromJson(json.readTree("{\"id\": \"" + date + "\", \"title\": \"e\", \"startDate\": \"" + date + "\"}"), com.obvizo.v2.data.SettingsConstants.ModuleType.EVENT));
		WidgetLoader loader = new WidgetLoaderEventListClassic(RuntimeEnvironment.getApplication(), "wevent_list_classic", null);
		loader.createGBWidgetItemsFromDataList(events);
		List<GBWidgetItem> rows = loader.getWidgetItems();
		// One past event is dropped and the widget's cap allows two events, so the result is a
		// header plus the two earliest upcoming events; the March event is left out by the cap.
		assertEquals(3, rows.size());
		assertEquals(WidgetFactory.HEADER, rows.get(0).getTypeCode());
		assertEquals("2099-01-01 10:00:00", rows.get(1).getId());
		assertEquals("2099-02-01 10:00:00", rows.get(2).getId());
	}
}
