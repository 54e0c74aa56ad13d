package com.obvizo.v2.core.couponing;

import android.provider.Settings;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * Runs the couponing tests against the stand-in backend, each as a user of its own (the device id
 * the couponing API sends), and waits for the app's requests while running the main looper.
 */
public class CouponingTestHelper extends AppHost {

	private static int sUser;

	/** Starts the backend and makes this device a user who has done nothing yet. */
	public static void newUser() {
		Backend.start();
		// The counter keeps ids distinct within a run even if nanoTime repeats, and nanoTime adds
		// a part that differs between runs. A fresh id has no saved or redeemed coupons.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "couponing-test-" + (++sUser) + "-" + System.nanoTime());
	}
}
