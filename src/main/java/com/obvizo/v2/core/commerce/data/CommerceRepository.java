package com.obvizo.v2.core.commerce.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;

import com.obvizo.v2.core.commerce.data.database.models.GBCommerceBaseInfos;
import com.obvizo.v2.core.commerce.data.database.models.GBVariant;
import com.obvizo.v2.core.commerce.data.requests.CatalogAPIManager;
import com.obvizo.v2.core.commerce.data.requests.data.CommerceAPIResponse;
import com.obvizo.v2.core.commerce.data.requests.interfaces.CommerceAPIManagerListener;

/**
 * The app's commerce data: the shop's base infos (as LiveData) and the product variants, loaded
 * from the commerce API, and the customer's bag.
 */
public class CommerceRepository {

	/**
	 * Created on the first getInstance call. The method is synchronized, so two threads can't
	 * create two instances.
	 */
	private static CommerceRepository sInstance;
	private final MutableLiveData<GBCommerceBaseInfos> mCommerceInfos = new MutableLiveData<GBCommerceBaseInfos>();
	private final BagRepository mBagRepository = new BagRepository();

	public static synchronized CommerceRepository getInstance() {
		if (sInstance == null) {
			sInstance = new CommerceRepository();
		}
		return sInstance;
	}

	public BagRepository getBagRepository() {
		return mBagRepository;
	}

	public LiveData<GBCommerceBaseInfos> getCommerceInfos() {
		return mCommerceInfos;
	}

	/** Loads the shop's base infos into getCommerceInfos; a failure keeps the previous ones. */
	public void loadCommerceInfos() {
		CatalogAPIManager.get("infos", GBCommerceBaseInfos.class, new CommerceAPIManagerListener<GBCommerceBaseInfos>() {
			@Override
			public void onRequestResponse(CommerceAPIResponse<GBCommerceBaseInfos> response) {
				if (response.isSuccess()) {
					// setValue must run on the main thread. This listener runs there, through
					// onPostExecute.
					mCommerceInfos.setValue(response.getDataResponse());
				}
			}
		});
	}

	/** Loads the variant variantId (the product's default one when null) of the product. */
	public void loadVariantDetails(String productId, String variantId, CommerceAPIManagerListener<GBVariant> listener) {
		// Ids are URL-encoded so that a "/" or "?" stays inside its path segment. For example,
		// "a/b" with a null variant gives "products/a%2Fb/variants/default".
		CatalogAPIManager.get("products/" + Uri.encode(productId) + "/variants/" + (variantId != null ? Uri.encode(variantId) : "default"), GBVariant.class, listener);
	}
}
