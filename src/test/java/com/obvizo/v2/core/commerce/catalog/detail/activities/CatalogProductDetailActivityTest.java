package com.obvizo.v2.core.commerce.catalog.detail.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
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
 * shown with the shop's currency, which the splash's commerce preload loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogProductDetailActivityTest {

	@Before
	public void setUp() {
		// Started before each test so the commerce API has a server to answer it.
		Backend.start();
		// The requests' answers are in as soon as the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the screen as GBLinksManager does and lets the loads finish. */
	private static Activity open(String variantId, String productId) throws Exception {
		CatalogProductDetailActivity.ProductDetailsDataExtra extra = new CatalogProductDetailActivity.ProductDetailsDataExtra(variantId, productId, null);
		// The variant is also registered under its product id, as a product link does.
		extra.addVariantId(productId, variantId);
		// Started from the application context, so the started intent is read from the
		// application's shadow.
		CatalogProductDetailActivity.startActivity(RuntimeEnvironment.getApplication(), extra, true);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity activity = AppHost.start(intent);
		// Idles the main looper so the loads, run at once by the executor set in setUp, reach the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsTheLinkedVariantInTheShopCurrency() throws Exception {
		// From the start: the splash preloads the shop's infos, then opens the link.
		Intent link = AppHost.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("zicabazac://commerce_product_detail/shop/linen-shirt"));
		// The splash opens DeepLinkActivity, which opens the product screen. 5000 bounds each
		// step's wait.
		Intent deepLink = AppHost.next(AppHost.start(link), 5000);
		Activity activity = AppHost.start(AppHost.next(AppHost.start(deepLink), 5000));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Linen shirt", text(activity, com.obvizo.v2.R.id.commerce_product_title));
		assertEquals("M / Sand", text(activity, com.obvizo.v2.R.id.commerce_product_options));
		// The currency comes from the splash's commerce preload, so this test starts from the
		// launcher instead of using open.
		assertEquals("39.90 EUR", text(activity, com.obvizo.v2.R.id.commerce_product_price));
	}

	@Test
	public void unknownProductShowsNotAvailable() throws Exception {
		// No variant, and a product id the commerce API doesn't know.
		Activity activity = open(null, "999");

		assertEquals(activity.getString(R.string.commerce_product_not_found), text(activity, com.obvizo.v2.R.id.commerce_product_title));
	}
}
