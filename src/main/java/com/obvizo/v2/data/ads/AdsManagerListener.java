package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * What a screen does with the ad its AdsBannerManager got: a native ad, a banner view, or none.
 */
public interface AdsManagerListener {
	/**
	 * GBNativeAd and View are unrelated, so a call with a null argument needs a cast to pick one
	 * of the overloads.
	 */
	void onAdExists(GBNativeAd ad);

	void onAdExists(View view);

	void onAdFailed();
}
