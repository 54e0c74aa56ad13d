/*
 * Calls the couponing API client directly. call() hands each request a listener and waits until
 * either callback fills a two-slot answer. coupon, redeem and ids unpack that answer into a
 * coupon, a redeemed coupon or a list of ids. Each test starts as a new user so saved and redeemed
 * state from other tests does not leak in; the second newUser call in the list test shows that
 * history is kept per user.
 */
package com.obvizo.v2.core.couponing.data;

import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static com.obvizo.v2.core.couponing.CouponingTestHelper.newUser;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The couponing rules, through the app's API client and the backend: a single-use coupon is
 * refused a second redeem, and the saved and history lists hold the user's own coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class GBCouponingApiManagerTest {

	/**
	 * The client comes from getInstance with the application context. The per-user identity comes
	 * from newUser, which each test calls before any request.
	 */
	private final GBCouponingApiManager mApi = GBCouponingApiManager.getInstance(RuntimeEnvironment.getApplication());

	/** Runs the request and waits for its answer: [the response, Boolean.TRUE if it succeeded]. */
	private static Object[] call(Consumer<GBCouponingApiManager.OnCouponingApiResponseListener> request) throws Exception {
		// Slot 1 stays null until a callback runs, which is what the wait checks. Slot 0 holds the
		// response whether the call succeeded or failed.
		Object[] answer = new Object[2];
		request.accept(new GBCouponingApiManager.OnCouponingApiResponseListener() {
			@Override
			public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean fromLocal) {
				answer[0] = response;
				answer[1] = true;
			}

			@Override
			public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
				answer[0] = response;
				answer[1] = false;
			}
		});
		// fromLocal is ignored, so an answer served locally counts the same as one from the
		// network.
		waitFor(() -> answer[1] != null);
		return answer;
	}

	private GBCoupon coupon(String id) throws Exception {
		// This casts the response object without checking slot 1, so it assumes the details
		// request succeeded.
		return (GBCoupon) ((GBCouponingResponse) call(l -> mApi.getCouponDetails("coupons", id, false, l))[0]).getResponseObject();
	}

	private GBCoupon redeem(GBCoupon coupon) throws Exception {
		Object[] answer = call(l -> mApi.redeemCoupon("coupons", coupon, l));
		// Returns null on failure. A caller that chains a call on the result then fails with a
		// NullPointerException rather than an assertion message.
		return Boolean.TRUE.equals(answer[1]) ? (GBCoupon) ((GBCouponingResponse) answer[0]).getResponseObject() : null;
	}

	@SuppressWarnings("unchecked")
	private List<String> ids(Consumer<GBCouponingApiManager.OnCouponingApiResponseListener> request) throws Exception {
		List<String> ids = new ArrayList<>();
		for (GBCoupon coupon : (List<GBCoupon>) ((GBCouponingResponse) call(request)[0]).getResponseObject()) {
			ids.add(coupon.getId());
		}
		return ids;
	}

	@Test
	public void singleUseCouponIsRefusedASecondRedeem() throws Exception {
		newUser();
		GBCoupon coffee = coupon("c1");
		assertTrue(coffee.isValidToUse());
		GBCoupon redeemed = redeem(coffee);
		assertTrue(redeemed.isRedeemed());
		assertFalse(redeemed.isValidToUse());

		// The same coffee object fetched before the first redeem is sent again. The failure
		// callback must run and carry HTTP status 409 (conflict).
		Object[] second = call(l -> mApi.redeemCoupon("coupons", coffee, l));
		assertEquals(false, second[1]);
		assertEquals(409, ((GBCouponingResponse) second[0]).getStatusCode());

		// A coupon of three uses stays valid after one
		assertTrue(redeem(coupon("c3")).isValidToUse());
	}

	@Test
	public void savedAndHistoryListsHoldTheUsersOwnCoupons() throws Exception {
		newUser();
		assertTrue(ids(l -> mApi.getSavedCoupons("coupons", l)).isEmpty());
		assertTrue(ids(l -> mApi.getHistoricalCoupons("coupons", l)).isEmpty());

		GBCoupon cinema = coupon("c3");
		Object[] saved = call(l -> mApi.saveCoupon("coupons", cinema, true, l));
		assertTrue(((GBCoupon) ((GBCouponingResponse) saved[0]).getResponseObject()).isSaved());
		assertNotNull(redeem(coupon("c1")).getRedeemedOn());

		// Only c3 was saved and only c1 redeemed, so each list holds exactly one id. c3 being
		// redeemed in the other test belongs to a different user.
		assertEquals(Collections.singletonList("c3"), ids(l -> mApi.getSavedCoupons("coupons", l)));
		assertEquals(Collections.singletonList("c1"), ids(l -> mApi.getHistoricalCoupons("coupons", l)));
		// A new user within the same test sees an empty history, so the lists depend on the device
		// id that newUser sets.
		newUser();
		assertTrue(ids(l -> mApi.getHistoricalCoupons("coupons", l)).isEmpty());
	}
}
