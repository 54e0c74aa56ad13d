/*
 * Holds the signed-in user as a lazily created singleton that reads its token and last user record
 * from private SharedPreferences on first access. update stores a new record, and the token if one
 * is given, in memory and in the preferences; clear wipes both. isValid needs both a token and a
 * user id. update and clear are package-private, so only code in this package changes the session.
 */
package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.data.Settings;

import java.io.IOException;
import java.io.Serializable;

/**
 * The signed-in user of the app, with the session token of the user API. It is kept in the
 * preferences so the session survives a restart; an invalid instance means nobody is signed in.
 */
public class GBAppUser implements Serializable {

	private static final String TAG = GBAppUser.class.getSimpleName();
	private static final String PREFS = "GBAppUser";
	private static final String PREF_USER = "user";
	private static final String PREF_TOKEN = "token";

	private static GBAppUser sInstance;

	private String mToken;
	private String mUserId;
	private String mLogin;
	private String mEmail;
	private GBClassicUser mClassicUser;

	public static synchronized GBAppUser instance() {
		if (sInstance == null) {
			sInstance = new GBAppUser();
			// Loading here makes the first instance() call do the preference read. A stored record
			// that fails to parse leaves the token loaded but no user id, so isValid stays false.
			sInstance.load();
		}
		return sInstance;
	}

	private GBAppUser() {
	}

	public boolean isValid() {
		return mToken != null && mUserId != null;
	}

	public boolean isValidClassicUser() {
		return isValid() && mClassicUser != null;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getLogin() {
		return mLogin;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getDisplayName() {
		// The classic profile's name wins only when it is non-empty; otherwise the login is shown.
		if (mClassicUser != null && mClassicUser.getDisplayName() != null && mClassicUser.getDisplayName().length() > 0)
			return mClassicUser.getDisplayName();
		return mLogin;
	}

	public GBClassicUser getClassicUser() {
		return mClassicUser;
	}

	public String getToken() {
		return mToken;
	}

	/**
	 * Takes the user record that the user API sends back; a null token keeps the current session.
	 */
	synchronized void update(JsonNode user, String token) {
		if (token != null)
			mToken = token;
		set(user);
		// The raw JSON record is stored rather than the parsed fields, so load can rebuild every
		// field, including the classic profile, through set.
		prefs().edit().putString(PREF_USER, user.toString()).putString(PREF_TOKEN, mToken).apply();
	}

	synchronized void clear() {
		mToken = null;
		mUserId = null;
		mLogin = null;
		mEmail = null;
		mClassicUser = null;
		// Clearing the whole preferences file removes both the user record and the token.
		prefs().edit().clear().apply();
	}

	private void set(JsonNode user) {
		mUserId = Settings.getString(user, "id", null);
		mLogin = Settings.getString(user, "login", null);
		mEmail = Settings.getString(user, "email", null);
		mClassicUser = new GBClassicUser(user);
	}

	private void load() {
		String user = prefs().getString(PREF_USER, null);
		mToken = prefs().getString(PREF_TOKEN, null);
		if (user != null) {
			try {
				set(new ObjectMapper().readTree(user));
			} catch (IOException e) {
				GBLog.e(TAG, "Stored user can't be read", e);
			}
		}
	}

	private static SharedPreferences prefs() {
		return GBApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
