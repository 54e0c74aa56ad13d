package com.obvizo.v2.core.users.data;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.backend.Backend;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the users tests: the session of the stand-in backend, waiting for the user API's
 * answers (main looper run meanwhile), and finding a view by its text.
 */
public class UsersTestSupport {

	/** Starts the backend and forgets the signed-in user of an earlier test. */
	public static void start() {
		Backend.start();
		GBAppUser.instance().clear();
	}

	public static void signIn(String login, String password) throws Exception {
		GBApiUserManager.instance().doLogin(RuntimeEnvironment.getApplication(), login, password, null);
		waitFor(() -> GBAppUser.instance().isValid());
	}

	public static void signUp(String name, String login, String password) throws Exception {
		GBApiUserManager.instance().doSignup(RuntimeEnvironment.getApplication(), name, login, password, null);
		waitFor(() -> GBAppUser.instance().isValid());
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("Condition not met in time");
	}

	/** The view under root whose text is text. */
	public static TextView withText(View root, String text) {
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

	/** Clicks the view showing the text, or the row that holds it. */
	public static void click(View root, String text) {
		View view = withText(root, text);
		assertTrue("No view with text " + text, view != null);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
	}
}
