package com.obvizo.v2.core.data.sharing;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Stand-in for the Facebook SDK wrapper (sign-in and the install tracker are not rebuilt): it
 * tracks nothing and has no login in progress.
 */
public class FacebookManager {

	private static FacebookManager sInstance;
	private final CallbackManager mCallbackManager = new CallbackManager();

	/** Stand-in for the SDK's login callbacks: there is no login whose result it could handle. */
	public static class CallbackManager {
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			// Always false: no result is ever consumed here, so the caller's own handling runs.
			return false;
		}
	}

	/**
	 * Lazily created once; synchronized so two threads can't create two instances.
	 */
	public static synchronized FacebookManager getInstance() {
		if (sInstance == null) {
			sInstance = new FacebookManager();
		}
		return sInstance;
	}

	public void activateInstallTracker(Activity activity) {
		// This only logs. activity must not be null, since its class name is read.
		GBLog.d("FacebookManager", "install tracker: " + activity.getClass().getSimpleName());
	}

	public CallbackManager getCallbackManager() {
		return mCallbackManager;
	}
}
