package com.obvizo.v2.core.commerce.data.requests;

import android.net.Uri;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.commerce.data.database.models.GBVariant;
import com.obvizo.v2.core.commerce.data.requests.data.CommerceAPIResponse;
import com.obvizo.v2.core.commerce.data.requests.interfaces.CommerceAPIManagerListener;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Catalog requests of the commerce API (under the app's base URL + /apiv3/commerce/).
 */
public class CatalogAPIManager {

	private static final String TAG = "CatalogAPIManager";

	/** The variant variantId (the product's default one when null) of the product with the slug. */
	public static void getProductDetailsBySlug(String slug, String variantId, CommerceAPIManagerListener<GBVariant> listener) {
		// The slug goes in the path and the variant in the query, both URL-encoded. Without a
		// variant, there is no query at all.
		String path = "products/slug/" + Uri.encode(slug) + (variantId != null ? "?variantId=" + Uri.encode(variantId) : "");
		get(path, GBVariant.class, listener);
	}

	/** GETs the path in background and hands its JSON, parsed as type, to the listener. */
	public static <T> void get(final String path, final Class<T> type, final CommerceAPIManagerListener<T> listener) {
		// The request runs on a background thread, and the listener is called on the main thread
		// in onPostExecute.
		new AsyncTask<Void, Void, T>() {
			@Override
			protected T doInBackground(Void... voids) {
				try {
					HttpResult result = GBNetworkManager.instance().get(GBLinksManager.getAppBaseURL() + "/apiv3/commerce/" + path, null);
					// Only a 2XX body is parsed. Other statuses are logged and give null data.
					if (result.is2XX()) {
						return new ObjectMapper().readValue(result.getBodyAsString(), type);
					}
					GBLog.w(TAG, path + ": HTTP " + result.getStatusCode());
				} catch (Exception e) {
					GBLog.e(TAG, path, e);
				}
				// Network and parsing failures also give null. The listener is called in every
				// case, then with isSuccess false.
				return null;
			}

			@Override
			protected void onPostExecute(T data) {
				listener.onRequestResponse(new CommerceAPIResponse<T>(data));
			}
		}.execute();
	}
}
