/*
 * Drives the bookmarks section's fragment under Robolectric. Each test empties the favourites kept
 * by DataManager, saves chosen items, and shows the fragment from FragmentFactory in a host
 * activity. It then clicks or swipes rows of the fragment's RecyclerView. A click's started intent
 * is used to build BookmarkDetailActivity, so the reader's pager or web page can be checked, and
 * swipeLeft sends a swipe as raw touch events. Favourites live in the shared DataManager instance,
 * so each test clears them first to keep earlier saves out of its counts.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites section of the shipped settings: the saved articles listed, a tap opening the
 * favourites' reader at one, a swipe to the left deleting one, the empty state, a saved video
 * played from the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	@Test
	public void listsTheFavouritesOpensOneAndASwipeDeletesIt() throws Exception {
		// Reads the first page of the articles feed; items 0 and 2 are used below, so that page
		// needs at least three items.
		ArrayList<GBItem> articles = articles();
		// Favourites left by an earlier test would still be in the DataManager singleton, and the
		// counts of two and then one below would be off.
		for (GBItem item : DataManager.instance().getFavoriteItems()) {
			DataManager.instance().removeFavorite(item);
		}
		// Saving items 0 and 2 gives two rows, and the reader's intent later lists their ids in
		// that saved order, a1 then a3.
		DataManager.instance().addFavorite(articles.get(0));
		DataManager.instance().addFavorite(articles.get(2));

		final BookmarkListClassicFragment fragment = (BookmarkListClassicFragment) FragmentFactory.getSectionFragment("bookmarks", null, null);
		FragmentActivity host = show(fragment);
		assertEquals(2, fragment.getRecyclerAdapter().getItemCount());
		assertEquals(View.INVISIBLE, fragment.mEmptyContainer.getVisibility());

		// findViewByPosition only finds a row that has been laid out, which show did at 480x800;
		// position 1 is the second favourite.
		View second = fragment.getRecyclerView().getLayoutManager().findViewByPosition(1);
		second.performClick();
		// The click starts the reader from the host activity, and the intent carries every
		// favourite's id, not only the tapped one, so the reader can page between them.
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(Arrays.asList("a1", "a3"), opened.getStringArrayListExtra("items_ids"));
		Activity reader = Robolectric.buildActivity(BookmarkDetailActivity.class, opened).setup().get();
		ViewPager pager = (ViewPager) reader.findViewById(com.obvizo.v2.R.id.viewpager);
		// The pager opens on the tapped row's index, 1, out of 2 pages.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());

		// Swiping the same row left removes the second favourite from the adapter and from
		// DataManager; the adapter's count is awaited because the removal may land after the
		// gesture returns.
		swipeLeft(fragment.getRecyclerView(), second);
		waitFor(() -> fragment.getRecyclerAdapter().getItemCount() == 1);
		assertFalse(DataManager.instance().isFavorite(articles.get(2)));
		assertEquals(Arrays.asList(articles.get(0)), DataManager.instance().getFavoriteItems());

		// Swiping away the last row switches the screen to its empty state, with the list itself
		// hidden.
		swipeLeft(fragment.getRecyclerView(), fragment.getRecyclerView().getLayoutManager().findViewByPosition(0));
		waitFor(() -> fragment.mEmptyContainer.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, fragment.getRecyclerView().getVisibility());
	}

	@Test
	public void aFavouriteVideoPlaysFromTheReader() throws Exception {
		Backend.start();
		// The first item of the videos feed is cast to GBVideo, so the test needs that feed's
		// first item to be a video.
		GBVideo video = (GBVideo) DataManager.instance().downloadItems(DataManager.instance().getSectionFeedUrl("videos", 0), "videos").items.get(0);
		// Clearing the favourites again leaves the video as the only row, at position 0.
		for (GBItem item : DataManager.instance().getFavoriteItems()) {
			DataManager.instance().removeFavorite(item);
		}
		DataManager.instance().addFavorite(video);
		BookmarkListClassicFragment fragment = (BookmarkListClassicFragment) FragmentFactory.getSectionFragment("bookmarks", null, null);
		FragmentActivity host = show(fragment);
		fragment.getRecyclerView().getLayoutManager().findViewByPosition(0).performClick();
		Activity reader = Robolectric.buildActivity(BookmarkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The reader's page for the item is the WebView inside the pager whose tag equals the
		// item's id.
		WebView page = (WebView) reader.findViewById(com.obvizo.v2.R.id.viewpager).findViewWithTag(video.getId());
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(video.getThumbnail()));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gbvideo://play"));
		Intent player = shadowOf(reader).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the video's own URL in the player_url extra.
		assertEquals(video.getUrl(), player.getStringExtra("player_url"));
	}

	/** A quick drag of the row from its right part to the screen's left edge. */
	private static void swipeLeft(View list, View row) throws Exception {
		// The touch height is the row's vertical middle; getTop is measured within the list, which
		// is the view the events are sent to.
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// The drag starts at x 400, inside the 480-wide screen that show lays out.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
		// Ten moves, 10 ms and 40 px apart, take x from 360 at i 1 down to 0 at i 10, all within
		// 100 ms of the press.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 400 - i * 40, y, 0));
		}
		// The release comes 10 ms after the last move, still at x 0.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 0, y, 0));
		// Waiting on an always-true condition only gives the main looper's queued work a turn
		// before the caller checks the result.
		waitFor(() -> true);
	}
}
