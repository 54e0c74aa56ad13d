/*
 * Robolectric tests of the account settings. Each test signs up a fresh user with password pw1,
 * then opens the settings for the "profile" section. mLogin is kept so a test can check a changed
 * login or sign in again with it.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.data.UsersTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account settings (ProfileListSettingsClassicActivity) of a newly signed-up user: a new login is
 * saved, the password is changed under the dialog's rules, logout signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListSettingsClassicActivityTest {

	private String mLogin;
	private Activity mActivity;

	@Before
	public void setUp() throws Exception {
		UsersTestSupport.start();
		// A nanoTime suffix keeps the signup from clashing with an account made by another run.
		mLogin = "eve" + System.nanoTime();
		UsersTestSupport.signUp("Eve", mLogin, "pw1");
		mActivity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProfileListSettingsClassicActivity.class).putExtra("sectionId", "profile"));
	}

	@Test
	public void newLoginIsSaved() throws Exception {
		((EditText) mActivity.findViewById(com.obvizo.v2.R.id.settings_email_button)).setText(mLogin + "b");
		// click finds the view showing the save label and climbs to the first ancestor with a
		// click listener.
		UsersTestSupport.click(mActivity.getWindow().getDecorView(), Languages.getSave());
		UsersTestSupport.waitFor(mActivity::isFinishing);
		// The new login must reach GBAppUser, not only the backend.
		assertEquals(mLogin + "b", GBAppUser.instance().getLogin());
	}

	@Test
	public void passwordChangeFollowsTheDialogRules() throws Exception {
		mActivity.findViewById(com.obvizo.v2.R.id.settings_password_button).performClick();
		// Idling the main looper runs the pending work, so the dialog exists before
		// getLatestDialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(com.obvizo.v2.R.id.old_password_edit)).setText("pw1");
		((EditText) dialog.findViewById(com.obvizo.v2.R.id.new_password_edit)).setText("pw2");
		((EditText) dialog.findViewById(com.obvizo.v2.R.id.confirm_new_password_edit)).setText("pw3");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A confirmation that differs from the new password is refused with a toast and leaves the
		// dialog open. The same dialog is reused below.
		assertEquals(Languages.getPassNotTheSame(), ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(com.obvizo.v2.R.id.confirm_new_password_edit)).setText("pw2");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UsersTestSupport.waitFor(mActivity::isFinishing);
		// Clears the signed-in user, so the following signIn only ends on a fresh login with pw2.
		UsersTestSupport.start();
		UsersTestSupport.signIn(mLogin, "pw2");
	}

	@Test
	public void logoutSignsTheUserOut() throws Exception {
		mActivity.findViewById(com.obvizo.v2.R.id.settings_logout_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UsersTestSupport.waitFor(mActivity::isFinishing);
		assertFalse(GBAppUser.instance().isValid());
	}
}
