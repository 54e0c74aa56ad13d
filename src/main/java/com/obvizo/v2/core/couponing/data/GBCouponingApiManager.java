package com.obvizo.v2.core.couponing.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings.Secure;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.users.data.GBAppUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the backend's couponing API: the coupons of a section tab, one coupon, redeeming,
 * saving, and the user's saved and redeemed (history) coupons, for the signed-in user or else this
 * device, with the device's last known position. Requests run on a background thread; the
 * listener is called on the main thread.
 */
public class GBCouponingApiManager {

	private static final String TAG = "GBCouponingApiManager";

	public enum RequestType {
		COUPONS_LIST, COUPON_DETAILS, COUPON_REDEEM, COUPON_SAVE, COUPONS_SAVED, COUPONS_HISTORY
	}

	public interface OnCouponingApiResponseListener {
		/** fromLocal: the answer comes from the coupons already received, not from the backend. */
		void onSuccessResponse(RequestType requestType, GBCouponingResponse response, boolean fromLocal);

		void onFailedResponse(RequestType requestType, GBCouponingResponse response);
	}

	private static GBCouponingApiManager sInstance;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * With one thread, requests run one after another in the order queued.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	// Last known state of each coupon received, by id
	private final Map<String, GBCoupon> mCoupons = new HashMap<>();

	public static synchronized GBCouponingApiManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GBCouponingApiManager();
		}
		return sInstance;
	}

	/** The coupons of one tab (subscreen) of the section, with the user's state. */
	public void getCouponsList(String sectionId, int subscreenIndex, OnCouponingApiResponseListener listener) {
		Map<String, String> params = userParams();
		params.put("tab", String.valueOf(subscreenIndex));
		request(RequestType.COUPONS_LIST, sectionId, "coupons", false, params, listener);
	}

	/** One coupon by id. With useCache, a coupon already received is answered without a request. */
	public void getCouponDetails(String sectionId, String couponId, boolean useCache, final OnCouponingApiResponseListener listener) {
		final GBCoupon known;
		// The map is guarded because the executor thread writes it while callers read it.
		synchronized (mCoupons) {
			known = mCoupons.get(couponId);
		}
		if (useCache && known != null) {
			// The answer is posted even from the cache, so the listener always runs on the main
			// thread and never before this method returns.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccessResponse(RequestType.COUPON_DETAILS, new GBCouponingResponse(HttpURLConnection.HTTP_OK, null, known), true);
				}
			});
			return;
		}
		request(RequestType.COUPON_DETAILS, sectionId, "coupons/" + couponId, false, userParams(), listener);
	}

	/** Redeems the coupon for the user; the backend refuses a coupon already used up. */
	public void redeemCoupon(String sectionId, GBCoupon coupon, OnCouponingApiResponseListener listener) {
		Map<String, String> params = userParams();
		params.put("id", coupon.getId());
		request(RequestType.COUPON_REDEEM, sectionId, "redeem", true, params, listener);
	}

	/** Adds the coupon to the user's saved coupons (saved = false takes it out). */
	public void saveCoupon(String sectionId, GBCoupon coupon, boolean saved, OnCouponingApiResponseListener listener) {
		Map<String, String> params = userParams();
		params.put("id", coupon.getId());
		params.put("saved", String.valueOf(saved));
		request(RequestType.COUPON_SAVE, sectionId, "save", true, params, listener);
	}

	public void getSavedCoupons(String sectionId, OnCouponingApiResponseListener listener) {
		request(RequestType.COUPONS_SAVED, sectionId, "saved", false, userParams(), listener);
	}

	/** The coupons the user redeemed, most recent first. */
	public void getHistoricalCoupons(String sectionId, OnCouponingApiResponseListener listener) {
		request(RequestType.COUPONS_HISTORY, sectionId, "history", false, userParams(), listener);
	}

	/** The signed-in user, or else this device, owns the coupons' state. */
	private Map<String, String> userParams() {
		// Uses the signed-in user id, else ANDROID_ID, else the literal "device". This is built on
		// the caller's thread, so the position is the one held when the request is queued.
		String user = GBAppUser.instance().isValid() ? GBAppUser.instance().getUserId() : null;
		if (user == null) {
			user = Secure.getString(GBApplication.getAppContext().getContentResolver(), Secure.ANDROID_ID);
		}
		Map<String, String> params = new HashMap<>();
		params.put("user", user == null ? "device" : user);
		putLastKnownLocation(params);
		return params;
	}

	/** The device's last known position (lat, lng), so that the backend gives the coupons' distance. */
	private static void putLastKnownLocation(Map<String, String> params) {
		Context context = GBApplication.getAppContext();
		// Only fine location is checked; with coarse alone, no position is sent.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			// Of the enabled providers' fixes, the most recent wins. With none, lat and lng are
			// left out.
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		if (location != null) {
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lng", String.valueOf(location.getLongitude()));
		}
	}

	private void request(final RequestType type, final String sectionId, final String path, final boolean post,
						 final Map<String, String> params, final OnCouponingApiResponseListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// For example, sectionId 7 and path coupons/42 give the base URL followed by
				// /apiv3/couponing/7/coupons/42.
				final GBCouponingResponse response = call(type, GBLinksManager.getAppBaseURL() + "/apiv3/couponing/" + sectionId + "/" + path, post, params);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						// Success means a parsed coupon or list, not the status code alone. Any
						// failure in call leaves the object null.
						if (response.getResponseObject() != null) {
							listener.onSuccessResponse(type, response, false);
						} else {
							listener.onFailedResponse(type, response);
						}
					}
				});
			}
		});
	}

	/** Runs the request; the answer holds a GBCoupon ("coupon") or a List of them ("coupons"). */
	private GBCouponingResponse call(RequestType type, String url, boolean post, Map<String, String> params) {
		// The code stays 0 when the request itself throws. Once read, the status is kept even if
		// the body then fails to parse.
		int code = 0;
		try {
			HttpResult result = post ? GBNetworkManager.instance().post(url, params) : GBNetworkManager.instance().get(url, params);
			code = result.getStatusCode();
			// Error answers are parsed too, for their message; a body that is not JSON ends in the
			// catch.
			JSONObject json = new JSONObject(result.getBodyAsString());
			String message = json.optString("message", null);
			if (!result.is2XX()) {
				return new GBCouponingResponse(code, message, null);
			}
			// A single "coupon" is checked first. With neither key, getJSONArray throws and the
			// call fails. An empty array is a success with an empty list.
			JSONObject couponJson = json.optJSONObject("coupon");
			if (couponJson != null) {
				return new GBCouponingResponse(code, message, remember(GBCoupon.fromJson(couponJson)));
			}
			JSONArray array = json.getJSONArray("coupons");
			List<GBCoupon> coupons = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				// Each coupon received replaces the state kept under its id, so later cached
				// details show the latest answer; with duplicate ids, the last one wins.
				coupons.add(remember(GBCoupon.fromJson(array.getJSONObject(i))));
			}
			return new GBCouponingResponse(code, message, coupons);
		} catch (Exception e) {
			GBLog.e(TAG, "Couponing request " + type + " failed", e);
			return new GBCouponingResponse(code, e.getMessage(), null);
		}
	}

	private GBCoupon remember(GBCoupon coupon) {
		synchronized (mCoupons) {
			mCoupons.put(coupon.getId(), coupon);
		}
		return coupon;
	}
}
