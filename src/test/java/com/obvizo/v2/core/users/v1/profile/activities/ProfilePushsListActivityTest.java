/*
 * Robolectric tests of the push screen for a user signed in as bob. open starts
 * ProfilePushsListActivity for the "profile" section. Its EXTRA_OPEN_PUSH_SETTINGS flag chooses
 * between the history list and the settings switches. Both load from the backend, so every check
 * polls with waitFor.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.data.UsersTestSupport;
import com.obvizo.v2.core.users.v1.profile.views.GBProfilePushSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Push history and push settings (ProfilePushsListActivity) of a signed-in user: the pushes newest
 * first, and a switch that is saved by the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePushsListActivityTest {

	@Before
	public void setUp() throws Exception {
		UsersTestSupport.start();
		UsersTestSupport.signIn("bob", "secret2");
	}

	private static Activity open(boolean settings) throws Exception {
		return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProfilePushsListActivity.class)
				.putExtra("sectionId", "profile").putExtra(ProfilePushsListActivity.EXTRA_OPEN_PUSH_SETTINGS, settings));
	}

	@Test
	public void historyListsThePushsNewestFirst() throws Exception {
		ListView list = (ListView) open(false).findViewById(com.obvizo.v2.R.id.push_list);
		// Three pushes load asynchronously. Index 0 must be the newest and index 2 the oldest.
		UsersTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Our summer event starts today", ((GBPush) list.getAdapter().getItem(0)).getMessage());
		assertEquals("Welcome to the app!", ((GBPush) list.getAdapter().getItem(2)).getMessage());
	}

	@Test
	public void switchedPushSettingIsSaved() throws Exception {
		LinearLayout switches = (LinearLayout) open(true).findViewById(com.obvizo.v2.R.id.push_settings_list);
		// Two switches are expected. The second one targets the "events" section.
		UsersTestSupport.waitFor(() -> switches.getChildCount() == 2);
		GBProfilePushSwitch events = (GBProfilePushSwitch) switches.getChildAt(1);
		assertEquals("events", events.getTargetSectionId());
		boolean before = events.isChecked();
		events.performClick();
		// The click flips the switch at once, before the backend answers.
		assertEquals(!before, events.isChecked());

		// A fresh activity reads the settings from the backend again. The changed state proves the
		// switch was saved, not only shown.
		LinearLayout reopened = (LinearLayout) open(true).findViewById(com.obvizo.v2.R.id.push_settings_list);
		UsersTestSupport.waitFor(() -> reopened.getChildCount() == 2 && ((GBProfilePushSwitch) reopened.getChildAt(1)).isChecked() != before);
	}
}
