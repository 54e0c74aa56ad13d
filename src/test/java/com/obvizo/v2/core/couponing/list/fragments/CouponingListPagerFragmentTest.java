/*
 * Each test starts by calling openSection, which sets the controller and activity fields that
 * nextStarted and the recreation test read, so it must run first. openSection calls newUser, sets
 * up a bare FragmentActivity, commits the section fragment built by FragmentFactory into the
 * content view, and waits for list cells to appear. Every test therefore begins from a loaded
 * list. Taps are checked through the intents the shadowed activity records as started, without
 * running the started activities.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.couponing.list.views.CouponingListVisualItemView;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obvizo.v2.core.couponing.CouponingTestHelper.find;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.newUser;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A couponing section as the root shows it (FragmentFactory): one list per tab in the section's
 * template, a tap opening the coupon's detail, and the floating menu opening the history and the
 * saved coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponingListPagerFragmentTest {

	/**
	 * Kept as a field so a test can recreate the same activity after openSection has built it.
	 */
	private ActivityController<FragmentActivity> mController;
	private FragmentActivity mActivity;

	private View openSection(String sectionId) throws Exception {
		newUser();
		mController = Robolectric.buildActivity(FragmentActivity.class).setup();
		mActivity = mController.get();
		// commitNow attaches the fragment synchronously, so its views exist under the decor view
		// before waitFor starts polling.
		mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentFactory.getSectionFragment(sectionId, null, null)).commitNow();
		View root = mActivity.getWindow().getDecorView();
		// Either cell class ends the wait, because the section's template decides which kind is
		// shown. Callers then see at least one loaded cell.
		waitFor(() -> !find(root, CouponingListClassicItemView.class).isEmpty() || !find(root, CouponingListVisualItemView.class).isEmpty());
		return root;
	}

	private Intent nextStarted() {
		// Robolectric's getNextStartedActivity removes the oldest started intent that has not been
		// read yet. Successive calls therefore check starts in order, and a call returns null when
		// nothing new was started.
		return shadowOf(mActivity).getNextStartedActivity();
	}

	@Test
	public void classicTabsListTheirCouponsAndATapOpensTheDetail() throws Exception {
		View root = openSection("coupons");
		// openSection only waits for a first cell. This waits until all three coupons of both tabs
		// are bound before any titles are read.
		waitFor(() -> find(root, CouponingListClassicItemView.class).size() == 3);
		List<List<String>> lists = new ArrayList<>();
		// Titles are grouped per recycler view, so the assertions check that each tab holds its
		// own coupons in their order. lists.contains ignores the order of the tabs themselves.
		for (GBRecyclerView list : find(root, GBRecyclerView.class)) {
			List<String> titles = new ArrayList<>();
			for (CouponingListClassicItemView cell : find(list, CouponingListClassicItemView.class)) {
				titles.add(cell.getViewTVTitle().getText().toString());
			}
			lists.add(titles);
		}
		assertTrue(lists.toString(), lists.contains(Arrays.asList("Free coffee", "10% off shoes")));
		assertTrue(lists.toString(), lists.contains(Arrays.asList("Two cinema tickets for one")));

		// The cell is chosen by its title rather than by position. The started intent must then
		// carry that coupon, with id c1, in the detail activity's extra.
		find(root, CouponingListClassicItemView.class).stream().filter(cell -> cell.getViewTVTitle().getText().toString().equals("Free coffee")).findFirst().get().performClick();
		Intent detail = nextStarted();
		assertEquals(CouponingDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("c1", ((GBCoupon) detail.getSerializableExtra(CouponingDetailsActivity.EXTRA_GB_COUPON)).getId());
	}

	@Test
	public void visualTemplateShowsVisualCells() throws Exception {
		View root = openSection("couponsvisual");
		CouponingListVisualItemView cell = find(root, CouponingListVisualItemView.class).get(0);
		assertEquals("Dessert offered", cell.getViewTVCouponInfoTitle().getText().toString());
		assertEquals("Luigi's", cell.getViewTVCouponInfoSubtitle().getText().toString());
	}

	/** Rebuilt by the system, as on a rotation, the section makes its new pages in its template. */
	@Test
	public void recreatedSectionKeepsItsTemplate() throws Exception {
		openSection("couponsvisual");
		// recreate destroys the activity and rebuilds it from its saved state, so the fragment
		// found afterwards is a restored instance. getItem(0) makes a new page, which must still
		// be of the visual class.
		FragmentActivity recreated = mController.recreate().get();
		CouponingListPagerFragment section = (CouponingListPagerFragment) recreated.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals(CouponingListVisualFragment.class, ((FragmentStatePagerAdapter) section.getPager().getAdapter()).getItem(0).getClass());
	}

	@Test
	public void floatingMenuOpensTheHistoryAndTheSavedCoupons() throws Exception {
		View root = openSection("coupons");
		FloatingButtonContainerView menu = find(root, FloatingButtonContainerView.class).get(0);
		// The entries are looked up only after this click on the main button.
		find(menu, FloatingButtonView.class).get(0).performClick();
		List<FloatingButtonSecondaryContainerView> entries = find(menu, FloatingButtonSecondaryContainerView.class);
		assertEquals(2, entries.size());

		entries.get(0).getChildAt(0).performClick();
		assertEquals(CouponingHistoricalActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The main button is clicked again before the second entry, repeating the step taken
		// before the first.
		find(menu, FloatingButtonView.class).get(0).performClick();
		entries.get(1).getChildAt(0).performClick();
		assertEquals(CouponingFavoritesSavedActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
