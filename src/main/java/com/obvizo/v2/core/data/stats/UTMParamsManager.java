package com.obvizo.v2.core.data.stats;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Campaign attribution: the utm_source and utm_campaign of the link that opened the app are
 * tracked as a "UTM" stats event when the session starts.
 */
public class UTMParamsManager {

	private static UTMParamsManager sInstance;

	public static synchronized UTMParamsManager getInstance() {
		if (sInstance == null) {
			sInstance = new UTMParamsManager();
		}
		return sInstance;
	}

	public void startSession(Intent intent, Activity activity) {
		Uri data = intent == null ? null : intent.getData();
		// Android's Uri throws on getQueryParameter for opaque URIs such as mailto:, so those are
		// skipped, as is an intent without data.
		if (data == null || data.isOpaque()) {
			return;
		}
		String source = data.getQueryParameter("utm_source");
		// An event is tracked only when utm_source is present; the campaign may be null.
		if (source != null) {
			StatsManager.getInstance().trackEvent("UTM", source, data.getQueryParameter("utm_campaign"));
		}
	}
}
