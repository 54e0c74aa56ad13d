/*
 * Drives a list fragment inside a Robolectric activity against a backend that is started once for
 * the class. The nested fragment turns each loaded item into a fixed-height text row and records
 * clicks. Setup attaches the fragment, polls the adapter until the first ten rows arrive, then
 * lays out the window so the rows overflow it. Tests then read and click the first row, scroll to
 * the end to pull the next page, and refresh to get back the first page. awaitItems is the shared
 * sync point and must follow every action that starts a load.
 */
package com.obvizo.v2.core.common.fragments;

import static com.obvizo.v2.AppHost.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A section list on AbsBaseListFragment against the stand-in backend ("articles": 7 items, pages
 * of 5): first page shown, load-more at the list's end until the last page, refresh, cell click.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsBaseListFragmentTest {

	/** The plainest list screen: one tall text row per item, clicks recorded. */
	public static class TitlesListFragment extends AbsBaseListFragment {
		/**
		 * processOnCellClick fills this in pairs, the item object and then its position, so a
		 * single click leaves index 0 and index 1 for the test to read.
		 */
		final List<Object> clicked = new ArrayList<>();

		public TitlesListFragment() {
			super("articles", -1);
		}

		@Override
		protected void processOnCellClick(View v, GBRecyclerViewIndicator indicator, int position) {
			clicked.add(indicator.getObjectData());
			clicked.add(position);
		}

		/**
		 * addListData wraps every incoming object in a TitleIndicator, so the cast requires each
		 * loaded item to be a GBItem. It passes the refresh flag unchanged to addGBListIndicators.
		 */
		@Override
		protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
			return new GBBaseRecyclerAdapter<Object>(context, sectionId) {
				@Override
				public void addListData(List<Object> data, boolean refresh) {
					List<GBRecyclerViewIndicator> rows = new ArrayList<>();
					for (Object item : data) {
						rows.add(new TitleIndicator((GBItem) item));
					}
					addGBListIndicators(rows, refresh);
				}
			};
		}
	}

	static class TitleIndicator extends GBRecyclerViewIndicator<TextView, GBItem, String> {
		TitleIndicator(GBItem item) {
			super(item);
		}

		@Override
		public TextView getViewCell(Context context, ViewGroup parent) {
			TextView cell = new TextView(context);
			// The fixed height of 400 px against the 800 px high layout in awaitItems fits two
			// rows per screen. Ten rows therefore leave room to scroll, and the end is not reached
			// on the first load.
			cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<TextView> holder, String sectionId) {
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<TextView> holder, GBBaseRecyclerAdapter adapter, String sectionId, int position, int colPos) {
			// The text is set at bind time rather than in getViewCell because a cell can be bound
			// to different items in turn.
			holder.getView().setText(getObjectData().getTitle());
		}

		@Override
		public String getUIParameters(String sectionId) {
			return sectionId;
		}
	}

	private TitlesListFragment mFragment;
	private View mScreen;

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void showList() throws Exception {
		// setup() takes the activity through create, start and resume, so the fragment added below
		// gets its views at once.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		mFragment = new TitlesListFragment();
		// commitNow attaches the fragment synchronously, so getRecyclerAdapter can be polled as
		// soon as the transaction returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
		mScreen = activity.getWindow().getDecorView();
		awaitItems(10);
	}

	private void awaitItems(int count) throws InterruptedException {
		// This polls up to 500 times at 20 ms, about 10 s in all, and idles the main looper each
		// round so results posted to it reach the adapter. The loop stops early once the count
		// matches; on a timeout the final assert reports the count.
		for (int i = 0; i < 500 && mFragment.getRecyclerAdapter().getItemCount() != count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle after a match runs work queued with the last batch before the layout pass.
		shadowOf(Looper.getMainLooper()).idle();
		// A 480x800 screen: the 400px rows of a page overflow it.
		layout(mScreen, 480, 800);
		assertEquals(count, mFragment.getRecyclerAdapter().getItemCount());
	}

	@Test
	public void showsTheSectionsFirstPageAndOpensTheClickedItem() {
		TextView first = (TextView) mFragment.getRecyclerView().getLayoutManager().findViewByPosition(0);
		assertEquals("Welcome to Zicabazac", first.getText().toString());
		assertTrue(mFragment.mSwipeLayout.isLoadMoreEnabled());

		first.performClick();
		assertEquals("a1", ((GBItem) mFragment.clicked.get(0)).getId());
		assertEquals(0, mFragment.clicked.get(1));
	}

	@Test
	public void loadsMoreAtTheEndUntilTheLastPageAndRefreshReloads() throws Exception {
		// Scrolling far past the ten laid-out rows reaches the list's end. The loading flag is
		// checked at once, before any answer arrives.
		mFragment.getRecyclerView().scrollBy(0, 10000);
		assertTrue(mFragment.mSwipeLayout.isLoadingMore());
		// 12 is the ten rows of the first page plus the two of the next one.
		awaitItems(12);
		// The last page has no next page: load-more stops.
		assertFalse(mFragment.mSwipeLayout.isLoadingMore());
		assertFalse(mFragment.mSwipeLayout.isLoadMoreEnabled());
		// Scrolling up and back down reaches the end again; with load-more disabled, no new load
		// starts.
		mFragment.getRecyclerView().scrollBy(0, -10000);
		mFragment.getRecyclerView().scrollBy(0, 10000);
		assertFalse(mFragment.mSwipeLayout.isLoadingMore());

		// A refresh replaces the list with the first page again.
		mFragment.mSwipeLayout.setRefreshing(true);
		mFragment.onRefresh();
		awaitItems(10);
		assertFalse(mFragment.mSwipeLayout.isRefreshing());
		assertTrue(mFragment.mSwipeLayout.isLoadMoreEnabled());
	}
}
