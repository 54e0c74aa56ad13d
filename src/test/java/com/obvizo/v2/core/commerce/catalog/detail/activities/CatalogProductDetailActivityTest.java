package com.obvizo.v2.core.commerce.catalog.detail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.commerce.services.CommercePreloadService;
import com.obvizo.zicabazac.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.obvizo.v2.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product screen that product links open: the variant is loaded from the commerce API and
 * shown with the shop's currency, which the preload service loaded at start.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogProductDetailActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// The requests' answers are in as soon as the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the screen as GBLinksManager does and lets the loads finish. */
	private static Activity open(String variantId, String productId) throws Exception {
		CatalogProductDetailActivity.ProductDetailsDataExtra extra = new CatalogProductDetailActivity.ProductDetailsDataExtra(variantId, productId, null);
		extra.addVariantId(productId, variantId);
		CatalogProductDetailActivity.startActivity(RuntimeEnvironment.getApplication(), extra, true);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity activity = AppHost.start(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsTheLinkedVariantInTheShopCurrency() throws Exception {
		CommercePreloadService.startService();
		AppHost.runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		Activity activity = open("1012", "101");

		assertEquals("Linen shirt", text(activity, com.obvizo.v2.R.id.commerce_product_title));
		assertEquals("L / Navy", text(activity, com.obvizo.v2.R.id.commerce_product_options));
		assertEquals("42.50 EUR", text(activity, com.obvizo.v2.R.id.commerce_product_price));
	}

	@Test
	public void unknownProductShowsNotAvailable() throws Exception {
		Activity activity = open(null, "999");

		assertEquals(activity.getString(R.string.commerce_product_not_found), text(activity, com.obvizo.v2.R.id.commerce_product_title));
	}
}
