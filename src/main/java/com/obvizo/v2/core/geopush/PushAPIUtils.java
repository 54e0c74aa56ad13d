package com.obvizo.v2.core.geopush;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the push backend. Blocking: run them off the main thread.
 */
public class PushAPIUtils {

	private static final String TAG = "PushAPIUtils";

	/** Tells the backend that the push notifId opened the app. */
	public static void doPushPing(String notifId) throws IOException {
		Map<String, String> params = getBaseParams(notifId);
		// This blocks and lets IOException reach the caller. Only the status code is logged, and a
		// non-2XX answer is not an error here.
		HttpResult result = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/apiv3/push/ping", params);
		GBLog.i(TAG, "push ping " + notifId + ": " + result.getStatusCode());
	}

	/** The app and device params of the push calls. */
	static Map<String, String> getBaseParams(String notifId) {
		// Every call builds a new map, so callers may add their own keys, as doGeopushPing does
		// with "status".
		Map<String, String> params = new HashMap<String, String>();
		params.put("api_key", GBApplication.getApiKey());
		params.put("webzine_id", CommonConstants.APP_ID);
		params.put("udid", StatsManager.getDeviceUdid());
		params.put("platform", "android");
		params.put("notif_id", notifId);
		return params;
	}
}
