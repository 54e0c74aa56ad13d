package com.obvizo.v2.core.users.data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls of the app's user API (login, signup, profile, password, logout, delete, geolocation,
 * member search, push history and push settings). Requests run off the UI thread and the listeners
 * are called on it. GBAppUser is updated or cleared on success, and failures are shown here as a
 * toast, so the callers' failure callbacks may stay empty.
 */
public class GBApiUserManager {

	private static final String TAG = GBApiUserManager.class.getSimpleName();
	private static GBApiUserManager sInstance;

	/**
	 * There is one worker thread, so requests run one at a time in the order they were queued. For
	 * example, a logout queued after a login runs after it.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Every listener callback is posted here, so it runs on the main thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public interface GBApiUserListener {
		void onRequestSuccess();

		void onRequestFailed(String error);
	}

	public interface GBSocialLoginApiUserListener {
		void onSocialRequestSuccess(boolean isSignUp);

		void onSocialRequestFailed();
	}

	/** Answer of a request that returns data (push history, push settings, member search). */
	public interface GBApiResponseListener {
		void onResponse(JsonNode response);

		void onFailure(String error);
	}

	/**
	 * The instance is created on first use. The method is synchronized so that concurrent first
	 * callers share one instance.
	 */
	public static synchronized GBApiUserManager instance() {
		if (sInstance == null)
			sInstance = new GBApiUserManager();
		return sInstance;
	}

	/** True when the profile section is a commerce one, whose users belong to the commerce API. */
	public static boolean isCommerceAPI() {
		// With no profile section set, this is false.
		String profileId = Settings.getProfileSectionId();
		return Utils.isStringValid(profileId) && Settings.getGbsettingsSectionsType(profileId) == SettingsConstants.ModuleType.PROFILE_COMMERCE;
	}

	public boolean isLoggedIn() {
		return GBAppUser.instance().isValid();
	}

	public void doLogin(Context context, String login, String password, GBApiUserListener listener) {
		request(context, "login", params("login", login, "password", password), false, listener);
	}

	public void doSignup(Context context, String name, String login, String password, GBApiUserListener listener) {
		request(context, "signup", params("name", name, "login", login, "password", password), false, listener);
	}

	/** Sends the profile fields of the signup's second step, keyed by field type. */
	public void doUpdateProfile(Context context, Map<String, String> fields, GBApiUserListener listener) {
		// The map is copied because call() adds the token to the map it gets, and the caller's map
		// must stay unchanged.
		request(context, "profile", new HashMap<>(fields), false, listener);
	}

	/** oldPassword is null when the user has no password yet (first password of the account). */
	public void doUpdatePassword(Context context, String oldPassword, String newPassword, GBApiUserListener listener) {
		Map<String, String> params = params("password", newPassword);
		// Without an old password, the request carries only "password".
		if (oldPassword != null)
			params.put("old_password", oldPassword);
		request(context, "password", params, false, listener);
	}

	/** Sets a new password with the user id and JWT of an e-mailed reset link. */
	public void doResetPassword(Context context, String userId, String jwt, String newPassword, GBApiUserListener listener) {
		request(context, "reset-password", params("user_id", userId, "JWT", jwt, "password", newPassword), false, listener);
	}

	/** Null arguments are left unchanged; allowContact is "1" or "0". */
	public void doSaveProfileSettings(Context context, String newLogin, String allowContact, GBApiUserListener listener) {
		Map<String, String> params = new HashMap<>();
		if (newLogin != null)
			params.put("login", newLogin);
		if (allowContact != null)
			params.put("allow_contact", allowContact);
		request(context, "settings", params, false, listener);
	}

	public void doLogout(Activity activity, GBApiUserListener listener) {
		// No parameters are given here; call() adds the session token. With clear set, success
		// forgets the stored user.
		request(activity, "logout", params(), true, listener);
	}

	public void doDelete(Activity activity, GBApiUserListener listener) {
		request(activity, "delete", params(), true, listener);
	}

