package com.obvizo.v2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.util.UUID;

/**
 * Stand-in for the push (FCM) registration service: it makes the device token itself instead of
 * asking FCM. Extras as StatsManager gives them: "register" (register or unregister) and
 * "pingServer" (hand the token to StatsManager, whose ping sends it to the server). The token is
 * kept as "deviceToken" in the stats preferences, where StatsManager reads it.
 */
public class FCMRegistrationService extends Service {

	private static final String TAG = "FCMRegistrationService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent only stops the service; nothing is registered or removed.
		if (intent != null) {
			SharedPreferences prefs = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			// A missing "register" extra counts as a registration.
			if (intent.getBooleanExtra("register", true)) {
				// A token stays the device's until it unregisters, as FCM's does.
				String token = prefs.getString("deviceToken", "");
				if (token.length() == 0) {
					token = UUID.randomUUID().toString();
				}
				// commit writes synchronously, so the token is stored before StatsManager reads
				// it. It also clears the unregistered flag.
				prefs.edit().putString("deviceToken", token).putBoolean("deviceUnregistered", false).commit();
				GBLog.i(TAG, "registered " + token);
				if (intent.getBooleanExtra("pingServer", false)) {
					StatsManager.getInstance().setDeviceToken(token);
				}
			} else {
				prefs.edit().remove("deviceToken").putBoolean("deviceUnregistered", true).commit();
				GBLog.i(TAG, "unregistered");
			}
		}
		// stopSelf(startId) stops only when no later start is pending, so overlapping requests
		// each run.
		stopSelf(startId);
		// The service is not recreated if the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
