package com.atinternet.tracker;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AT Internet tracker SDK (not served): only the calls that StatsManager makes.
 * Screens and gestures are written to the log instead of being sent as hits.
 */
public class Tracker {

	private static final String TAG = "ATTracker";

	public Tracker(Context context) {
	}

	public void setConfig(Map config, boolean override, SetConfigCallback callback) {
		// The config map is ignored here; the callback runs at once.
		if (callback != null) {
			callback.setConfigEnd();
		}
	}

	public Gestures Gestures() {
		return new Gestures();
	}

	public Screens Screens() {
		return new Screens();
	}

	public static class Gestures {
		public Gesture add(String name, String chapter1, String chapter2) {
			return new Gesture(name + "::" + chapter1 + "::" + chapter2);
		}
	}

	public static class Gesture {
		private final String mName;

		Gesture(String name) {
			mName = name;
		}

		public void sendNavigation() {
			Log.d(TAG, "navigation " + mName);
		}
	}

	public static class Screens {
		public Screen add(String name) {
			return new Screen(name);
		}
	}

	public static class Screen {
		private final String mName;

		Screen(String name) {
			mName = name;
		}

		public void sendView() {
			Log.d(TAG, "view " + mName);
		}
	}
}
