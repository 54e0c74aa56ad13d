package com.obvizo.v2;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.SplashscreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts an activity with its intent, runs
 * the main looper while the app's threads work, answers the permission requests (denied, as a
 * user who declines), and hands over the next activity the app starts. The tests' helpers extend
 * it for waiting on a condition, laying a view out, and finding views and their texts.
 */
public class AppHost {

	/** The launcher's intent for the splash screen. */
	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashscreenActivity.class);
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; an implicit intent has none and fails here.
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
		// getLastRequestedPermission keeps returning the same request, so without this flag it
		// would be answered on every pass.
		boolean answered = false;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null && !answered) {
				answered = true;
				int[] results = new int[request.requestedPermissions.length];
				// Every permission is denied, as by a user who declines them all.
				java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			// Started services run synchronously, so their work is done within this pass.
			if (service != null)
				runService(service);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The permission dialog is the host's, answered above.
			if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()))
				return next;
			// Another activity may be queued behind the permission dialog, so look again without
			// sleeping.
			if (next != null)
				continue;
			// Leaves the app's background threads time to post their results before the next idle.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Measures the view at exactly width x height and lays it out at the top left. */
	public static void layout(View view, int width, int height) {
		// EXACTLY imposes this size whatever the view's layout params ask for.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idleFor also moves the looper clock 50 ms ahead, so delayed messages run as well as
			// posted ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		// fail throws an AssertionError, ending the test.
		fail("Condition not met in time");
	}

	/** The text of the TextView with the id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The view under root whose text is text, shown or not; null if none. */
	public static TextView withText(View root, String text) {
		// contentEquals compares characters, so styled text matches too; text must not be null.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The shown views of a type under root, in tree order. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A hidden or gone view hides its whole subtree. withText, unlike this, also searches
		// hidden views.
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
