package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry Analytics SDK (not served with these members): only the calls that
 * StatsManager makes. Events are written to the log instead of being sent to Flurry.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static boolean sLogEvents;

	private FlurryAgent() {
	}

	public static void setReportLocation(boolean reportLocation) {
	}

	/**
	 * Ignored here; Flurry itself reports uncaught exceptions when this is on.
	 */
	public static void setCaptureUncaughtExceptions(boolean capture) {
	}

	public static void setLogEvents(boolean logEvents) {
		sLogEvents = logEvents;
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogLevel(int level) {
	}

	public static void init(Context context, String apiKey) {
		Log.d(TAG, "init " + apiKey);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		if (sLogEvents) {
			Log.d(TAG, eventId + " " + parameters);
		}
	}

	public static void onPageView() {
		Log.d(TAG, "pageView");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "endSession");
	}
}
