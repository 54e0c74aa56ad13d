package com.obvizo.v2.core.geopush;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.util.Map;

/**
 * Geo-push (pushes sent when entering a zone): reports their status to the push backend.
 */
public class GeopushManager {

	private static final String TAG = "GeopushManager";
	private static GeopushManager sInstance;

	public static synchronized GeopushManager getInstance() {
		if (sInstance == null) {
			sInstance = new GeopushManager();
		}
		return sInstance;
	}

	/** Sends the status (e.g. "opened") of the geo-push notifId, in background. */
	public void doGeopushPing(final String notifId, final String status) {
		// The caller gets no result. A failure, network or params, is only logged.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				try {
					Map<String, String> params = PushAPIUtils.getBaseParams(notifId);
					// This is added to a fresh map from getBaseParams, so it never leaks into
					// another call.
					params.put("status", status);
					GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/apiv3/geopush/ping", params);
				} catch (Exception e) {
					GBLog.e(TAG, "geopush ping failed", e);
				}
				return null;
			}
		}.execute();
	}
}
