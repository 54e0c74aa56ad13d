/*
 * Robolectric tests of the login screen, driven through its real views and the backend. Because
 * setUp clears GBAppUser's shared singleton, the push history sees a signed-out user.
 * loginAskedByPushHistory opens the push history, checks that it refuses and launches the login,
 * and starts that login intent, so the login knows which screen asked. fill types both credentials
 * and clicks. Each test then reads the latest toast, GBAppUser's state, or the next intent the
 * login starts.
 */
package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.common.activities.DeepLinkActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.data.UsersTestSupport;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login (GBLoginActivity): a screen for signed-in users asks for it and is reopened after a good
 * login; a wrong password shows the backend's error; the form's own rules; a reset-password link.
 */
@RunWith(RobolectricTestRunner.class)
public class GBLoginActivityTest {

	@Before
	public void setUp() {
		// Clears GBAppUser so a session left by an earlier test cannot let the push history open
		// without asking for a login.
		UsersTestSupport.start();
	}

	/**
	 * Both fields are written before the click, because the click runs the form's checks. setText
	 * replaces earlier text, so one activity can be filled again and again.
	 */
	private static void fill(Activity activity, String login, String password) {
		((EditText) activity.findViewById(com.obvizo.v2.R.id.user_login_edit)).setText(login);
		((EditText) activity.findViewById(com.obvizo.v2.R.id.user_password_edit)).setText(password);
		activity.findViewById(com.obvizo.v2.R.id.user_login_button).performClick();
	}

	/** The push history, opened signed out, asks for the login and is reopened after it. */
	private static Activity loginAskedByPushHistory() throws Exception {
		// The "profile" sectionId must come back unchanged on the reopened screen after a good
		// login.
		Activity pushs = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProfilePushsListActivity.class).putExtra("sectionId", "profile"));
		// The push history finishing, rather than showing, proves it refuses a signed-out user.
		assertTrue(pushs.isFinishing());
		// Robolectric only records started activities. The login intent is taken from that record
		// and started by hand.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GBLoginActivity.class.getName(), login.getComponent().getClassName());
		return AppHost.start(login);
	}

	@Test
	public void goodLoginReopensTheScreenThatAskedForIt() throws Exception {
		Activity login = loginAskedByPushHistory();
		fill(login, "alice", "secret1");
		Intent next = AppHost.next(login, 10000);
		// The push history being reopened with its original sectionId shows the login carried the
		// asking screen's intent through.
		assertEquals(ProfilePushsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("profile", next.getStringExtra("sectionId"));
		assertTrue(GBAppUser.instance().isValid());
		// The display name comes from the backend's account for this login, so it proves the
		// session was filled from the answer.
		assertEquals("Alice Martin", GBAppUser.instance().getDisplayName());
		assertTrue(login.isFinishing());
	}

	/** Rebuilt, as on a rotation, the login keeps one form, and it still signs in. */
	@Test
	public void recreatedLoginKeepsOneFormThatStillSignsIn() throws Exception {
		AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProfilePushsListActivity.class).putExtra("sectionId", "profile"));
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// setup().recreate() destroys and rebuilds the activity as a configuration change does.
		// One child in the container proves the restored fragment was not added a second time.
		Activity login = Robolectric.buildActivity(GBLoginActivity.class, asked).setup().recreate().get();
		assertEquals(1, ((ViewGroup) login.findViewById(com.obvizo.v2.R.id.login_fragment_container)).getChildCount());
		fill(login, "alice", "secret1");
		assertEquals(ProfilePushsListActivity.class.getName(), AppHost.next(login, 10000).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheError() throws Exception {
		Activity login = loginAskedByPushHistory();
		fill(login, "alice", "nope");
		// The refusal arrives after the backend answers, so the toast is polled with waitFor. Its
		// text is the backend's own message, not a Languages string.
		UsersTestSupport.waitFor(() -> "Wrong login or password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GBAppUser.instance().isValid());
		// The login stays open so the user can try again.
		assertFalse(login.isFinishing());
	}

	@Test
	public void formRefusesEmptyFieldsAndSpacesOrColons() throws Exception {
		Activity login = loginAskedByPushHistory();
		// These toasts are read right after the click with no wait, so the form's checks run
		// before any request is sent.
		fill(login, "alice", "");
		assertEquals(Languages.getEnterLoginAndPassword(), ShadowToast.getTextOfLatestToast());
		// A colon in the password is refused with the same message as a space.
		fill(login, "alice", "se:cret1");
		assertEquals(Languages.getSpacesNotAllowed(), ShadowToast.getTextOfLatestToast());
		fill(login, "al ice", "secret1");
		assertEquals(Languages.getSpacesNotAllowed(), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetPasswordLinkSetsANewPassword() throws Exception {
		// The deep link carries a user_id and a JWT query parameter. DeepLinkActivity is expected
		// to route it to the login.
		Activity link = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class)
				.putExtra("externalLinkIntentData", "zicabazac://action_login/profile/reset-password?user_id=3&JWT=reset-carla"));
		Intent loginIntent = AppHost.next(link, 5000);
		assertEquals(GBLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		// Started from the reset link, the login shows the new-password and confirm fields instead
		// of the sign-in form.
		Activity login = AppHost.start(loginIntent);
		((EditText) login.findViewById(com.obvizo.v2.R.id.new_password_edit)).setText("fresh3");
		((EditText) login.findViewById(com.obvizo.v2.R.id.confirm_new_password_edit)).setText("fresh3");
		login.findViewById(com.obvizo.v2.R.id.change_password_button).performClick();
		// Finishing is the only sign here that the backend accepted the new password.
		UsersTestSupport.waitFor(login::isFinishing);

		// signIn waits until GBAppUser is valid, so the test passes only if the backend now takes
		// "fresh3" for carla.
		UsersTestSupport.signIn("carla", "fresh3");
	}
}
