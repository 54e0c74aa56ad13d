package com.obvizo.v2.core.users.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * The profile of a user signed in with the app's own (classic) user API: display name, picture,
 * whether other users may contact them and whether the account has a password.
 */
public class GBClassicUser implements Serializable {

	private String mDisplayName;
	private String mProfilePictureUrl;
	private boolean mAllowUser;
	private boolean mHasPassword;

	GBClassicUser(JsonNode user) {
		// A missing name stays null, and GBAppUser then shows the login instead.
		mDisplayName = Settings.getString(user, "name", null);
		mProfilePictureUrl = Settings.getString(user, "urlPhoto", null);
		// A missing field reads as false. Jackson's asBoolean also reads the text "true" and
		// non-zero numbers as true.
		mAllowUser = user.path("allow_contact").asBoolean(false);
		mHasPassword = user.path("has_password").asBoolean(false);
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getProfilePictureUrl() {
		return mProfilePictureUrl;
	}

	public boolean getAllowUser() {
		return mAllowUser;
	}

	public boolean hasPassword() {
		return mHasPassword;
	}
}
