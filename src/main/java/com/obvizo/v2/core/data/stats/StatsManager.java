/*
 * Collects app usage statistics, keeps them across launches in shared preferences and a disk
 * cache, and forwards events to several analytics libraries. One instance, created by getInstance,
 * works on static counters for sessions, page views, comments, sharings, session time and per-item
 * views; startTracking and stopTracking load and save them as the app enters and leaves the
 * foreground. A ping to the stats server waits for two flags, one set when a location fix arrives
 * or fails and one when a push token is known; checkIfTokenAndLocationAreReadyForPing then starts
 * a background task that posts the saved counters and device details. A successful ping resets the
 * sent counters and records the ping date, and a foreground return more than a day later starts
 * the next round. The track methods also send events to Flurry, Firebase Analytics, Countly, the
 * AT Internet tracker and the AdWords reporter when each is configured.
 */
package com.obvizo.v2.core.data.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.atinternet.tracker.SetConfigCallback;
import com.atinternet.tracker.Tracker;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.flurry.android.FlurryAgent;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.FCMRegistrationService;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBCommerceBaseInfos;
import com.obvizo.v2.core.commerce.data.database.models.GBOrder;
import com.obvizo.v2.core.commerce.data.database.models.GBVariant;
import com.obvizo.v2.core.commerce.data.requests.BagAPIManager;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.TimeoutableLocationListener;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemForStats;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.zicabazac.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ly.count.android.sdk.Countly;

/**
 * The StatsManager singleton manages anything that can be related to the app stats.
 */
public class StatsManager implements TimeoutableLocationListener.GeolocationListener {
    private static String TAG = "StatsManager";

    /**
     * Snapshot of the order figures that trackEcommercePurchaseEvent forwards: number, total, tax,
     * shipping cost and promo code, copied from a GBOrder when it is built.
     */
    public static class OrderStatsInfos implements Serializable {
        private String id;
        private double total;
        private double taxAmount;
        private double shippingCost;
        private String promoCode;

        /**
         * Reads pricingDetails and getShippingCost from the order, so both gbOrder and its
         * pricingDetails must be non-null here.
         */
        public OrderStatsInfos(GBOrder gbOrder) {
            total = gbOrder.total;
            id = gbOrder.orderNumber;
            taxAmount = 0d;
            taxAmount = gbOrder.pricingDetails.taxAmount;
            shippingCost = 0d;
            shippingCost = gbOrder.getShippingCost();
            promoCode = gbOrder.promoCode;
        }
    }

    /**
     * Plain holder filled by callers of trackItemShared; itemName, itemId, contentType and method
     * go to the share events, and itemId with sectionId locate the item's per-item stats entry.
     */
    public static class SharedStatsItem {
        public String itemId;
        public String itemName;
        public String method;
        public String contentType;
        public String sectionId;

    }

    public enum ContentType {
        PRODUCT,
        COLLECTION,
        COUPON,
    }

    /**
     * Each constant carries the lowercase string held in its name field, e.g. FACEBOOK holds
     * "facebook".
     */
    public enum LoginOrSignupMethod {
        STANDARD("standard"),
        FACEBOOK("facebook"),
        TWITTER("twitter");

        public String name;

        LoginOrSignupMethod(String name) {
            this.name = name;
        }
    }

    /**
     * payment_name is the value sent as payment_method in the purchase event; TEST sends
     * "test_gateway".
     */
    public enum PaymentMethod {
        GOOGLE_PAY("google_pay"),
        PAYPAL("paypal"),
        CREDIT_CARD("credit_card"),
        TEST("test_gateway");

        public String payment_name;

        PaymentMethod(String paymentMethod) {
            this.payment_name = paymentMethod;
        }
    }

    /**
     * path_name is the value sent as checkout_path in the purchase event, e.g. ONE_CLICK sends
     * "1clic".
     */
    public enum CheckoutPath {
        ONE_CLICK("1clic"),
        REGULAR("regular");

        public String path_name;

        CheckoutPath(String checkoutPath) {
            this.path_name = checkoutPath;
        }
    }

    /**
     * Set by getLocation each time it runs and used there to register the location listener.
     */
    private static LocationManager mLocationManager;
    /**
     * Last accepted fix; both zero stands for no location, which makes reverseGeocode skip its
     * lookup and the ping leave out lat and lng.
     */
    private static double mLat;
    private static double mLng;

    /**
     * Start of the current foreground stretch; null while stopped, set by startTracking and read
     * by stopTracking and initAfterSendingRequest.
     */
    private static GregorianCalendar mSessionStartGregorianCalendar;
    /**
     * Filled by reverseGeocode right before each ping; empty strings when there is no fix or no
     * address was found.
     */
    private static String mCountry;
    private static String mCity;
    /**
     * Settings values loaded by initTrackers; a null key turns off the matching tracker in every
     * track method.
     */
    private String mFlurryKey;
    /**
     * Created once in startTrackingExternStats when both AT tag settings are present; stays null
     * otherwise, and every track method checks it before use.
     */
    private Tracker mXitiTracker;

    private String mCountlyKey;
    private String mCountlyApiHost;
    private String mGoogleConversionId;

    private String mGoogleConversionLabelPagesViews;

    private String mATTagInfoSiteId;

    private String mATTagInfoSubDomain;

