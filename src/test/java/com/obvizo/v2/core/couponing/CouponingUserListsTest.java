/*
 * Follows in-app links to the history and saved-coupons screens and to coupon details, building
 * each started screen with Robolectric. The tests act in a detail screen to change the user's
 * state. Each test first makes a new user, so the lists start empty. The history test keeps its
 * screen's controller and pauses and resumes it so that it shows the coupon redeemed in the
 * meantime. Each check is made through waitFor, since backend answers arrive later.
 */
package com.obvizo.v2.core.couponing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.links.GBLinksManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.obvizo.v2.core.couponing.CouponingTestHelper.find;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.newUser;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history and saved coupons screens that their links open: the empty state, then the coupons
 * the user redeemed or saved in a coupon's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponingUserListsTest {

	/** Follows the link as the app does and returns the controller of the screen it starts. */
	private static ActivityController<? extends Activity> open(String link) throws Exception {
		// A bare activity acts as the caller. The link manager starts the next screen from it, and
		// the shadow records that intent instead of launching it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GBLinksManager.instance().processLink(host, link, "coupons");
		Intent[] next = new Intent[1];
		// The lambda stores each polled intent in the array, because a lambda cannot assign a
		// local variable. The intent that ended the wait is therefore kept.
		waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
		// The target class is read from the intent's component, so this helper builds whichever
		// activity the link resolves to. asSubclass throws ClassCastException if that class is not
		// an Activity.
		Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next[0]).setup();
	}

	/**
	 * This matches by title over every classic list cell under the window, so it returns false
	 * while the list is still loading or empty.
	 */
	private static boolean shows(Activity activity, String title) {
		return find(activity.getWindow().getDecorView(), CouponingListClassicItemView.class).stream()
				.anyMatch(cell -> cell.getViewTVTitle().getText().toString().equals(title));
	}

	@Test
	public void historyShowsTheEmptyStateThenTheCouponRedeemedInItsDetail() throws Exception {
		newUser();
		ActivityController<? extends Activity> history = open("obvizo://screen_coupon_history/coupons");
		View root = history.get().getWindow().getDecorView();
		waitFor(() -> !find(root, CouponingListEmptyView.class).isEmpty());
		assertEquals("No redeemed for the moment", ((TextView) root.findViewById(com.obvizo.v2.R.id.tvCouponingListEmptyTitle)).getText().toString());

		Activity detail = open("/coupons/c1").get();
		detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).performClick();
		// The redeem button only opens a confirmation dialog; its yes button is what sends the
		// redeem.
		ShadowDialog.getLatestDialog().findViewById(com.obvizo.v2.R.id.btnCouponingOverlayConfirmationYes).performClick();
		// The button disappearing marks the redeem as done, so the history screen is resumed only
		// after that.
		waitFor(() -> detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).getVisibility() == View.GONE);

		// Pausing and resuming the kept history screen lets it show the newly redeemed coupon,
		// which the wait below checks.
		history.pause().resume();
		waitFor(() -> shows(history.get(), "Free coffee"));
	}

	@Test
	public void savedCouponsListTheCouponSavedFromItsDetail() throws Exception {
		newUser();
		CouponingDetailsActivity detail = (CouponingDetailsActivity) open("/coupons/c3").get();
		// The save action is found by its label among the nav bar buttons; get() throws if no
		// button has that label.
		CommonNavbarButton save = find(detail.getNavBar(), CommonNavbarButton.class).stream()
				.filter(button -> "Save coupon".contentEquals(button.getText())).findFirst().get();
		save.performClick();
		// The label disappearing from the nav bar is taken to mean the save was accepted, before
		// the saved list is opened.
		waitFor(() -> find(detail.getNavBar(), CommonNavbarButton.class).stream().noneMatch(button -> "Save coupon".contentEquals(button.getText())));

		Activity saved = open("obvizo://screen_saved_coupons/coupons").get();
		waitFor(() -> shows(saved, "Two cinema tickets for one"));
	}
}
