package com.obvizo.v2.core.users.data;

import android.view.View;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Helpers of the users tests: the session of the stand-in backend, waiting for the user API's
 * answers (main looper run meanwhile), and finding a view by its text.
 */
public class UsersTestSupport extends AppHost {

	/** Starts the backend and forgets the signed-in user of an earlier test. */
	public static void start() {
		// The backend is started first, then the user is cleared, so no session carries over from
		// an earlier test.
		Backend.start();
		GBAppUser.instance().clear();
	}

	public static void signIn(String login, String password) throws Exception {
		// The answer arrives later. waitFor keeps the main looper running until the user is valid.
		GBApiUserManager.instance().doLogin(RuntimeEnvironment.getApplication(), login, password, null);
		waitFor(() -> GBAppUser.instance().isValid());
	}

	public static void signUp(String name, String login, String password) throws Exception {
		GBApiUserManager.instance().doSignup(RuntimeEnvironment.getApplication(), name, login, password, null);
		waitFor(() -> GBAppUser.instance().isValid());
	}

	/** Clicks the view showing the text, or the row that holds it. */
	public static void click(View root, String text) {
		View view = withText(root, text);
		assertTrue("No view with text " + text, view != null);
		// The text is often shown by a child of a clickable row, so the loop climbs to the first
		// ancestor with a listener. It stops at the root, whose parent is not a View.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
	}
}