    /**
     * Disk cache holding the per-item stats list under the key cachedStatsItems, kept apart from
     * the preferences file.
     */
    private DiskCache statsCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "stats");

    /**
     * Counters for the current period; startTracking loads them from preferences, the track
     * methods raise them, and saveSessionValues writes them back for the next ping.
     */
    private static int mNbSessions, mNbComments, mNbSharings, mNbPageViews;
    /**
     * Accumulated foreground time in milliseconds, grown by stopTracking and restarted after a
     * successful ping.
     */
    private static long mSessionTime;
    /**
     * Per-item view, sharing, comment and favorite counts sent as page_view in the ping; the
     * lookups remove a matching entry before it is added back, so each item id and section pair
     * keeps one entry.
     */
    private static List<GBItemForStats> mItems = new ArrayList<GBItemForStats>();
    /**
     * Readiness flags for the ping: location and token must both be true before
     * checkIfTokenAndLocationAreReadyForPing sends it, and that method clears them again.
     */
    private static boolean mGotLocation, mGotToken, mGotFBSocialUser;
    /**
     * True between startTracking and stopTracking; exposed by getIfStatManagerIsTracking.
     */
    private boolean isTracking;

    /**
     * Temporary holders for the last social users, set and read only by service name.
     */
    private static GBSocialUser mTWSocialUser;
    private static GBSocialUser mFBSocialUser;

    /**
     * Wall-clock time of the last stopTracking, zero until the first one; startTracking uses it to
     * decide whether a new session began.
     */
    private static long mTimeInBackground;
    /**
     * Created only in initTrackers when isFirebaseConfigured is true; while null, every Firebase
     * event is skipped.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Whether the external trackers have already been started once.
     */
    private static boolean mFirstTrackingOcurred;

    /**
     * Singleton instance
     */
    private static StatsManager singleStatsManager;
    /**
     * Stats preferences file, opened once in getInstance; every method that reads or writes it
     * relies on getInstance having run first.
     */
    private static SharedPreferences mSharedPreferences;

    private StatsManager() {
    }

    /**
     * Helper method to get Singleton instance
     * @return the singleton instance
     */
    public static synchronized StatsManager getInstance() {
        // First call only: opens the preferences, makes sure a device id exists, marks the app as
        // killed and counts this launch.
        if (singleStatsManager == null) {
            mSharedPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            Editor editor = mSharedPreferences.edit();
            boolean appWasKilled = true;
            // getting device UDID in prefs or generating a new one
            if (mSharedPreferences.getString("UDID", null) == null) {
                // Builds the device id as the SHA-1 of the Android id, the SDK level, a random
                // UUID and the current time; later launches reuse the stored value, and the random
                // and time parts mean a new id is made whenever the stored one is gone.
                String generatedUUID = CryptoHelper.toSHA1(
                        Settings.Secure.getString(GBApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID) +
                                Build.VERSION.SDK_INT +
                                UUID.randomUUID() +
                                System.currentTimeMillis());
                GBLog.important(TAG, "generated uuid = " + generatedUUID);
                editor.putString("UDID", generatedUUID);
            }

            // AppWasKilled is written true for every fresh instance and set back to false in
            // initStats, so a stored true means the process started but initStats has not run
            // since.
            editor.putBoolean("AppWasKilled",appWasKilled);
            // commit writes synchronously, so the id is on disk before anything below or elsewhere
            // reads it.
            editor.commit();
            // The stored session count plus one counts this launch, e.g. 4 stored gives 5 in
            // memory; the sum is saved only later by saveSessionValues.
            mNbSessions = mSharedPreferences.getInt("nbSessions", 0);
            mGotLocation = false;
            mGotToken = false;
            mGotFBSocialUser = false;
            mNbSessions++;
            mFirstTrackingOcurred = false;
            singleStatsManager = new StatsManager();
        }
        return singleStatsManager;
    }

    /**
     * Matches the name exactly against the two known service types; any other name returns null.
     * serviceName must be non-null.
     */
    public static GBSocialUser getSocialUserWithServiceName(String serviceName) {
        if (serviceName.contentEquals(GBSocialUser.SERVICE_TYPE_FACEBOOK)) {
            return mFBSocialUser;
        } else if (serviceName.contentEquals(GBSocialUser.SERVICE_TYPE_TWITTER)) {
            return mTWSocialUser;
        }
        return null;
    }

    /**
     * @param serviceName Name of the social service you want to temporarily store user information.
     * @param socialUser Information about the user you want to put in its respecting social service.
     */
    public static void setSocialUserWithServiceName(String serviceName, GBSocialUser socialUser) {
        // Unknown service names are ignored and leave both holders as they were.
        if (serviceName.contentEquals(GBSocialUser.SERVICE_TYPE_FACEBOOK)) {
            mFBSocialUser = socialUser;
        } else if (serviceName.contentEquals(GBSocialUser.SERVICE_TYPE_TWITTER)) {
            mTWSocialUser = socialUser;
        }
    }

    /**
     * Called when the server answers pingType ok: stores type 0 without touching the saved version
     * code.
     */
    private static void initPingTypeAfterPingRequest() {
        getInstance().setPingType(0, false);
    }

    /**
     * These read the last saved values, which are what the ping reports, not the in-memory
     * counters.
     */
    private static int getPreviousNBSessions() {
        return mSharedPreferences.getInt("nbSessions", 0);
    }

    private static int getPreviousNBComments() {
        return mSharedPreferences.getInt("nbComments", 0);
    }

    private static int getPreviousNBSharing() {
        return mSharedPreferences.getInt("nbSharings", 0);
    }

    private static int getPreviousPageViews() {
        return mSharedPreferences.getInt("nbPageViews", 0);
    }

    private static long getPreviousSessionTime() {
        return mSharedPreferences.getLong("sessionTime", 0);
    }

    /**
     * Runs on the ping task's background thread since Geocoder lookups can block. The fields are
     * reset first so a failed lookup sends empty strings; with both coordinates zero no lookup is
     * made, and only the first address's country code and locality are kept.
     */
    private static void reverseGeocode() {
        mCountry = "";
        mCity = "";
        if (mLng == 0 && mLat == 0) {
            return;
        }
        final Geocoder geocoder = new Geocoder(GBApplication.getAppContext(), Locale.US);
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(mLat, mLng, 1);
            if (addresses.size() != 0) {
                mCountry = addresses.get(0).getCountryCode();
                mCity = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            // An IO failure keeps the empty strings set above.
            e.printStackTrace();
        }
    }

    /**
     * Device and ping fields filled by setDeviceInfos right before a ping and set back to null by
     * initAfterSendingRequest after a successful one.
     */
    private static int mPingType;
    private static String mUdid;
    private static String mDeviceToken;
    private static String mBinaryVersion;
    private static String mJsonVersion;
    private static String mOsVersion;
    private static String mDeviceName;
    private static String mLanguage;
    private static String mTimezone;

    /**
     * Gathers the device fields posted with the ping; returns without changes if getInstance has
     * not yet opened the preferences.
     */
    private static void setDeviceInfos() {
        if (mSharedPreferences == null) {
            return;
        }
        setUdidAndDeviceToken();
        try {
            // Version code as a string; if reading the package info throws, the fixed fallback
            // string below is sent instead.
            mBinaryVersion = String.valueOf(GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            mBinaryVersion = "10";
        }
        // The settings timestamp is sent as the json_version of the ping.
        mJsonVersion = String.valueOf(DataManager.instance().getSettingsTimestamp());
        mOsVersion = android.os.Build.VERSION.RELEASE;
        mDeviceName = android.os.Build.MODEL;
        mLanguage = Locale.getDefault().getLanguage();

        // getting timezone
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Pattern Z gives the RFC 822 offset of the default zone, e.g. "+0100" for one hour ahead
        // of UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("Z", Locale.US);
        mTimezone = dateFormat.format(calendar.getTime());

        // Defaults to 0 when never stored; initPingTypeForStats normally stores a value before the
        // first ping.
        mPingType = mSharedPreferences.getInt("pingType", 0);
    }

    /**
     * stats process start by getting location and push token. When this conditions are done, the last step is to send the ping to the server.
     */
    public static void doStatsPing() {
        // Sandbox builds never ping, so their counters are never reset by initAfterSendingRequest.
        if (GBApplication.isSandboxApp()) {
            return;
        }

        // The listener runs on the main thread once the task ends. Success resets the counters and
        // stores the ping date; failure only clears both flags, leaving the saved counters for a
        // later ping.
        StatsManagerPingAsyncTask pingAsyncTask = new StatsManagerPingAsyncTask(new PingListener() {
            @Override
            public void onPingSuccessful() {
                GBLog.important(TAG, "pingSuccessful");
                getInstance().initAfterSendingRequest();
            }

            @Override
            public void onPingFailed() {
                GBLog.important(TAG, "ping Failed");
                mGotLocation = false;
                mGotToken = false;
            }
        });
        // execute runs the task off the main thread and returns at once.
        pingAsyncTask.execute();
    }

    /**
     * Returns the param map to send to the stats api server.
     *
     * @return the param map to send to the stats api server.
     */
    public static Map<String, String> getHttpParamsObviZoPing() {
        // Values come from the static device fields, so setDeviceInfos and reverseGeocode must run
        // first, as the ping task does.
        Map<String, String> httpPostParams = new HashMap<String, String>();
        httpPostParams.put("api_key", getWmApiKey());
        // The signature is computed from the same method name sent in the method field.
        httpPostParams.put("api_sig", getApiSigWithMethodName("obvizo.ping"));
        httpPostParams.put("format", "json");
        httpPostParams.put("method", "obvizo.ping");
        httpPostParams.put("webzine_id", CommonConstants.APP_ID);
        httpPostParams.put("udid", mUdid);
        httpPostParams.put("token", mDeviceToken);
        httpPostParams.put("platform", "android");
        httpPostParams.put("binary_version", mBinaryVersion);
        httpPostParams.put("json_version", mJsonVersion);
        // fromStore is 1 when the installer package is the Play Store, 0 for any other or unknown
        // installer.
        if (isFromStore()) {
            httpPostParams.put("fromStore", "1");
        } else {
            httpPostParams.put("fromStore", "0");
        }
        httpPostParams.put("os_version", mOsVersion);
        httpPostParams.put("device_name", mDeviceName);
        httpPostParams.put("language", mLanguage);
        httpPostParams.put("country", mCountry);
        httpPostParams.put("city", mCity);
        // Coordinates are left out when both are zero, the value used for no fix.
        if (!(mLng == 0 && mLat == 0)) {
            httpPostParams.put("lat", String.valueOf(mLat));
            httpPostParams.put("lng", String.valueOf(mLng));
        }
        httpPostParams.put("timezone", mTimezone);
        httpPostParams.put("ping_type", mPingType + "");
        httpPostParams.put("tablet", "0");
        // user_id is sent only when the current app user is a valid classic user.
        if (GBAppUser.instance().isValidClassicUser()) {
            httpPostParams.put("user_id", GBAppUser.instance().getUserId());
        }
        // events holds a JSON string built from the saved counters and the per-item list.
        httpPostParams.put("events", createEventsObject());

        try {
            // The string built here is only logged; the returned map is unchanged. The empty check
            // keeps next from being called on an empty iterator, and a null value is logged as an
            // empty string, e.g. format=json and platform=android log as
            // format=json&platform=android in iteration order.
            if (!httpPostParams.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator =
                        httpPostParams.entrySet().iterator();
                StringBuilder buf = new StringBuilder();
                for (;;) {
                    final Map.Entry<String, String> e = iterator.next();
                    String value = e.getValue() != null ? e.getValue() : "";
                    String encodedValue = URLEncoder.encode(value, "UTF-8");
                    buf.append(e.getKey()).append('=').append(
                            encodedValue);
                    if (iterator.hasNext()) {
                        buf.append('&');
                    } else {
                        break;
                    }
                }
                GBLog.bigStringImportant(TAG, buf);
            }
        } catch (Exception e) {
            // An encoding or logging failure only skips the log line; the map is still returned.
            GBLog.e(TAG,"problem on loggin ping params");
        }
        return httpPostParams;
    }

    /**
     * Each counter is wrapped by getSimpleInformationValueFormatted as a one-element array, e.g.
     * page_views becomes [{"value":"10"}].
     */
    private static String createEventsObject() {
        ObjectNode root = new ObjectMapper().createObjectNode();
        int nbSessions = getPreviousNBSessions();
        // A zero count is raised to 1 so the average below cannot divide by zero.
        if (nbSessions == 0) {
            nbSessions = 1;
        }
        root.set("nb_launchs", getSimpleInformationValueFormatted(nbSessions + ""));
        root.set("page_views", getSimpleInformationValueFormatted(getPreviousPageViews() + ""));
        // Average session length in whole seconds: saved milliseconds divided by sessions, then by
        // 1000, with integer division. E.g. 90000 ms over 3 sessions gives 30000, then 30.
        root.set("session_time", getSimpleInformationValueFormatted((getPreviousSessionTime() / nbSessions / 1000) + ""));
        root.set("nb_comments", getSimpleInformationValueFormatted(getPreviousNBComments() + ""));
        root.set("sharings", getSimpleInformationValueFormatted(getPreviousNBSharing() + ""));
        // item page views
        if (!(mItems.isEmpty())) {
            ArrayNode pageViewsArrayNode = JsonNodeFactory.instance.arrayNode();
            for (int i = 0; i < mItems.size(); i++) {
                pageViewsArrayNode.add(createPageViewItem(mItems.get(i)));
            }
            root.set("page_view", pageViewsArrayNode);
        }
        return root.toString();
    }

    /**
     * Create a pageView JSonNode to add to the events part of the ping.
     *
     * @param itemForStats stat item to extract information for json creation.
     * @return a JSonNode containing the information extracted.
     */
    private static JsonNode createPageViewItem(GBItemForStats itemForStats) {
        // Copies the item's identifying fields and its four counters into one object; the keys
        // titre, nb_vues and nb_favoris are the names the server receives.
        ObjectNode pageViewItemNode = new ObjectMapper().createObjectNode();
        pageViewItemNode.put("item_id", itemForStats.getGBItemId());
        pageViewItemNode.put("section_id", itemForStats.getItemSectionId());
        pageViewItemNode.put("titre", itemForStats.getGBItemTitle());
        pageViewItemNode.put("url", itemForStats.getGBItemUrl());
        pageViewItemNode.put("thumb_url", itemForStats.getGBItemThumbUrl());
        pageViewItemNode.put("date", itemForStats.getGBItemDate());
        pageViewItemNode.put("nb_vues", itemForStats.getItemNbViews());
        pageViewItemNode.put("nb_sharings", itemForStats.getItemNbSharings());
        pageViewItemNode.put("nb_favoris", itemForStats.getItemNbFavorites());
        pageViewItemNode.put("nb_comments", itemForStats.getItemNbComments());
        return pageViewItemNode;
    }

    /**
     * Wraps text as an array holding one object with a value key: "3" becomes [{"value":"3"}].
     */
    private static ArrayNode getSimpleInformationValueFormatted(String text) {
        ObjectNode valueInformationNode = JsonNodeFactory.instance.objectNode();
        valueInformationNode.put("value", text);
        ArrayNode valueInformationArrayNode = JsonNodeFactory.instance.arrayNode();
        valueInformationArrayNode.add(valueInformationNode);
        return valueInformationArrayNode;
    }

    /**
     * getInstallerPackageName returns null for sideloaded installs, which is handled as not from
     * the store; the match is a contains check on the Play Store package name.
     */
    private static boolean isFromStore() {
        Context mContext = GBApplication.getAppContext();
        String myPackageName = mContext.getPackageName();
        String installerPackageName = mContext.getPackageManager().getInstallerPackageName(myPackageName);
        if (installerPackageName != null && installerPackageName.contains("com.android.vending")) {
            GBLog.important("FROMSTORE", "true");
            return true;
        } else {
            GBLog.important("FROMSTORE", "false");
            return false;
        }
    }

    /**
     * The signature is the lowercase hex MD5 of secret, key and method name joined in that order.
     */
    private static String getApiSigWithMethodName(String methodName) {
        return CryptoHelper.md5(getWmApiSecret() + getWmApiKey() + methodName).toLowerCase();
    }

    private static String getWmApiKey() {
        return GBApplication.getApiKey();
    }

    private static String getWmApiSecret() {
        return GBApplication.getApiSecretKey();
    }

    /**
     * Null text fails, as does parsed JSON without stat or with stat equal to fail; anything else
     * succeeds. A pingType of ok first resets the stored ping type to 0, e.g.
     * {"stat":"ok","pingType":"ok"} returns true and stores type 0.
     */
    private static boolean getResponseStatusBoolean(String stringResponse) {
        if (stringResponse == null) {
            return false;
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonFactory factory = mapper.getFactory();
        try {
            JsonNode readTree = mapper.readTree(factory.createJsonParser(stringResponse));
            if (!readTree.has("stat")) {
                return false;
            }
            if (readTree.get("stat").textValue().contentEquals("fail")) {
                return false;
            }
            if (readTree.has("pingType")) {
                if (readTree.get("pingType").textValue().contentEquals("ok")) {
                    initPingTypeAfterPingRequest();
                }
            }
            return true;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Method that finds UDID and Token info in the SharedPreferences.
     */
    private static void setUdidAndDeviceToken() {
        // The device token defaults to an empty string and the UDID to null when missing.
        if (mSharedPreferences != null) {
            mDeviceToken = mSharedPreferences.getString("deviceToken", "");
            mUdid = mSharedPreferences.getString("UDID", null);
        }
    }

    /**
     * Reads the preferences file directly instead of the shared field, so it works before
     * getInstance; it returns null until getInstance has stored an id.
     */
    public static String getDeviceUdid() {
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString("UDID", null);
    }

    /**
     * Returns true only when the google_app_id resource passes Utils.isStringValid and differs
     * from the fixed string compared here.
     */
    public static boolean isFirebaseConfigured() {
        String googleId = GBApplication.getAppContext().getResources().getString(R.string.google_app_id);
        return Utils.isStringValid(googleId) && !googleId.contentEquals("000000000");
    }

    // FIREBASE ANALYTICS
    private void trackAddToCart(String item_id, String item_name, String item_category, String item_variant,
                                long quantity, double price, String currency) {
        // The sign of quantity picks the event: negative goes to trackRemoveFromCart, zero sends
        // nothing, positive sends add_to_cart. value is quantity times unit price, e.g. 3 at 9.5
        // gives 28.5.
        if (quantity < 0) {
            trackRemoveFromCart(item_id, item_name, item_category, item_variant, quantity, price, currency);
            return;
        }
        if (quantity > 0 && mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", item_id);
            bundle.putString("item_name", item_name);
            bundle.putString("item_category", item_category);
            bundle.putString("item_variant", item_variant);
            bundle.putLong("quantity", quantity);
            bundle.putDouble("price", price);
            bundle.putDouble("value", quantity * price);
            bundle.putString("currency", currency);
            mFirebaseAnalytics.logEvent("add_to_cart", bundle);
        }
    }

    /**
     * Sends the absolute quantity, so -2 at 4.0 reports quantity 2 and value 8.0. Zero quantities
     * and a missing Firebase instance send nothing.
     */
    private void trackRemoveFromCart(String item_id, String item_name, String item_category,
                                     String item_variant, long quantity, double price, String currency) {
        if (quantity == 0 || mFirebaseAnalytics == null) {
            return;
        }
        long quantityToSend = Math.abs(quantity);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item_id);
        bundle.putString("item_name", item_name);
        bundle.putString("item_category", item_category);
        bundle.putSerializable("item_variant", item_variant);
        bundle.putLong("quantity", Math.abs(quantityToSend));
        bundle.putDouble("price", price);
        bundle.putDouble("value", quantityToSend * price);
        bundle.putString("currency", currency);

        mFirebaseAnalytics.logEvent("remove_from_cart", bundle);
    }

    /**
     * Track local cart API call which should be send to analytics.
     *
     * @param gbVariant the variant you want to track the action on
     * @param quantity  the quantity you wan to track the action on
     * @param action    ex. ADD || REMOVE
     */
    public void trackCartEvent(GBVariant gbVariant, long quantity, BagAPIManager.BagActionType action) {
        // Null variants are ignored. The category is the section title of the product's first
        // collection, looked up through its commerce section id.
        if (gbVariant != null) {
            String collectionFirstId = "" + gbVariant.product.getCollectionIdFromIndex(0);
            String collectionFirstTitle = com.obvizo.v2.data.Settings.getGbsettingsSectionsTitle(
                    com.obvizo.v2.data.Settings.getCommerceSectionId(collectionFirstId));
            // getInstance returns this same singleton, so this calls the string overload on the
            // same object.
            getInstance().trackCartEvent(gbVariant.product.id, gbVariant.product.title, collectionFirstTitle, gbVariant.getOptionsTextStats(), quantity, gbVariant.price, action);
        }
    }

    /**
     * Track local cart API call which should be send to analytics.
     *
     * @param item_id           the product id
     * @param item_name         the product name
     * @param item_category     the category title
     * @param item_variant      the variant options
     * @param quantity_artitcle the quantity
     * @param price             the unit price
     * @param action            the action you want to track
     */
    public void trackCartEvent(String item_id, String item_name, String item_category, String item_variant,
                               long quantity_artitcle, double price, BagAPIManager.BagActionType action) {


        // Currency comes from the current commerce infos; when those are missing or the currency
        // is not valid, "$" is sent.
        GBCommerceBaseInfos gbCommerceBaseInfos = CommerceRepository.getInstance().getCommerceInfos().getValue();
        String currency = gbCommerceBaseInfos != null && Utils.isStringValid(gbCommerceBaseInfos.currency) ?
                gbCommerceBaseInfos.currency : "$";
        // Actions other than ADD, UPDATE_QUANTITY and REMOVE send nothing. REMOVE always takes the
        // remove path, which reports the absolute quantity whatever its sign.
        switch (action) {
            case ADD:
                trackAddToCart(item_id, item_name, item_category, item_variant, quantity_artitcle, price, currency);
                break;
            // Goes through trackAddToCart, so the sign of the quantity decides between add_to_cart
            // and remove_from_cart.
            case UPDATE_QUANTITY:
                trackAddToCart(item_id, item_name, item_category, item_variant, quantity_artitcle, price, currency);
                break;
            case REMOVE:
                trackRemoveFromCart(item_id, item_name, item_category, item_variant, quantity_artitcle, price, currency);
                break;
            default:
                break;
        }
    }

    /**
     * Track the start of the checkout
     *
     * @param value         The total amount of the order
     * @param currency      3 letters checkout currency
     * @param transactionId The transaction ID
     */
    public void trackBeginCheckout(double value, String currency, String transactionId) {
        // Skipped when Firebase was not configured; every Firebase method below checks the same
        // field first.
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", value);
            bundle.putString("currency", currency);
            bundle.putString("transaction_id", transactionId);
            mFirebaseAnalytics.logEvent("begin_checkout", bundle);
        }
    }

    /**
     * When a purchase is complete
     *
     * @param currency      3 letters currency
     * @param value         The total amount of the purchase
     * @param transactionId The transaction ID
     * @param tax           The total amount of the tax
     * @param shipping      The total amount of the shipping
     * @param coupon        The coupons applied to the purchase
     */
    private void trackEcommercePurchase(String currency, double value, String transactionId, double tax,
                                        double shipping, String coupon, String checkoutPath, String paymentMethod) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currency);
            bundle.putDouble("value", value);
            bundle.putString("transaction_id", transactionId);
            bundle.putDouble("tax", tax);
            bundle.putDouble("shipping", shipping);
            // coupon is added only when it passes Utils.isStringNonNull; the other fields are
            // always sent.
            if (Utils.isStringNonNull((coupon))) {
                bundle.putString("coupon", coupon);
            }
            bundle.putString("checkout_path", checkoutPath);
            bundle.putString("payment_method", paymentMethod);
            mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
        }
    }

    public void trackEcommercePurchaseEvent(GBCommerceBaseInfos commerceBaseInfos, OrderStatsInfos orderStatsInfos, CheckoutPath checkoutPath, PaymentMethod paymentMethod) {
        // Any null argument drops the event. Currency is taken from commerceBaseInfos without the
        // "$" fallback used for cart events.
        if (commerceBaseInfos == null || orderStatsInfos == null || checkoutPath == null || paymentMethod == null) {
            return;
        }
        trackEcommercePurchase(commerceBaseInfos.currency, orderStatsInfos.total, orderStatsInfos.id, orderStatsInfos.taxAmount,
                orderStatsInfos.shippingCost, orderStatsInfos.promoCode, checkoutPath.path_name, paymentMethod.payment_name);
    }

    /**
     * The current item page view (product)
     *
     * @param item_id       Unique identifier of the product
     * @param item_name     Product name
     * @param item_category Category
     * @param item_variant  Variant (size, etc.)
     */
    public void trackViewItem(String item_id, String item_name, String item_category, String item_variant) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", item_id);
            bundle.putString("item_name", item_name);
            bundle.putString("item_category", item_category);
            bundle.putString("item_variant", item_variant);

            mFirebaseAnalytics.logEvent("view_item", bundle);
        }
    }

    /**
     * Keep a track of the current viewing item list
     *
     * @param item_category the category of the list
     */
    public void trackViewItemList(String item_category) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_category", item_category);

            mFirebaseAnalytics.logEvent("view_item_list", bundle);
        }
    }

    public void trackViewSearchResults(String search_term) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("search_term", search_term);
            mFirebaseAnalytics.logEvent("view_search_results", bundle);
        }
    }

    /**
     * Track user login
     *
     * @param method the name of the login method
     */
    public void trackLogin(String method) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            mFirebaseAnalytics.logEvent("login", bundle);
        }
    }

    /**
     * Track user wanting to search on the application
     *
     * @param search_term The searched term
     */
    public void trackSearch(String search_term) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("search_term", search_term);
            mFirebaseAnalytics.logEvent("search", bundle);
        }
    }

    /**
     * Track user selecting a content on the application
     *
     * @param content_type Content_type
     * @param item_id      Item_id
     */
    public void trackSelectContent(String content_type, String item_id) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content_type", content_type);
            bundle.putString("item_id", item_id);
            mFirebaseAnalytics.logEvent("select_content", bundle);
        }
    }

    /**
     * Track user signup
     *
     * @param method Method
     */
    public void trackSignUp(String method) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            mFirebaseAnalytics.logEvent("sign_up", bundle);
        }
    }

    /**
     * Track user filling payment information
     */
    public void trackAddPaymentInfo() {
        if (mFirebaseAnalytics != null) {
            // The event is logged with no parameters.
            mFirebaseAnalytics.logEvent("add_payment_info", null);
        }
    }

    public double getLatitude() {
        return mLat;
    }

    public double getLongitude() {
        return mLng;
    }

    /**
     * Only sets the flag; callers run checkIfTokenAndLocationAreReadyForPing afterwards to act on
     * it.
     */
    public void setGotLocation(boolean gotLocation) {
        GBLog.important(TAG, "gotLocation" + gotLocation);
        mGotLocation = gotLocation;
    }

    /**
     * Only sets the flag; setDeviceToken and initPush decide when it becomes true.
     */
    public void setGotPushToken(boolean gotPushToken) {
        GBLog.important(TAG, " got device token for push " + gotPushToken);
        mGotToken = gotPushToken;
    }

    public void setGotFbSocialUser(boolean gotFbSocialUser) {
        mGotFBSocialUser = gotFbSocialUser;
    }

    /**
     * Init variables to be ready for ne session storage.
     */
    public void initAfterSendingRequest() {
        // Device fields are cleared because setDeviceInfos refills them before the next ping; zero
        // coordinates mean no fix until a new location arrives.
        mUdid = null;
        mDeviceToken = null;
        mBinaryVersion = null;
        mJsonVersion = null;
        mOsVersion = null;
        mDeviceName = null;
        mLanguage = null;
        mCountry = null;
        mCity = null;
        mLat = 0;
        mLng = 0;
        mTimezone = null;

        // Comments and sharings restart at zero; page views keep only those counted beyond the
        // saved total that was sent, e.g. 12 in memory and 10 saved leaves 2. Math.max stops the
        // result going below zero.
        mNbComments = 0;
        mNbSharings = 0;
        mNbPageViews = Math.max(0, mNbPageViews - getPreviousPageViews());
        // A ping finishing while stopped finds no start time; a fresh calendar makes the elapsed
        // time below about zero.
        if (mSessionStartGregorianCalendar == null) {
            mSessionStartGregorianCalendar = new GregorianCalendar();
        }

        // Session time restarts from the current foreground stretch, and the session count from 1
        // for the session in progress.
        mSessionTime = System.currentTimeMillis() - mSessionStartGregorianCalendar.getTimeInMillis();
        mNbSessions = 1;
        mItems.clear();
        mGotLocation = false;
        mGotToken = false;
        // Writes the reset counters and the emptied item list so the next ping does not report
        // them again.
        saveSessionValues();

        // The ping date lets checkIfWeCanSendPingAfterBackgroundReturnAndDoIt wait a day before
        // the next ping.
        Editor editor = mSharedPreferences.edit();
        editor.putLong("lastPingRequestDate", System.currentTimeMillis());
        editor.commit();
        GBLog.d(TAG, "init after request OK");
    }

    /**
     * Track the duration of the user session. After can send the information to the server.
     */
    public void startTracking() {
        isTracking = true;

        //if its another session
        if (mTimeInBackground != 0 && System.currentTimeMillis() - mTimeInBackground > 10000L) {
            // A return more than 10000 ms after stopTracking counts as a new session: leaving at t
            // and coming back at t+15 s adds one, coming back at t+5 s does not, and a zero time
            // before any stop never does.
            mNbSessions++;
        }

        // Counters are reloaded from preferences, replacing the in-memory values with the last
        // saved ones, then the ping check may start a location request.
        getDefaultValuesFromLastSession();
        checkIfWeCanSendPingAfterBackgroundReturnAndDoIt();
        // The new start time marks the beginning of this foreground stretch for stopTracking to
        // measure.
        mSessionStartGregorianCalendar = new GregorianCalendar();
        mSessionStartGregorianCalendar.setTimeInMillis(System.currentTimeMillis());
        GBLog.d(TAG, "is now tracking");
    }

    /**
     * Compute the session duration time on the application and stored it for later use.
     */
    public void stopTracking() {
        isTracking = false;

        // Adds this stretch's length to the total; a stop without a matching start adds nothing.
        if (mSessionStartGregorianCalendar != null) {
            mSessionTime += System.currentTimeMillis() - mSessionStartGregorianCalendar.getTimeInMillis();
        }
        // Clearing the start makes a second stop without a new start add nothing.
        mSessionStartGregorianCalendar = null;
        saveSessionValues();
        // Stored after saving so the next startTracking can measure the time spent away.
        mTimeInBackground = System.currentTimeMillis();
        GBLog.d(TAG, "sessionTime " + String.valueOf(mSessionTime));
        GBLog.d(TAG, "not tracking anymore");
    }

    /**
     * Raises the sharing count for the ping and sends a share event to each configured tracker,
     * using the item name as the shared label.
     */
    private void trackSharing(SharedStatsItem item) {
        mNbSharings++;
        String sharedString = item.itemName;

        // flurry spec

        if (mFlurryKey != null) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("Shared", sharedString);
            FlurryAgent.logEvent("Item", event);
        }

        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Firebase gets "Not Set" for any field that fails Utils.isStringValid.
            bundle.putString("content_type",Utils.isStringValid(item.contentType) ? item.contentType : "Not Set" );
            bundle.putString("item_id",Utils.isStringValid(item.itemId) ? item.itemId : "Not Set" );
            bundle.putString("item_name",Utils.isStringValid(item.itemName) ?item.itemName : "Not Set");
            bundle.putString("method",Utils.isStringValid(item.method) ? item.method : "Not Set");
            mFirebaseAnalytics.logEvent("share", bundle);
        }

        // count Ly spec
        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred
                && Utils.areStringValid(item.itemName, "Shared", sharedString)) {

            // Countly records only after startTrackingExternStats has run once with a valid host
            // URL and key, and only when the item name is valid.
            HashMap<String, String> segmentation = new HashMap<String, String>();
            segmentation.put("Item", sharedString);
            Countly.sharedInstance().recordEvent("Shared", segmentation, 1);
        }

        // Xiti spec
        if (mXitiTracker != null) {
            // Sends the sharing as a gesture built from Item, Shared and the item name, dispatched
            // at once.
            mXitiTracker.Gestures().add("Item", "Shared", sharedString).sendNavigation();
        }
        GBLog.d(TAG, "nbSharings: " + String.valueOf(mNbSharings));
    }

    /**
     * Track a comment posted on an item.
     *
     * @param comments the comment you want to track in the ping
     */
    public void trackComments(String comments) {
        // Counts the comment for the ping and forwards it as an Item / Commented event with the
        // comment text as label.
        mNbComments++;
        trackEvent("Item", "Commented", comments);
        GBLog.d(TAG, "nbComments: " + String.valueOf(mNbComments));
    }


    /**
     * Reads each tracker's settings, where a null setting disables that tracker. Firebase is
     * created once and only when configured. Must run before startTrackingExternStats and the
     * track methods for them to send anything.
     */
    private void initTrackers() {
        mFlurryKey = com.obvizo.v2.data.Settings.getGbsettingsFlurry();
        if (mFirebaseAnalytics == null && isFirebaseConfigured()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(GBApplication.getAppContext());
        }
        mCountlyKey = com.obvizo.v2.data.Settings.getGbsettingsCountlyappkey();
        mCountlyApiHost = com.obvizo.v2.data.Settings.getGbsettingsCountlyapihost();
        mGoogleConversionId = com.obvizo.v2.data.Settings.getGbsettingsGoogleconversionid();
        mGoogleConversionLabelPagesViews = com.obvizo.v2.data.Settings.getGbsettingsGoogleconversionpagesviewsandroid();
        mATTagInfoSiteId = com.obvizo.v2.data.Settings.getGbsettingsAttaginfositeid();
        mATTagInfoSubDomain = com.obvizo.v2.data.Settings.getGbsettingsAttaginfosubdomain();
    }

    /* Tracking is done onStart and onStop of an activity as well as onEvent and onPageView */

    /**
     * Start tracking external stats like Flurry or CountLy
     *
     * @param activity the activity being started
     */
    public void startTrackingExternStats(Activity activity) {
        // Flurry is set not to report location or capture crashes, with verbose logging, and is
        // initialised on every call while a key exists.
        if (mFlurryKey != null) {
            FlurryAgent.setReportLocation(false);
            FlurryAgent.setCaptureUncaughtExceptions(false);
            FlurryAgent.setLogEvents(true);
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.setLogLevel(Log.VERBOSE);
            FlurryAgent.init(activity, mFlurryKey);
        }

        // Countly needs a valid host URL and a key; init runs only before the first tracking
        // start, onStart on every start.
        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost)) {
            if (!mFirstTrackingOcurred) {
                Countly.sharedInstance().init(activity, mCountlyApiHost, mCountlyKey);
            }
            Countly.sharedInstance().onStart();
        }

        // The AT tracker is built once; later calls keep the first instance even if the settings
        // change.
        if (mATTagInfoSiteId != null && mATTagInfoSubDomain != null && mXitiTracker == null) {
            mXitiTracker = new Tracker(GBApplication.getAppContext());
            // Tracker configuration: hits go to the configured subdomain and site on the fixed
            // domain and pixel path, with no storage, no crash detection, no persisted visitor and
            // a 60 second background session duration.
            Map config = new HashMap<String, Object>() {
                {
                    put("log", mATTagInfoSubDomain);
                    put("site", mATTagInfoSiteId);
                    put("identifier", "advertisingId");
                    put("persistIdentifiedVisitor", false);
                    put("enableCrashDetection", false);
                    put("sessionBackgroundDuration", 60);
                    put("secure", false);
                    put("storage", "never");
                    put("domain", "xiti.com");
                    put("pixelPath", "/hit.xiti");
                }
            };
            mXitiTracker.setConfig(config, false, new SetConfigCallback() {
                @Override
                public void setConfigEnd() {
                    GBLog.d("XITI", "Configuration is now set");
                }
            });
        }
        // Set after the first run; it gates Countly recording in the other track methods and keeps
        // Countly from being initialised again.
        mFirstTrackingOcurred = true;
    }

    /**
     * Track the page view you want
     *
     * @param pageName the pageName associated to the page view
     */
    public void trackPageView(String pageName) {
        // The page view count rises even when no external tracker is configured, since the ping
        // reports it.
        ++mNbPageViews;
        if (mFlurryKey != null) {
            FlurryAgent.onPageView();
        }
        // Firebase page views are skipped for commerce API apps.
        if (mFirebaseAnalytics != null && !GBApiUserManager.isCommerceAPI()) {
            Bundle bundle = new Bundle();
            bundle.putString("pageName", pageName);
            mFirebaseAnalytics.logEvent("pageView", bundle);
        }

        GBLog.d(TAG, "pageViews: " + String.valueOf(mNbPageViews));

        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred) {
            HashMap<String, String> pageView = new HashMap<String, String>();
            pageView.put("pageName", pageName);
            Countly.sharedInstance().recordEvent("pageView", pageView, 1);
        }

        // Each page view reports a conversion with value 0.00 when both conversion settings exist;
        // the last argument marks the conversion as repeatable.
        if (mGoogleConversionId != null && mGoogleConversionLabelPagesViews != null) {
            GBLog.d(TAG, "tracking conversion");
            AdWordsConversionReporter.reportWithConversionId(GBApplication.getAppContext(), mGoogleConversionId,
                    mGoogleConversionLabelPagesViews, "0.00", true);
        }
        if (mXitiTracker != null) {
            // Only page names that pass Utils.isStringValid are sent to the AT tracker.
            if (Utils.isStringValid(pageName)) {
                if (Utils.isStringValid(pageName)) {
                    mXitiTracker.Screens().add(pageName).sendView();
                }
            }
        }
    }

    /**
     * Tracker implementation for section and some other
     *
     * @param category the event category
     * @param action   ex. VIEW || SHARE
     * @param label    the event label
     */
    public void trackEvent(String category, String action, String label) {
        // Flurry gets the category as event name, with the action mapped to the label.
        if (mFlurryKey != null) {
            Map<String, String> event = new HashMap<String, String>();
            event.put(action, label);
            FlurryAgent.logEvent(category, event);
        }
        if (mFirebaseAnalytics != null && !GBApiUserManager.isCommerceAPI()) {
            Bundle bundle = new Bundle();
            bundle.putString("label", label);
            bundle.putString("action", action);
            // Spaces in the category become underscores for the event name, e.g. "Item Detail
            // View" becomes "Item_Detail_View".
            mFirebaseAnalytics.logEvent(category.replace(' ', '_'), bundle);
        }
        // countly spec
        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred
                && Utils.areStringValid(category, action, label)) {
            // Countly records the action as the event key, with the category mapped to the label
            // as segmentation.
            HashMap<String, String> segmentation = new HashMap<String, String>();
            segmentation.put(category, label);
            Countly.sharedInstance().recordEvent(action, segmentation, 1);
        }
        if (mXitiTracker != null) {
            mXitiTracker.Gestures().add(category, action, label).sendNavigation();
        }
        if (Utils.areStringValid(category, action, label)) {
            if (category.contentEquals("Section")) {
                if (action.contentEquals("Did Appear")) {
                }

            }
        }
    }

    /**
     * Stop tracking external stats like Flurry or CountLy
     *
     * @param activity the activity being stopped
     */
    public void stopTrackingExternStats(Activity activity) {
        if (mFlurryKey != null) {
            FlurryAgent.onEndSession(activity);
        }
        // Countly onStop runs only once its start has happened, pairing with onStart in
        // startTrackingExternStats.
        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred) {
            Countly.sharedInstance().onStop();
        }
    }

    /**
     * Get default values from the last session start. So the app can store some default values.
     */
    private void getDefaultValuesFromLastSession() {
        // Marks tracking active in preferences, then loads counters and the item list. nbSessions
        // is not reloaded, keeping the count built in memory.
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isTracking", true);
        editor.commit();
        mNbComments = mSharedPreferences.getInt("nbComments", 0);
        mNbSharings = mSharedPreferences.getInt("nbSharings", 0);
        mNbPageViews = mSharedPreferences.getInt("nbPageViews", 0);
        mSessionTime = mSharedPreferences.getLong("sessionTime", 0);
        mItems = extractGBItemsFromCache();
        GBLog.d(TAG, "preferences extracted");
        GBLog.d(TAG, "nbComments: " + String.valueOf(mNbComments));
        GBLog.d(TAG, "nbSharings: " + String.valueOf(mNbSharings));
        GBLog.d(TAG, "nbPageViews: " + String.valueOf(mNbPageViews));
        GBLog.d(TAG, "sessionTime: " + String.valueOf(mSessionTime));
    }

    /**
     * Save values from this session to the shared preferences in order to send them after to the server.
     */
    private void saveSessionValues() {
        // isTracking false here and true in getDefaultValuesFromLastSession keep the in-memory
        // flag mirrored in preferences.
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isTracking", false);
        editor.putInt("nbComments", mNbComments);
        editor.putInt("nbPageViews", mNbPageViews);
        editor.putInt("nbSharings", mNbSharings);
        editor.putLong("sessionTime", mSessionTime);
        editor.putInt("nbSessions", mNbSessions);
        // Counters go to preferences before the item list goes to the disk cache.
        editor.commit();

        // save items to cache rather than sharedpreferences
        writeStatsGBitemsToCache();
        GBLog.d(TAG, "preferences saved");
        GBLog.d(TAG, "nbComments: " + String.valueOf(mNbComments));
        GBLog.d(TAG, "nbSharings: " + String.valueOf(mNbSharings));
        GBLog.d(TAG, "nbPageViews: " + String.valueOf(mNbPageViews));
        GBLog.d(TAG, "nbSessions: " + String.valueOf(mNbSessions));
    }

    private void checkIfWeCanSendPingAfterBackgroundReturnAndDoIt() {
        // With no stored ping date this launch only records now, so the first check waits a full
        // day. Later, more than DAY_IN_MILLIS (86,400,000 ms) since the last successful ping
        // starts a location request, the first step toward a ping.
        if (!mSharedPreferences.contains("lastPingRequestDate")) {
            Editor editor = mSharedPreferences.edit();
            editor.putLong("lastPingRequestDate", System.currentTimeMillis());
            editor.commit();
        } else {
            long lastDate = mSharedPreferences.getLong("lastPingRequestDate", 0);
            long nowDate = System.currentTimeMillis();
            GBLog.d(TAG, "time for between now and last request" + String.valueOf(nowDate - lastDate));
            // more than one day since the last ping
            if ((nowDate - lastDate) > DateUtils.DAY_IN_MILLIS) {
                getLocation();
            }
        }
    }

    private List<GBItemForStats> extractGBItemsFromCache() {
        // Unchecked cast of whatever the cache holds under that key; a missing entry gives a new
        // empty list so callers can always add to it.
        List<GBItemForStats> tmpStats = (List<GBItemForStats>) statsCache.getObject("cachedStatsItems");
        if (tmpStats == null) {
            tmpStats = new ArrayList<GBItemForStats>();
            return tmpStats;
        } else {
            return tmpStats;
        }
    }

    /**
     * Write in cache the eventual GBItems.
     */
    private void writeStatsGBitemsToCache() {
        // A null list is saved as an empty one, so a cached entry always exists after a save.
        if (mItems != null) {
            statsCache.saveObject(mItems, "cachedStatsItems");
        } else {
            statsCache.saveObject(new ArrayList<GBItemForStats>(), "cachedStatsItems");
        }
    }

    /**
     * Use Location Manager to get current latitude and Longitude
     */
    private void getLocation() {
        // Without permission the location step counts as failed at once, so the ping can still go
        // out without coordinates.
        if (!PermissionsUtils.isLocationPermissionGranted()) {
            locationFailed();
            return;
        }

        boolean enabled = false;
        mLocationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // This instance is passed as the callback, so results arrive through onLocationChanged
            // and onLocationFailed.
            TimeoutableLocationListener locationListener = new TimeoutableLocationListener(mLocationManager, 10000L, this);
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Updates are asked for at least 1000 ms and 100 m apart; both providers share one
                // listener, so either may deliver the fix.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, locationListener);
                GBLog.i(TAG, "GPS Provider OK");
                enabled = true;
            }
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, locationListener);
                GBLog.i(TAG, "Network Provider OK");
                enabled = true;
            }
            // No enabled provider means no fix can come, so failure is reported right away.
            if (!enabled) {
                GBLog.important(TAG, "not located: no provider available");
                locationFailed();
            }
        } catch (Exception e) {
            GBLog.i(TAG, "not located");
            // Any error while registering, such as a security exception, is handled as a failed
            // location.
            locationFailed();
        }
    }

    public boolean getIfStatManagerIsTracking() {
        return isTracking;
    }

    @Override
    public void onLocationFailed(String err) {
        GBLog.important(TAG, "not located : time out");
        locationFailed();
    }

    @Override
    public void onLocationChanged(Location location) {
        GBLog.important(TAG, "Location changed");
        // A fix is used only if its accuracy radius is below 5000 m and not 0: 30 m is kept, while
        // 6000 m or 0 is ignored.
        if (location.getAccuracy() < 5000 && location.getAccuracy() != 0.0) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
            GBLog.important(TAG, "Accuracy of position ok");

            trackLocation(location);
            // Marks the location step done and tries the ping, which also needs the token step.
            setGotLocation(true);
            checkIfTokenAndLocationAreReadyForPing();
        }
    }

    private void trackLocation(Location location) {
    }

    /**
     * Failure still marks the location step done, with zero coordinates that the ping treats as no
     * location.
     */
    private void locationFailed() {
        GBLog.important(TAG, "location failed");
        mLat = 0;
        mLng = 0;
        setGotLocation(true);
        checkIfTokenAndLocationAreReadyForPing();
    }

    /**
     * Store the ping type, and the current app version code if asked.
     *
     * @param pingType         the new ping type
     * @param updateAppVersion whether the app version code must be saved too
     */
    private void setPingType(int pingType, boolean updateAppVersion) {
        // Stores the type for the next ping; with updateAppVersion the current version code is
        // saved too, which isAppUpgrade later compares against.
        mPingType = pingType;
        Editor editor = mSharedPreferences.edit();
        editor.putInt("pingType", pingType);
        if (updateAppVersion) {
            int appVersion = getAppVersionCode();
            editor.putInt("AppVersionCode", appVersion);
        }
        editor.commit();
        GBLog.important(TAG, "pingType = " + String.valueOf(pingType));
    }

    /**
     * @return the current app version code, 0 if it cannot be read
     */
    private int getAppVersionCode() {
        // Stays 0 if the package info cannot be read.
        int versionCode = 0;
        try {
            versionCode = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        GBLog.d(TAG, "AppVersionCode = " + String.valueOf(versionCode));
        return versionCode;
    }

    /**
     * Check if the user has already seen this item in the current session
     *
     * @param item      the viewed item
     * @param thumbUrl  the thumbnail url
     * @param sectionId the section id
     */
    public void checkListAndAddItemForStats(GBItem item, String thumbUrl, String sectionId) {
        // A new entry is made on first view; otherwise the existing entry, already removed by the
        // lookup, gets one more view and is appended again, so it moves to the end of the list.
        GBItemForStats tempItem = getItemIfItAlreadyExistInStatItemsList(item, sectionId);
        if (tempItem == null) {
            mItems.add(new GBItemForStats(item, sectionId, thumbUrl));
        } else {
            tempItem.addItemNbViews();
            mItems.add(tempItem);
        }

        // Every view is also sent as an Item Detail View / Did Appear event.
        getInstance().trackEvent("Item Detail View", "Did Appear", item.getTitle());
    }

    /**
     * @param sharedStatsItem the shared item
     */
    public void trackItemShared(SharedStatsItem sharedStatsItem) {
        trackSharing(sharedStatsItem);
        // Per-item sharing counts only rise for items already in the list; the global count was
        // raised by trackSharing either way.
        GBItemForStats tempItem = getItemIfItAlreadyExistInStatItemsList(sharedStatsItem.itemId, sharedStatsItem.sectionId);
        if (tempItem != null) {
            tempItem.addItemNbSharings();
            mItems.add(tempItem);
        }
    }

    /**
     * @param itemId       the commented item id
     * @param sectionId    the section id
     * @param itemComments the comment
     */
    public void trackItemCommented(String itemId, String sectionId, String itemComments) {
        trackComments(itemComments);
        GBItemForStats tempItem = getItemIfItAlreadyExistInStatItemsList(itemId, sectionId);
        // Per-item comment counts only rise for items already in the list; trackComments raised
        // the global count either way.
        if (tempItem != null) {
            tempItem.addItemNbComments();
            mItems.add(tempItem);
        }
    }

    /**
     * @param item         the favorite item
     * @param sectionId    the section id
     * @param sectionTitle the section title
     */
    public void trackItemFavorite(GBItem item, String sectionId, String sectionTitle) {
        // Unlike sharing and comments, a favorite on an item not yet in the list creates a new
        // entry.
        GBItemForStats tempItem = getItemIfItAlreadyExistInStatItemsList(item, sectionId);
        if (tempItem != null) {
            tempItem.addItemNbFavorites();
            mItems.add(tempItem);
        } else {
            tempItem = new GBItemForStats(item, sectionId, sectionTitle);
            tempItem.addItemNbFavorites();
            mItems.add(tempItem);
        }
    }

    /**
     * Finds the stats entry of the item in the section and removes it from the list.
     *
     * @param item      the item
     * @param sectionId the section id
     * @return the removed entry, or null if not found
     */
    private GBItemForStats getItemIfItAlreadyExistInStatItemsList(GBItem item, String sectionId) {
        // Returns the first entry matching both ids and removes it from mItems, so callers must
        // add it back to keep it counted. An empty list returns null at once.
        GBLog.v(TAG, "checkItem");
        if (mItems.size() == 0) {
            return null;
        }
        boolean doesNotExist = true;
        GBItemForStats tempItem = null;
        for (int i = 0; i < mItems.size() && doesNotExist; i++) {
            GBItemForStats tmpItemForStats = mItems.get(i);
            if (tmpItemForStats.getGBItemId().contentEquals(item.getId())
                    && tmpItemForStats.getItemSectionId().contentEquals(sectionId)) {
                tempItem = tmpItemForStats;
                mItems.remove(i);
                doesNotExist = false;
            }
        }
        return tempItem;
    }

    /**
     * Finds the stats entry of the item in the section and removes it from the list.
     *
     * @param itemId    the item id
     * @param sectionId the section id
     * @return the removed entry, or null if not found
     */
    private GBItemForStats getItemIfItAlreadyExistInStatItemsList(String itemId, String sectionId) {
        // Same lookup keyed by the item id string instead of a GBItem, with the same removal of
        // the match.
        GBLog.v(TAG, "checkItem");
        if (mItems.size() == 0) {
            return null;
        }
        boolean doesNotExist = true;
        GBItemForStats tempItem = null;
        for (int i = 0; i < mItems.size() && doesNotExist; i++) {
            GBItemForStats tmpItemForStats = mItems.get(i);
            if (tmpItemForStats.getGBItemId().contentEquals(itemId)
                    && tmpItemForStats.getItemSectionId().contentEquals(sectionId)) {
                tempItem = tmpItemForStats;
                mItems.remove(i);
                doesNotExist = false;
            }
        }
        return tempItem;
    }

    /**
     * start stats process after receiving all information
     */
    private void checkIfTokenAndLocationAreReadyForPing() {
        // Both flags are cleared before the ping so a second token or location event cannot start
        // another one.
        if (mGotLocation && mGotToken) {
            mGotLocation = false;
            mGotToken = false;
            // location and push information are ok, let's send data to server
            doStatsPing();
        }
    }

    public void initStats(Context context) {
        // Clears AppWasKilled, loads tracker settings, starts push setup, which sets the token
        // flag, fixes the ping type and asks for a location, which sets the location flag; the
        // ping runs once both flags are set.
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean("AppWasKilled",false);
        editor.commit();
        initTrackers();
        initPush(context);
        initPingTypeForStats(context);
        getLocation();
    }

    private void initPingTypeForStats(Context context) {

        // With no stored type this is a first install and type 1 is saved with the version code. A
        // stored 0 becomes 2 on an app upgrade, with the version saved again, or stays 0. A stored
        // 1 or 2 is left until the server answers pingType ok.
        if (!mSharedPreferences.contains("pingType")) {
            getInstance().setPingType(1, true);
        } else {
            if (mSharedPreferences.getInt("pingType", 1) == 0) {
                if (isAppUpgrade(context)) {
                    getInstance().setPingType(2, true);
                } else {
                    getInstance().setPingType(0, false);
                }
            }
        }
    }

    private boolean isAppUpgrade(Context context) {
        int currentVersionCode = 0;
        try {
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        int previousVersionCode = mSharedPreferences.getInt("AppVersionCode", 0);
        boolean isUpgrade = false;

        // If version code is higher the app is being upgraded
        if (previousVersionCode < currentVersionCode) {
            isUpgrade = true;
        }

        return isUpgrade;
    }

    /**
     * Initi push client
     *
     * @param context the context
     */
    private void initPush(Context context) {
        // Sandbox apps and devices marked unregistered skip registration, use an empty token and
        // mark the token step done, so the ping is not held back.
        if (GBApplication.isSandboxApp() || mSharedPreferences.getBoolean("deviceUnregistered", false)) {
            mDeviceToken = "";
            setGotPushToken(true);
            return;
        }
        // A stored token is reused unless the app was upgraded; otherwise the flag stays false
        // until setDeviceToken reports a token.
        if (Utils.isStringValid((mSharedPreferences.getString("deviceToken", ""))) && !isAppUpgrade(context)) {
            GBLog.d(TAG, "PUSH: no registration");
            setGotPushToken(true);
        } else {
            setGotPushToken(false);
            getInstance().registerDeviceForPush(true);
        }
    }

    public void registerDeviceForPush(boolean pingServer) {
        GBLog.important(TAG, "PUSH: registering");
        // Registration runs in FCMRegistrationService; pingServer is passed on as an extra.
        Intent intent = new Intent(GBApplication.getAppContext(), FCMRegistrationService.class);
        intent.putExtra("register", true);
        intent.putExtra("pingServer", pingServer);
        intent.putExtra("offline", false);
        GBApplication.getAppContext().startService(intent);
    }

    public void unregisterDeviceForPush() {
        GBLog.important(TAG, "PUSH: unregistering");

        // Unregistration uses the same service with register false and no pingServer extra.
        Intent intent = new Intent(GBApplication.getAppContext(), FCMRegistrationService.class);
        intent.putExtra("register", false);
        intent.putExtra("offline", false);
        GBApplication.getAppContext().startService(intent);
    }


    /**
     * Set device token received
     *
     * @param deviceToken the push token
     */
    public void setDeviceToken(String deviceToken) {
        // Completes the token step and may start the ping if location is already done. The token
        // kept here is replaced by the stored deviceToken when setDeviceInfos runs.
        mDeviceToken = deviceToken;
        setGotPushToken(true);
        GBLog.important(TAG, "device token for push: " + mDeviceToken);
        checkIfTokenAndLocationAreReadyForPing();
    }

    /**
     * @return the time the app went to background
     */
    public long getTimeInBackground() {
        return mTimeInBackground;
    }

    /**
     * Listener responding to events from the ping http request.
     */
    public interface PingListener {
        /**
         * Alert the successful ping request.
         */
        void onPingSuccessful();

        /**
         * Alert the failed ping request.
         */
        void onPingFailed();
    }

    /**
     * Runs the ping off the main thread and reports the outcome to its listener on the main
     * thread.
     */
    public static class StatsManagerPingAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private PingListener listener = null;

        public StatsManagerPingAsyncTask(PingListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            GBLog.important(TAG, "stats process begins");
            // Device fields and the reverse geocode are filled first because
            // getHttpParamsObviZoPing reads them.
            setDeviceInfos();
            reverseGeocode();
            try {
                // Posts to the stats_url resource; only a 2xx answer is read, and only its first
                // line is parsed.
                HttpResult result = GBNetworkManager.instance().post(GBApplication.getAppContext().getString(R.string.stats_url), getHttpParamsObviZoPing());
                if (result.is2XX()) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(result.getDownloadStream()));
                    String firstLine = bufferedReader.readLine();
                    bufferedReader.close();

                    GBLog.important(TAG, "String received : " + firstLine);
                    return getResponseStatusBoolean(firstLine);
                } else {
                    GBLog.w(TAG, "Impossible to submit POST request");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or read error counts as a failed ping.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean pingResult) {
            GBLog.i(TAG, "PING onPostExecute result: " + pingResult);
            // With a null listener the outcome is only logged.
            if (listener != null) {
                if (pingResult) {
                    listener.onPingSuccessful();
                } else {
                    listener.onPingFailed();
                }
            }
        }
    }
}
