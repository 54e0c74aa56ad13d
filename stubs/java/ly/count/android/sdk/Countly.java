package ly.count.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Countly Android SDK (its old API with a no-argument onStart, which is not
 * served): only the calls that StatsManager makes. Events are written to the log.
 */
public class Countly {

	private static final String TAG = "Countly";
	private static final Countly sInstance = new Countly();

	public static Countly sharedInstance() {
		return sInstance;
	}

	public Countly init(Context context, String serverURL, String appKey) {
		Log.d(TAG, "init " + serverURL);
		return this;
	}

	/**
	 * Empty here; the SDK tracks sessions.
	 */
	public void onStart() {
	}

	public void onStop() {
	}

	public void recordEvent(String key, Map<String, String> segmentation, int count) {
		Log.d(TAG, key + " " + segmentation + " x" + count);
	}
}
