/*
 * Opens coupon detail screens as a link does: a new user, a bare host activity, the intent the
 * link manager starts, then a CouponingDetailsActivity built from that intent with the main looper
 * idled. Tests read the banner texts, the distance worked out from a faked last known GPS fix, and
 * the map intent opened from the address. They then drive the redeem button, whose path depends on
 * the coupon. A redeem coupon shows a confirmation dialog and then a response dialog; a code
 * coupon copies its code and shows a response dialog. Dialogs are read through ShadowDialog's
 * latest dialog, so the order of clicks decides which one a test sees.
 */
package com.obvizo.v2.core.couponing.details.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.data.links.GBLinksManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.obvizo.v2.core.couponing.CouponingTestHelper.newUser;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.text;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon detail that a coupon link opens (GBLinksManager), and its redeem button: a redeem
 * coupon asks for a confirmation and yes redeems it on the backend, a promo code is copied.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponingDetailsActivityTest {

	/** Opens the coupon's link as the app does and returns the detail screen it starts. */
	private static Activity openFromLink(String couponId) throws Exception {
		// Calling newUser here gives every test its own user, so c1 can still be redeemed in each
		// of them.
		newUser();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// processLink returning true only says the link was handled; the screen is started later,
		// hence the wait below.
		assertTrue(GBLinksManager.instance().processLink(host, "/coupons/" + couponId, "coupons"));
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
		Activity detail = Robolectric.buildActivity(CouponingDetailsActivity.class, next[0]).setup().get();
		// Idling runs the detail screen's posted work so the banner texts are set before the tests
		// read them.
		shadowOf(Looper.getMainLooper()).idle();
		return detail;
	}

	@Test
	public void linkOpensTheCouponDetailAndItsAddressOpensTheMap() throws Exception {
		// The device is about 730 m from the shop
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The permission is granted first, then the GPS provider is enabled with a last known fix,
		// so the detail can read a location as soon as it opens. The fix carries the current time.
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.8566);
		here.setLongitude(2.3622);
		here.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Activity detail = openFromLink("c1");
		// The distance label comes from the device fix set above and the coupon's own position.
		assertEquals("732 m", text(detail, com.obvizo.v2.R.id.tvCouponingDistanceLabelLayoutDistanceLabel));
		assertEquals("Free coffee", text(detail, com.obvizo.v2.R.id.tvCouponingDetailBannerTitle));
		assertEquals("Corner Café", text(detail, com.obvizo.v2.R.id.tvCouponingDetailBannerSubtitle));
		assertEquals("12 Market Street", text(detail, com.obvizo.v2.R.id.tvCouponingDetailBannerAddress));
		assertEquals("Valid from 2026-01-01 to 2027-06-30", text(detail, com.obvizo.v2.R.id.tvCouponingDetailBannerInfos));
		assertEquals("Redeem", text(detail, com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton));

		detail.findViewById(com.obvizo.v2.R.id.layoutCouponingDetailBannerAddressContainer).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map query holds the coupon's coordinates, not the device's. The data string is
		// passed as the assert message, so a failure shows the whole URI.
		assertTrue(map.getDataString(), map.getDataString().contains("q=48.8566,2.3522"));
	}

	@Test
	public void yesRedeemsTheCouponAndShowsItRedeemed() throws Exception {
		Activity detail = openFromLink("c1");
		detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).performClick();
		Dialog confirmation = ShadowDialog.getLatestDialog();
		assertTrue(confirmation instanceof CouponingConfirmationOverlayDialog);
		// This is checked before yes is clicked, because the latest dialog stays the confirmation
		// only until the response dialog appears.
		assertEquals("Redeem now", text(confirmation.getWindow().getDecorView(), com.obvizo.v2.R.id.tvCouponingOverlayConfirmationMessageLine1));

		confirmation.findViewById(com.obvizo.v2.R.id.btnCouponingOverlayConfirmationYes).performClick();
		// The response dialog appears only after the backend answers, so the test waits for it
		// rather than idling once.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CouponingResponseOverlayDialog);
		Dialog response = ShadowDialog.getLatestDialog();
		assertEquals("The coupon", text(response.getWindow().getDecorView(), com.obvizo.v2.R.id.tvCouponingOverlayResponseMessageLine1));
		assertEquals("Free coffee", text(response.getWindow().getDecorView(), com.obvizo.v2.R.id.tvCouponingOverlayResponseMessageLine2));
		// A single-use coupon: once redeemed, the button goes
		assertEquals(View.GONE, detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).getVisibility());
	}

	@Test
	public void noClosesTheConfirmationWithoutRedeeming() throws Exception {
		Activity detail = openFromLink("c1");
		detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).performClick();
		Dialog confirmation = ShadowDialog.getLatestDialog();
		confirmation.findViewById(com.obvizo.v2.R.id.btnCouponingOverlayConfirmationNo).performClick();
		// Idling lets the dismissal run before isShowing is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(confirmation.isShowing());
		// assertSame shows that no dialog followed the no click, so no response dialog was opened.
		assertSame(confirmation, ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).getVisibility());
	}

	@Test
	public void promoCodeIsCopiedToTheClipboard() throws Exception {
		Activity detail = openFromLink("c2");
		// A code coupon labels its button with the code, and a click copies the code instead of
		// asking for a confirmation.
		assertEquals("Copy the code STEP10", text(detail, com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton));
		detail.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton).performClick();

		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the first item of the primary clip is read, and it must hold the bare code without
		// the button's label text.
		assertEquals("STEP10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Dialog response = ShadowDialog.getLatestDialog();
		assertTrue(response instanceof CouponingResponseOverlayDialog);
		assertEquals("Code added to clipboard", text(response.getWindow().getDecorView(), com.obvizo.v2.R.id.tvCouponingOverlayResponseMessageLine2));
	}
}
