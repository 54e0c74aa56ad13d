package com.obvizo.v2;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obvizo.v2.core.common.activities.SplashscreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts an activity with its intent, runs
 * the main looper while the app's threads work, answers the permission requests (denied, as a
 * user who declines), and hands over the next activity the app starts.
 */
public class AppHost {

	/** The launcher's intent for the splash screen. */
	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashscreenActivity.class);
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs a service that the app started (push registration, commerce preload), as Android would. */
	public static void runService(Intent intent) {
		try {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper until the app starts an activity (returned) or the time is up (null).
	 */
	public static Intent next(Activity activity, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		boolean answered = false;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null && !answered) {
				answered = true;
				int[] results = new int[request.requestedPermissions.length];
				java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null)
				runService(service);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The permission dialog is the host's, answered above.
			if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()))
				return next;
			if (next != null)
				continue;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}
}