	/** Sends the last known position of the signed-in user; no answer is awaited. */
	public void doUpdateGeolocAsync() {
		Context context = GBApplication.getAppContext();
		// This returns silently when nobody is signed in or fine location is not granted.
		if (!isLoggedIn() || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// Only enabled providers are asked, and the fix with the latest time wins.
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && (location == null || last.getTime() > location.getTime()))
				location = last;
		}
		// With no fix from any provider, nothing is sent.
		if (location == null)
			return;
		// With no listener, the answer is dropped and a failure shows no toast.
		call("geoloc", params("lat", String.valueOf(location.getLatitude()), "lng", String.valueOf(location.getLongitude())), null);
	}

	/** Member search: text, filters as {"arrayFields":[...]} or null, page from 1. */
	public void searchUsers(String text, String jsonFilters, int page, GBApiResponseListener listener) {
		// A null text is sent as an empty search. The page is sent as decimal text, for example
		// "1".
		Map<String, String> params = params("search", text == null ? "" : text, "page", String.valueOf(page));
		if (jsonFilters != null)
			params.put("filters", jsonFilters);
		call("search", params, listener);
	}

	/** Pushes sent by the app, newest first, under "pushs". */
	public void getPushHistory(GBApiResponseListener listener) {
		call("pushs", params(), listener);
	}

	/** The user's push switches, under "settings": [{section_id, subsection_id, push_id, enabled}]. */
	public void getPushSettings(GBApiResponseListener listener) {
		call("push-settings", params(), listener);
	}

	/** Saves one push switch of a section or, with a subsection id, of a subsection. */
	public void savePushSetting(String sectionId, String subsectionId, String pushId, boolean enabled, GBApiResponseListener listener) {
		Map<String, String> params = params("section_id", sectionId, "enabled", enabled ? "1" : "0");
		if (subsectionId != null)
			params.put("subsection_id", subsectionId);
		if (pushId != null)
			params.put("push_id", pushId);
		call("push-settings/save", params, listener);
	}

	/** Data of the signed-in customer: "orders", "infos", "addresses", "mycards" or "order" (with id). */
	public void getCustomerData(String type, String id, GBApiResponseListener listener) {
		Map<String, String> params = params();
		if (id != null)
			params.put("id", id);
		// The type becomes the last part of the path, for example /apiv3/user/customer/orders.
		call("customer/" + type, params, listener);
	}

	/** The request's parameters, given as name, value, name, value... */
	private static Map<String, String> params(String... namesAndValues) {
		Map<String, String> params = new HashMap<>();
		// An empty list gives an empty map. An odd count throws ArrayIndexOutOfBoundsException,
		// because the last name has no value.
		for (int i = 0; i < namesAndValues.length; i += 2)
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		return params;
	}

	/**
	 * A request whose answer carries the user record ("user") and, for a new session, "token"; with
	 * clear (logout, delete), its success forgets the user instead.
	 */
	private void request(final Context context, String action, Map<String, String> params, final boolean clear, final GBApiUserListener listener) {
		call(action, params, new GBApiResponseListener() {
			@Override
			public void onResponse(JsonNode response) {
				// Clearing does not depend on the body. An answer without "user" still counts as
				// success and leaves the stored user as it is.
				if (clear)
					GBAppUser.instance().clear();
				else if (response.has("user"))
					GBAppUser.instance().update(response.get("user"), Settings.getString(response, "token", null));
				if (listener != null)
					listener.onRequestSuccess();
			}

			@Override
			public void onFailure(String error) {
				// The toast is shown before the caller's failure callback, so callers need not
				// show their own.
				showError(context, error);
				if (listener != null)
					listener.onRequestFailed(error);
			}
		});
	}

	private void call(final String action, final Map<String, String> params, final GBApiResponseListener listener) {
		// A token given by the caller wins. The token is read when the request is queued, not when
		// it runs, so a call queued before an earlier login's answer goes out without it.
		if (!params.containsKey("token") && GBAppUser.instance().getToken() != null)
			params.put("token", GBAppUser.instance().getToken());
		// The base URL is also read at queue time.
		final String url = GBLinksManager.getAppBaseURL() + "/apiv3/user/" + action;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				JsonNode response = null;
				try {
					HttpResult result = GBNetworkManager.instance().post(url, params);
					// A non-2XX answer or an exception leaves the response null, which is reported
					// as a failure with a null message.
					if (result.is2XX())
						response = new ObjectMapper().readTree(result.getDownloadStream());
				} catch (Exception e) {
					GBLog.e(TAG, "User API request failed: " + action, e);
				}
				final JsonNode answer = response;
				// With no listener, nothing is posted to the main thread.
				if (listener == null)
					return;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only "stat" equal to "ok" is success. A missing "stat" reads as empty
						// text and so counts as a failure.
						if (answer != null && "ok".equals(answer.path("stat").asText()))
							listener.onResponse(answer);
						else
							listener.onFailure(answer != null ? Settings.getString(answer, "message", null) : null);
					}
				});
			}
		});
	}

	private static void showError(Context context, String error) {
		// A null or empty error falls back to the generic error title.
		String message = Utils.isStringValid(error) ? error : Languages.getErrorTitle();
		// A null context falls back to the application context, so the toast is still shown.
		Toast.makeText(context != null ? context : GBApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
	}
}
