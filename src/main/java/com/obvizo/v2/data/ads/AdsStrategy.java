package com.obvizo.v2.data.ads;

/**
 * Stand-in for the ad service's strategy (ads are not rebuilt): it serves no ad.
 */
public class AdsStrategy {

	private static AdsStrategy sInstance;

	/**
	 * Synchronized so that two first calls at the same time still create only one instance.
	 */
	public static synchronized AdsStrategy getInstance() {
		if (sInstance == null) {
			sInstance = new AdsStrategy();
		}
		return sInstance;
	}
}
