package com.obvizo.v2.core.users.v2.profile.activities;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;

/**
 * The customer's pushes of the commerce profile: the push history, or the push settings, as
 * ProfilePushsListActivity shows them. Opened from another app, closing it goes to the app's home,
 * unless it closes for the login that it asks for when signed out.
 */
public class ProfileCustomerPushActivity extends ProfilePushsListActivity {

	/**
	 * EXTRA_OPEN_PUSH_SETTINGS picks the settings over the history. "fromOtherApp" is read back in
	 * finish().
	 */
	public static void startActivity(Context context, String sectionId, boolean showSettings, boolean fromOtherApp) {
		Intent intent = new Intent(context, ProfileCustomerPushActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra(EXTRA_OPEN_PUSH_SETTINGS, showSettings);
		intent.putExtra("fromOtherApp", fromOtherApp);
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		// Same rule as ProfileCustomerActivity: home only when opened from another app and signed
		// in, not when closing for the login.
		if (getIntent().getBooleanExtra("fromOtherApp", false) && GBAppUser.instance().isValid())
			GBLinksManager.instance().navigateToHome(this);
		super.finish();
	}
}
