/*
 * Robolectric tests of the two-step signup. setUp opens LoginOrSignupActivity with isSignup set,
 * so the account form shows first. fill types the name, login and password, then clicks the shared
 * login button. The current step is read from the support fragment manager through the tags
 * "firstStepSignUpTag" and "secondStepSignUpTag".
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.data.UsersTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signup in two steps (LoginOrSignupActivity): the account, then the profile section's required
 * fields; a taken login and an incomplete form are refused; the terms page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOrSignupActivityTest {

	/**
	 * Kept as a FragmentActivity because the steps are found through getSupportFragmentManager.
	 */
	private FragmentActivity mActivity;

	@Before
	public void setUp() throws Exception {
		UsersTestSupport.start();
		mActivity = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginOrSignupActivity.class).putExtra("isSignup", true));
	}

	private void fill(String name, String login, String password) {
		((EditText) mActivity.findViewById(com.obvizo.v2.R.id.signup_name_edit)).setText(name);
		((EditText) mActivity.findViewById(com.obvizo.v2.R.id.user_login_edit)).setText(login);
		((EditText) mActivity.findViewById(com.obvizo.v2.R.id.user_password_edit)).setText(password);
		mActivity.findViewById(com.obvizo.v2.R.id.user_login_button).performClick();
	}

	@Test
	public void signupThenRequiredProfileFields() throws Exception {
		// The nanoTime suffix gives each run a login the backend has not seen, so it is not
		// refused as taken.
		fill("Dan Roux", "dan" + System.nanoTime(), "pw1");
		// The second step appears only after the backend accepts the account, so it is polled. A
		// valid GBAppUser then shows the user is already signed in.
		UsersTestSupport.waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag("secondStepSignUpTag") != null);
		assertTrue(GBAppUser.instance().isValid());

		// The profile section requires a city (the name came with the first step).
		LinearLayout fields = (LinearLayout) mActivity.findViewById(com.obvizo.v2.R.id.next_step_fields);
		// Only the city is asked here. The name given in the first step is not asked again.
		assertEquals(1, fields.getChildCount());
		mActivity.findViewById(com.obvizo.v2.R.id.next_step_button).performClick();
		// Clicking with the field empty is refused at once, read without waiting, before any
		// request.
		assertEquals(Languages.getFillRequiredFields(), ShadowToast.getTextOfLatestToast());
		((EditText) fields.getChildAt(0)).setText("Nice");
		mActivity.findViewById(com.obvizo.v2.R.id.next_step_button).performClick();
		// The activity finishes once the profile fields are saved.
		UsersTestSupport.waitFor(mActivity::isFinishing);
	}

	@Test
	public void takenLoginAndMissingNameAreRefused() throws Exception {
		fill("", "someone", "pw1");
		// An empty name gets the same message as a missing login or password.
		assertEquals(Languages.getEnterLoginAndPassword(), ShadowToast.getTextOfLatestToast());
		fill("Other Alice", "alice", "pw1");
		// "alice" already exists on the backend, and its refusal text is the backend's own
		// message.
		UsersTestSupport.waitFor(() -> "This login is already taken".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GBAppUser.instance().isValid());
		// The first step's fragment is still present, so the user can pick another login.
		assertNotNull(mActivity.getSupportFragmentManager().findFragmentByTag("firstStepSignUpTag"));
	}

	@Test
	public void termsLinkShowsTheTerms() throws Exception {
		mActivity.findViewById(com.obvizo.v2.R.id.signup_terms_button).performClick();
		Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TermsDetailClassicActivity.class.getName(), terms.getComponent().getClassName());
		// The terms page is rendered into a WebView through loadDataWithBaseURL. The shadow
		// records the last such call's data.
		WebView web = (WebView) AppHost.start(terms).findViewById(com.obvizo.v2.R.id.settings_detail_classic_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("By signing up you accept the terms of use."));
	}
}
