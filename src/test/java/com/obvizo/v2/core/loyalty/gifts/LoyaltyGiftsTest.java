/*
 * Runs the loyalty gift screens for a user signed in, or not, through UsersTestSupport. Each test
 * launches from a plain host activity and follows the screens it starts: next waits for the latest
 * started intent and builds that activity. It covers my gifts opened by deep link in both
 * templates, and a gift's detail opened from a push, which returns to its section once. It also
 * covers a redeem that shows today's date in the history, the history's order, and the detour
 * through login when no one is signed in. sHost is shared static state, replaced on each signIn.
 */
package com.obvizo.v2.core.loyalty.gifts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.UsersTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.obvizo.v2.AppHost.text;
import static com.obvizo.v2.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loyalty gifts of a logged-in user against the stand-in backend: my gifts (MINIMAL pager and
 * LIST template, opened by the my-gifts link), a gift's detail (also from a push), its redeem, and
 * the redeemed-gift history.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyGiftsTest {

	/**
	 * The activity every test launches from; reset by each signIn.
	 */
	private static Activity sHost;

	/**
	 * A null login skips sign-in, leaving the user logged out.
	 */
	private static void signIn(String login, String password) throws Exception {
		UsersTestSupport.start();
		if (login != null) {
			UsersTestSupport.signIn(login, password);
		}
		sHost = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Builds the activity the host started last. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// A one-element array lets the lambda keep the intent it found.
		Intent[] intent = new Intent[1];
		// getNextStartedActivity consumes each intent, so the poll keeps the first one that
		// appears.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	private static String rowText(RecyclerView list, int row, int id) {
		return text(list.getChildAt(row), id);
	}

	private static Activity openMyGifts(String sectionId) throws Exception {
		// The link is the custom scheme, then screen_mygifts/, then the section id; processLink
		// returning true means it was handled.
		assertTrue(GBLinksManager.instance().processLink(sHost, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "screen_mygifts/" + sectionId, sectionId));
		return next(sHost, LoyaltyGiftListActivity.class);
	}

	@Test
	public void minimalTemplateShowsAPageForEachGiftToRedeem() throws Exception {
		signIn("alice", "secret1");
		Activity gifts = openMyGifts("loyalty");
		ViewPager pager = (ViewPager) gifts.findViewById(R.id.viewpager);
		// Both the page count and the first page's title view must be ready before the text is
		// read.
		waitFor(() -> pager.getAdapter().getCount() == 2 && gifts.findViewById(R.id.tvLoyaltyGiftDetailTitle) != null);
		assertEquals("Free coffee", text(gifts, R.id.tvLoyaltyGiftDetailTitle));
		assertEquals("Valid until 2027-06-30", text(gifts, R.id.tvLoyaltyGiftDetailValidity));
	}

	@Test
	public void listTemplateRowOpensThePagerOnThatGift() throws Exception {
		signIn("alice", "secret1");
		Activity gifts = openMyGifts("loyaltylist");
		RecyclerView list = (RecyclerView) gifts.findViewById(R.id.listLoyaltyGiftsRecyclerView);
		// getChildCount counts laid-out rows, so it only reaches 2 once both rows are bound.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("10% off", rowText(list, 1, R.id.tvLoyaltyGiftCellTitle));

		// Tapping the second row opens the pager on that gift, so the current item is 1.
		list.getChildAt(1).performClick();
		Activity pagerActivity = next(gifts, LoyaltyGiftListActivity.class);
		ViewPager pager = (ViewPager) pagerActivity.findViewById(R.id.viewpager);
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void giftFromAPushClosesBackToTheSectionOnce() throws Exception {
		signIn("alice", "secret1");
		// true marks a launch from a push, the case where leaving the detail goes back to the
		// section.
		LoyaltyGiftDetailActivity.startActivity(sHost, "loyalty", "13", true);
		Activity detail = next(sHost, LoyaltyGiftDetailActivity.class);
		waitFor(() -> "Welcome gift".equals(text(detail, R.id.tvLoyaltyGiftDetailTitle)));
		assertEquals("Redeemed on 2026-09-14 10:32:00", text(detail, R.id.tvLoyaltyGiftDetailRedeemed));

		// Robolectric's back only marks the activity finished; the platform's ends in its finish().
		detail.onBackPressed();
		detail.finish();
		shadowOf(Looper.getMainLooper()).idle();
		// The section is started once with its id, and no second start follows, although back and
		// finish both ran.
		Intent navigation = shadowOf(detail).getNextStartedActivity();
		assertEquals(HomeRootActivity.class.getName(), navigation.getComponent().getClassName());
		assertEquals("loyalty", navigation.getStringExtra("sectionId"));
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void redeemedGiftJoinsTheHistoryNewestFirst() throws Exception {
		signIn("bob", "secret2");
		LoyaltyGiftDetailActivity.startActivity(sHost, "loyalty", "21", false);
		Activity detail = next(sHost, LoyaltyGiftDetailActivity.class);
		// The redeem button is tapped only once it is shown.
		waitFor(() -> detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).isShown());
		detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem).performClick();
		// Today's date in yyyy-MM-dd, so the check holds whatever day the test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		waitFor(() -> text(detail, R.id.tvLoyaltyGiftDetailRedeemed).startsWith("Redeemed on " + today));

		LoyaltyHistoricalListGiftsActivity.startActivity(sHost, "loyalty");
		Activity history = next(sHost, LoyaltyHistoricalListGiftsActivity.class);
		RecyclerView list = (RecyclerView) history.findViewById(R.id.listLoyaltyHistoricalGiftsRecyclerView);
		waitFor(() -> list.getChildCount() == 1);
		assertTrue(rowText(list, 0, R.id.tvLoyaltyGiftCellInfo).startsWith("Redeemed on " + today));
	}

	@Test
	public void historyKeepsOnlyRedeemedGiftsLastRedeemedFirst() throws Exception {
		signIn("alice", "secret1");
		LoyaltyHistoricalListGiftsActivity.startActivity(sHost, "loyalty");
		Activity history = next(sHost, LoyaltyHistoricalListGiftsActivity.class);
		RecyclerView list = (RecyclerView) history.findViewById(R.id.listLoyaltyHistoricalGiftsRecyclerView);
		// The history lists only redeemed gifts, last redeemed first.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Birthday cake", rowText(list, 0, R.id.tvLoyaltyGiftCellTitle));
		assertEquals("Welcome gift", rowText(list, 1, R.id.tvLoyaltyGiftCellTitle));
	}

	@Test
	public void historySendsAUserWhoIsNotLoggedInToLoginFirst() throws Exception {
		signIn(null, null);
		LoyaltyHistoricalListGiftsActivity.startActivity(sHost, "loyalty");
		Activity history = next(sHost, LoyaltyHistoricalListGiftsActivity.class);
		// Logged out, the history starts the login screen and finishes itself.
		assertEquals(GBLoginActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertTrue(history.isFinishing());
	}
}
