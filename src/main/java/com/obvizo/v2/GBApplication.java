package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * The app's Application: gives the app context and resources to static code, counts started
 * activities (0 means the app is in background), and holds the app's identity (sandbox, keys).
 */
public class GBApplication extends Application {

	private static Context sContext;
	private static int sActivityCounter = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static getters below rely on this and fail with NullPointerException if called
		// before onCreate.
		sContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return sContext;
	}

	public static Resources getAppResources() {
		return sContext.getResources();
	}

	/** Called by each activity's onStart. */
	public static void incrementCounter() {
		// Not synchronized; activity lifecycle callbacks run on the main thread.
		sActivityCounter++;
	}

	/** Called by each activity's onStop. */
	public static void decrementCounter() {
		// Clamped at 0 so an unmatched onStop cannot push the count negative and hide a later move
		// to background.
		if (sActivityCounter > 0) {
			sActivityCounter--;
		}
	}

	/** Number of started activities; 0 when the app went to background. */
	public static int getCounterStateForBackground() {
		return sActivityCounter;
	}

	/** False when the app was switched off in its settings (GoneFishing page). */
	public static boolean isAppActive() {
		return Settings.getGbsettingsAppActive();
	}

	/** A sandbox app previews settings of another app; this build is the app itself. */
	public static boolean isSandboxApp() {
		return sContext.getResources().getBoolean(R.bool.is_sandbox_app);
	}

	/** Prefix of the preference and cache names, so that sandboxed apps don't share them. */
	public static String getSandboxDirPrefix() {
		// The app itself gets an empty prefix, which leaves its preference names unchanged.
		return isSandboxApp() ? CommonConstants.APP_ID + "_" : "";
	}

	public static Bitmap getAppSplashscreen() {
		// Decodes a new bitmap on every call.
		return BitmapFactory.decodeResource(sContext.getResources(), R.drawable.splashscreen);
	}

	public static Bitmap getAppIcon() {
		// Icons that are not BitmapDrawables, such as adaptive or vector icons, fall back to the
		// splash screen image.
		Drawable icon = sContext.getApplicationInfo().loadIcon(sContext.getPackageManager());
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		return BitmapFactory.decodeResource(sContext.getResources(), R.drawable.splashscreen);
	}

	public static String getApiKey() {
		return sContext.getString(R.string.api_key);
	}

	public static String getApiSecretKey() {
		return sContext.getString(R.string.api_secret_key);
	}
}
