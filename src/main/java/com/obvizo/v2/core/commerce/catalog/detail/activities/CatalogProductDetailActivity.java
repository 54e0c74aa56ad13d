/*
 * Shows one product variant. startActivity packs a ProductDetailsDataExtra into the intent,
 * onCreate reads it back and asks CommerceRepository for the selected variant, and the answer's
 * variant (null when the request failed) goes to showVariant, which hides the progress and fills
 * the title, options and price, or shows a not-found text. The price's currency comes from the
 * shop's base infos held in the repository's LiveData. onStart and onStop keep the app's screen
 * counter and the stats tracking in step, stopping tracking once the counter falls to zero.
 */
package com.obvizo.v2.core.commerce.catalog.detail.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBCommerceBaseInfos;
import com.obvizo.v2.core.commerce.data.database.models.GBVariant;
import com.obvizo.v2.core.commerce.data.requests.data.CommerceAPIResponse;
import com.obvizo.v2.core.commerce.data.requests.interfaces.CommerceAPIManagerListener;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.zicabazac.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * A product's detail screen: loads the selected variant of the product from the commerce API and
 * shows its title, options and price.
 */
public class CatalogProductDetailActivity extends Activity {

	private static final String EXTRA_PRODUCT_DETAILS = "productDetailsDataExtra";

	/** Which product to show, and the variant chosen for each product. */
	public static class ProductDetailsDataExtra implements Serializable {
		private final String mProductId;
		/**
		 * Keyed by product id, so addVariantId for the same product replaces its earlier choice;
		 * only the entry of mProductId is ever read back.
		 */
		private final HashMap<String, String> mVariantIds = new HashMap<String, String>();

		public ProductDetailsDataExtra(String variantId, String productId, String sectionId) {
			mProductId = productId;
			mVariantIds.put(productId, variantId);
		}

		public void addVariantId(String productId, String variantId) {
			mVariantIds.put(productId, variantId);
		}

		public String getSelectedProductId() {
			return mProductId;
		}

		public String getSelectedVariantId() {
			// Null when no variant was put for the product, which loadVariantDetails turns into a
			// request for the product's default variant.
			return mVariantIds.get(mProductId);
		}
	}

	/** fromOtherApp: the link came from outside the app, so the screen starts a new task. */
	public static void startActivity(Context context, ProductDetailsDataExtra productDetails, boolean fromOtherApp) {
		Intent intent = new Intent(context, CatalogProductDetailActivity.class);
		intent.putExtra(EXTRA_PRODUCT_DETAILS, productDetails);
		// Starting an activity from a context that is not an Activity, such as the application or
		// a service, needs FLAG_ACTIVITY_NEW_TASK.
		if (fromOtherApp || !(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commerce_product_detail_activity);
		ProductDetailsDataExtra details = (ProductDetailsDataExtra) getIntent().getSerializableExtra(EXTRA_PRODUCT_DETAILS);
		// The listener runs on the main thread once the request ends, so showVariant may touch the
		// views directly.
		CommerceRepository.getInstance().loadVariantDetails(details.getSelectedProductId(), details.getSelectedVariantId(), new CommerceAPIManagerListener<GBVariant>() {
			@Override
			public void onRequestResponse(CommerceAPIResponse<GBVariant> response) {
				showVariant(response.getDataResponse());
			}
		});
	}

	private void showVariant(GBVariant variant) {
		findViewById(com.obvizo.v2.R.id.commerce_product_progress).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(com.obvizo.v2.R.id.commerce_product_title);
		// A failed request gives a null variant; in both cases the progress stays hidden and only
		// the not-found text is shown.
		if (variant == null || variant.getProduct() == null) {
			title.setText(R.string.commerce_product_not_found);
			return;
		}
		GBCommerceBaseInfos infos = CommerceRepository.getInstance().getCommerceInfos().getValue();
		// Falls back to "$" while the infos are not loaded yet or carry no currency.
		String currency = infos != null && infos.currency != null ? infos.currency : "$";
		title.setText(variant.getProduct().title);
		((TextView) findViewById(com.obvizo.v2.R.id.commerce_product_options)).setText(variant.getOptionsTextStats());
		((TextView) findViewById(com.obvizo.v2.R.id.commerce_product_price)).setText(String.format(Locale.getDefault(), "%.2f %s", variant.price, currency));
		// getCollectionIdFromIndex(0) gives null when the product lists no collection.
		StatsManager.getInstance().trackViewItem(variant.getProduct().id, variant.getProduct().title,
				variant.getProduct().getCollectionIdFromIndex(0), variant.getOptionsTextStats());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each onStart increments and each onStop decrements, so the counter tracks how many
		// counted screens are started.
		GBApplication.incrementCounter();
		if (!StatsManager.getInstance().getIfStatManagerIsTracking()) StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	protected void onStop() {
		GBApplication.decrementCounter();
		// Zero after this screen's decrement means no counted screen is started any more, so
		// tracking is stopped.
		if (GBApplication.getCounterStateForBackground() == 0) StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}
}
