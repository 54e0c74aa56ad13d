/*
 * Robolectric tests for the home root activity in each browsing mode. startRoot writes the root
 * type into the loaded settings, signs the user out, starts HomeRootActivity and checks which menu
 * view class was built. Taps go through UsersTestSupport.click and are followed by a short
 * main-looper idle, so async menu updates land before the assertions. Selection is read from the
 * root's per-element selection values and from the tapped view's selected state. The bag count is
 * driven by writing to the commerce repository's live data. After each test the settings are
 * reloaded from the asset, because startRoot changes them in place.
 */
package com.obvizo.v2.core.roots;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBBagVariant;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeRootMenuView;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridRootMenuView;
import com.obvizo.v2.core.roots.views.slate.SlateRootMenuView;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;
import com.obvizo.v2.core.roots.views.tabbar.TabBarRootMenuView;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.UsersTestSupport;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.util.Collections;

import static com.obvizo.v2.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home root of each browsing mode: the root the settings' root type picks, its menu
 * built from the settings' elements, a tap opening a section inside the root with its entry
 * selected, the swipe tree's expand and collapse, the little swipe footer, the bag count and the
 * login element.
 */
@RunWith(RobolectricTestRunner.class)
public class RootBrowsingTest {

	/**
	 * Rereads the settings asset so the roottype that startRoot wrote does not leak into the next
	 * test.
	 */
	@After
	public void reloadSettings() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(Settings.SETTINGS_ASSET)) {
			Settings.load(in);
		}
	}

	/** Starts the home root as the app does, with the settings' root type set to the mode. */
	private static AbsRootBrowsingActivity startRoot(BrowsingSettings.GBBrowsingModeType mode, Class<? extends AbsRootMenuView> menuClass) {
		((ObjectNode) Settings.root()).put("roottype", mode.name());
		// A user signed in by an earlier test class would replace the login row.
		UsersTestSupport.start();
		// Builds the same navigation intent the app uses, so the root picks its menu from the
		// settings alone.
		Intent intent = NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), null);
		AbsRootBrowsingActivity root = Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
		// The main looper runs 100 ms so the menu is built and the first section opened before the
		// checks.
		idle(100);
		assertEquals(menuClass, menu(root).getClass());
		// The root opens the menu's first link.
		assertEquals("articles", root.getCurrentMenuEntry());
		return root;
	}

	private static void idle(int millis) {
		// Advances Robolectric's paused main looper by the given time and runs any tasks due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static AbsRootMenuView menu(AbsRootBrowsingActivity root) {
		return first(root.getWindow().getDecorView(), AbsRootMenuView.class);
	}

	/** The first view of the class under the view, shown or not. */
	private static <T extends View> T first(View view, Class<T> type) {
		// Depth-first search that checks the view itself before its children in index order;
		// visibility is ignored, so hidden menus are found too.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static TextView text(View root, String text) {
		TextView view = withText(root, text);
		assertNotNull(text, view);
		return view;
	}

	/** Taps the menu entry with the text; the click goes to the clickable view that holds it. */
	private static void tap(View root, String text) {
		UsersTestSupport.click(root, text);
		idle(100);
	}

	private static boolean isSelected(AbsRootBrowsingActivity root, String elementId) {
		// getValue assumes the element's live data already holds a value; a null value would throw
		// when unboxed to boolean.
		return root.getMenuElementSelected(elementId).getValue();
	}

	/** A tap opens the entry's section in the root; that entry alone is selected. */
	private static void tapOpensSelected(AbsRootBrowsingActivity root, String title, String sectionId) {
		// The section must open inside the root: the current entry changes and the element id
		// "link_" plus the section id becomes selected.
		tap(menu(root), title);
		assertEquals(sectionId, root.getCurrentMenuEntry());
		assertTrue(isSelected(root, "link_" + sectionId));
		assertFalse(isSelected(root, "link_articles"));
		// The tapped label's own selected state is checked as well, not only the root's selection
		// value.
		assertTrue(text(menu(root), title).isSelected());
	}

	/** The bag's bullet is hidden while the bag is empty and shows the count of a line of 3. */
	private static void assertBagCount(AbsRootBrowsingActivity root, String title) {
		View cell = text(menu(root), title);
		// Walks up from the label until an ancestor contains a bullet counter; this loops into a
		// null parent if the entry has none.
		while (first(cell, BulletCounterView.class) == null)
			cell = (View) cell.getParent();
		BulletCounterView bullet = first(cell, BulletCounterView.class);
		assertEquals(View.GONE, bullet.getVisibility());
		GBBagVariant line = new GBBagVariant();
		line.quantity = 3;
		// The cast relies on the repository returning a MutableLiveData, so the test can push a
		// bag of one line with quantity 3.
		MutableLiveData<java.util.List<GBBagVariant>> bag = (MutableLiveData<java.util.List<GBBagVariant>>) CommerceRepository.getInstance().getBagRepository().getListBagVariants();
		bag.setValue(Collections.singletonList(line));
		// idle(0) runs the observers already queued, without advancing time.
		idle(0);
		assertEquals("3", bullet.getText().toString());
		assertEquals(View.VISIBLE, bullet.getVisibility());
		// Empties the bag again so later checks in the same test see an empty bag.
		bag.setValue(Collections.<GBBagVariant>emptyList());
	}

	@Test
	public void swipeMenuShowsItsElementsAndATapOpensTheSectionSelected() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE, SwipeRootMenuView.class);
		for (String title : new String[]{"Zicabazac", "Log in", "Content", "News"})
			text(menu(root), title);
		assertTrue(isSelected(root, "link_articles"));

		tap(menu(root), "Videos");
		assertEquals("videos", root.getCurrentMenuEntry());
		assertTrue(isSelected(root, "link_videos"));
		assertFalse(isSelected(root, "link_articles"));
	}

	/** Rebuilt, as on a rotation, the root keeps the section that was open, selected. */
	@Test
	public void recreatedRootKeepsTheOpenSection() {
		UsersTestSupport.start();
		ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class, NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), null)).setup();
		idle(100);
		tap(menu(controller.get()), "Videos");
		AbsRootBrowsingActivity root = controller.recreate().get();
		idle(100);
		assertEquals("videos", root.getCurrentMenuEntry());
		assertTrue(isSelected(root, "link_videos"));
	}

	@Test
	public void swipeCommerceCollectionExpandsItsTargetsAndCollapses() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE, SwipeRootMenuView.class);
		View shop = text(menu(root), "Shop");
		ViewGroup row = (ViewGroup) shop.getParent();
		// Climbs to the first clickable ancestor of the label, which is the row that holds the
		// collection and its expanded targets.
		while (!row.hasOnClickListeners())
			row = (ViewGroup) row.getParent();
		tap(menu(root), "Shop");
		// 400 ms lets the expand animation finish before the targets are looked up under the row.
		idle(400);
		// The collection is not opened, its targets are listed under it.
		assertEquals("articles", root.getCurrentMenuEntry());
		TextView child = text(row, "Events");

		tap(row, "Events");
		assertEquals("events", root.getCurrentMenuEntry());
		// parseColor turns the hex string into the int that the selected row's ColorDrawable must
		// hold; 0 is the fallback it is given.
		int selected = Settings.parseColor("#C5D5EC", 0);
		assertEquals(selected, ((ColorDrawable) ((View) child.getParent()).getBackground()).getColor());

		tap(menu(root), "Shop");
		idle(400);
		// Tapping the collection again removes its targets from the row.
		assertNull(withText(row, "Events"));
	}

	@Test
	@Config(qualifiers = "w360dp-h400dp")
	public void littleSwipeMenuMovesItsFooterIntoTheListWhenTheListFillsTheBody() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE, LittleSwipeRootMenuView.class);
		// With the 400 dp tall screen the list fills the body, so the separate footer container is
		// hidden.
		assertEquals(View.GONE, root.findViewById(com.obvizo.v2.R.id.root_menu_footer_container).getVisibility());
		// Header and body (2 + 5 rows), then the footer's separator and link.
		assertEquals(9, ((android.support.v7.widget.RecyclerView) root.findViewById(com.obvizo.v2.R.id.root_menu_recyclerview)).getAdapter().getItemCount());
		tapOpensSelected(root, "Videos", "videos");
	}

	@Test
	@Config(qualifiers = "w360dp-h1200dp")
	public void littleSwipeFooterStaysUnderAShortList() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE, LittleSwipeRootMenuView.class);
		View footer = root.findViewById(com.obvizo.v2.R.id.root_menu_footer_container);
		assertEquals(View.VISIBLE, footer.getVisibility());
		text(footer, "About");
		assertNull(withText(root.findViewById(com.obvizo.v2.R.id.root_menu_recyclerview), "About"));
		assertBagCount(root, "Bag");
	}

	@Test
	public void slateMenuOpensTheSectionAndShowsTheBagCount() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE, SlateRootMenuView.class);
		tapOpensSelected(root, "Events", "events");
		assertBagCount(root, "Bag");
	}

	@Test
	public void tabBarShowsTabsAndTheOtherLinksInItsFullscreenGrid() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR, TabBarRootMenuView.class);
		// The first RecyclerView under the tab bar menu is the More grid, hidden until More is
		// tapped.
		View grid = first(menu(root), android.support.v7.widget.RecyclerView.class);
		assertEquals(View.GONE, grid.getVisibility());
		tapOpensSelected(root, "Events", "events");

		tap(menu(root), "More");
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertBagCount(root, "Bag");
		// Choosing an entry in the grid hides the grid again; the About entry opens the settings
		// section.
		tapOpensSelected(root, "About", "settings");
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void oldGridMenuOpensTheSectionAndShowsTheBagCount() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID, OldGridRootMenuView.class);
		tapOpensSelected(root, "Videos", "videos");
		assertBagCount(root, "Bag");
	}

	@Test
	public void loginElementOpensLoginWhenLoggedOut() {
		AbsRootBrowsingActivity root = startRoot(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID, OldGridRootMenuView.class);
		tap(menu(root), "Log in");
		// The login element starts the login activity and leaves the current section as articles.
		assertEquals(GBLoginActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		assertEquals("articles", root.getCurrentMenuEntry());
	}
}
