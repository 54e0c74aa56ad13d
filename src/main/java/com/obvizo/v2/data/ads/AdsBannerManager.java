package com.obvizo.v2.data.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service's banner manager (ads are not rebuilt): it serves no ad, so each
 * request ends in the listener's onAdFailed.
 */
public class AdsBannerManager {

	private final AdsManagerListener mListener;

	public AdsBannerManager(Activity activity, AdsManagerListener listener, boolean isNative, String sectionId) {
		mListener = listener;
		// The constructor already makes one request, so the listener hears onAdFailed before the
		// constructor returns.
		refreshBanner(activity);
	}

	public void refreshBanner(Activity activity) {
		if (mListener != null) {
			mListener.onAdFailed();
		}
	}
}
