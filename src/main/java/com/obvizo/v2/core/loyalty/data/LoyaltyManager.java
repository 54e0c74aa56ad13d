package com.obvizo.v2.core.loyalty.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.users.data.GBAppUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the loyalty API for the logged-in user: the reward list (gifts), one gift and its
 * redeem. Answers come back on the main thread through GBLoyaltyApiListener. Remembers whether
 * the loyalty addon was reported deactivated.
 */
public class LoyaltyManager
{
	private static final String TAG = "LoyaltyManager";

	/** Error code the server sends when the loyalty addon is off for this app. */
	private static final String ERROR_ADDON_DEACTIVATED = "addon_deactivated";

	public enum GBLoyaltyApiRequestType
	{
		GET_USERREWARD_LIST,
		GET_GIFT_DETAIL,
		REDEEM_GIFT
	}

	public interface GBLoyaltyApiListener
	{
		void onRequestSuccess(GBLoyaltyApiRequestType type, GBBaseModel obj, boolean isCachedResult);

		void onRequestListSuccess(GBLoyaltyApiRequestType type, List<GBBaseModel> list, boolean isCachedResult);

		void onRequestFailed(GBLoyaltyApiRequestType type, String message);
	}

	private static LoyaltyManager sInstance;

	private final Handler                       mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * This is keyed by the full url, so each user and gifts/available pair has its own entry.
	 */
	private final Map<String, List<GBBaseModel>> mListCache   = new HashMap<>();
	private volatile boolean                    mAddonDeactivated = false;

	public static synchronized LoyaltyManager instance()
	{
		if (sInstance == null) {
			sInstance = new LoyaltyManager();
		}
		return sInstance;
	}

	public boolean isAddonDeactivated()
	{
		return mAddonDeactivated;
	}

	/**
	 * The user's rewards. onlyGifts keeps the gift rewards; onlyAvailable leaves out the redeemed
	 * ones (the history asks with false). With useCache, the last answer to the same request is
	 * given first, flagged as cached, before the fresh one.
	 */
	public void getUserRewardList(Context context, final GBLoyaltyApiListener listener, boolean onlyGifts, boolean onlyAvailable, boolean useCache)
	{
		final GBLoyaltyApiRequestType type = GBLoyaltyApiRequestType.GET_USERREWARD_LIST;
		// For example: …/apiv3/loyalty/rewards?userId=42&gifts=1&available=0.
		final String url = buildUrl("rewards") + "&gifts=" + (onlyGifts ? 1 : 0) + "&available=" + (onlyAvailable ? 1 : 0);
		if (useCache) {
			final List<GBBaseModel> cached = mListCache.get(url);
			// The cached list is posted before the request starts, so it reaches the listener
			// before the fresh answer.
			if (cached != null && listener != null) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run()
					{
						listener.onRequestListSuccess(type, cached, true);
					}
				});
			}
		}
		request(type, url, null, listener, new ResponseParser() {
			@Override
			public void onAnswer(JSONObject json)
			{
				final List<GBBaseModel> list = new ArrayList<>();
				JSONArray rewards = json.optJSONArray("rewards");
				for (int i = 0; rewards != null && i < rewards.length(); i++) {
					JSONObject reward = rewards.optJSONObject(i);
					// Only "gift" rewards are kept, whatever onlyGifts says. A non-object entry
					// leaves reward null, and the exception ends in onRequestFailed.
					if ("gift".equals(reward.optString("type"))) {
						list.add(GBGiftDetail.fromJson(reward));
					}
				}
				// The same list is cached and given to the listener, so listeners must not change
				// it.
				mListCache.put(url, list);
				deliver(listener, new Runnable() {
					@Override
					public void run()
					{
						listener.onRequestListSuccess(type, list, false);
					}
				});
			}
		});
	}

	/** One gift of the user, by its id. */
	public void getGiftDetail(Context context, GBLoyaltyApiListener listener, String giftId)
	{
		// giftId is url-encoded, and null is sent as empty.
		request(GBLoyaltyApiRequestType.GET_GIFT_DETAIL, buildUrl("gift") + "&giftId=" + encode(giftId), null, listener,
				giftParser(GBLoyaltyApiRequestType.GET_GIFT_DETAIL, listener));
	}

	/** Redeems one gift of the user; the answer is the gift with its redeem date. */
	public void redeemGift(Context context, GBLoyaltyApiListener listener, int giftId)
	{
		Map<String, String> params = new HashMap<>();
		params.put("giftId", String.valueOf(giftId));
		request(GBLoyaltyApiRequestType.REDEEM_GIFT, buildUrl("redeem"), params, listener,
				giftParser(GBLoyaltyApiRequestType.REDEEM_GIFT, listener));
	}


	// ---------- HELPERS ----------
	private interface ResponseParser
	{
		void onAnswer(JSONObject json) throws Exception;
	}

	private ResponseParser giftParser(final GBLoyaltyApiRequestType type, final GBLoyaltyApiListener listener)
	{
		return new ResponseParser() {
			@Override
			public void onAnswer(JSONObject json) throws Exception
			{
				// A missing "gift" object throws, which ends in onRequestFailed.
				final GBGiftDetail gift = GBGiftDetail.fromJson(json.getJSONObject("gift"));
				deliver(listener, new Runnable() {
					@Override
					public void run()
					{
						listener.onRequestSuccess(type, gift, false);
					}
				});
			}
		};
	}

	private String buildUrl(String path)
	{
		// Without a valid user the request still goes out with an empty userId.
		String userId = GBAppUser.instance().isValid() ? GBAppUser.instance().getUserId() : "";
		return GBLinksManager.getAppBaseURL() + "/apiv3/loyalty/" + path + "?userId=" + encode(userId);
	}

	private static String encode(String value)
	{
		try {
			// UTF-8 is always supported in Java, so the catch only keeps the signature
			// checked-exception free.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}

	private void deliver(GBLoyaltyApiListener listener, Runnable callback)
	{
		// With a null listener the request still runs (a redeem still happens), and only the
		// answer is dropped.
		if (listener != null) {
			mMainHandler.post(callback);
		}
	}

	/**
	 * Runs the request off the main thread (a POST when postParams is given). A 2XX answer goes to
	 * the parser; any other ends in onRequestFailed with the server's message, and marks the addon
	 * deactivated when the server says so.
	 */
	private void request(final GBLoyaltyApiRequestType type, final String url, final Map<String, String> postParams, final GBLoyaltyApiListener listener, final ResponseParser parser)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// This message is used when the body is not JSON or has no "message".
				String message = Languages.getSomethingWrongHappened();
				try {
					HttpResult result = postParams != null ? GBNetworkManager.instance().post(url, postParams) : GBNetworkManager.instance().get(url, null);
					// The body is parsed before the status is checked: a non-JSON body fails even
					// on 2XX.
					JSONObject json = new JSONObject(result.getBodyAsString());
					if (result.is2XX()) {
						mAddonDeactivated = false;
						// The parser posts its own success. An exception it throws falls to the
						// catch and is reported as a failure.
						parser.onAnswer(json);
						return;
					}
					// Any other error code clears the flag, so it reflects the last non-2XX
					// answer.
					mAddonDeactivated = ERROR_ADDON_DEACTIVATED.equals(json.optString("error"));
					message = json.optString("message", message);
				}
				catch (Exception e) {
					GBLog.e(TAG, "loyalty request failed: " + url + " " + e);
				}
				final String failure = message;
				deliver(listener, new Runnable() {
					@Override
					public void run()
					{
						listener.onRequestFailed(type, failure);
					}
				});
			}
		}).start();
	}
}
