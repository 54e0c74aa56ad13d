package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;

/**
 * Intents to other apps (view, dial, mail, sms) and to the in-app browser.
 */
public class IntentUtils {

	private static final String TAG = IntentUtils.class.getSimpleName();

	/** Opens the url with the app that handles it (browser, store, phone...). */
	public static void doActionView(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** As doActionView, but only when an app handles the url; false otherwise. */
	public static boolean doActionViewAndGetCanResolveIntent(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Checking first avoids ActivityNotFoundException; when no app handles the url, nothing
		// starts.
		if (intent.resolveActivity(activity.getPackageManager()) == null)
			return false;
		activity.startActivity(intent);
		return true;
	}

	/** Opens the dialer on a number, given as "tel:number" or as the number alone. */
	public static void dialNumber(Context context, String number) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(number.startsWith("tel:") ? number : "tel:" + number)));
	}

	/** Opens a mail to the address, given as "mailto:address" or as the address alone. */
	public static void sendMail(Context context, String subject, String body, String address) {
		// ACTION_SENDTO with a mailto uri offers only mail apps, not every app that can share
		// text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(address.startsWith("mailto:") ? address : "mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		start(context, intent);
	}

	/** Opens an sms to the number, given as "sms:number" or as the number alone. */
	public static void sendSMS(Context context, String number, String message) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(number.startsWith("sms:") ? number : "sms:" + number));
		// "sms_body" is the extra that messaging apps read for the message text.
		intent.putExtra("sms_body", message);
		start(context, intent);
	}

	public static void startCustomBrowser(Activity activity, String url, String sectionId) {
		// Opens with the vertical animation by default.
		startCustomBrowser(activity, url, sectionId, NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
	}

	/** Opens the url in the app's own browser. */
	public static void startCustomBrowser(Activity activity, String url, String sectionId, NavigationAnimationUtils.NavigationAnimationType animation) {
		Intent intent = new Intent(activity, CustomBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("sectionId", sectionId);
		// The animation also goes into the extras, besides being applied below.
		intent.putExtra("navigationAnimation", animation);
		activity.startActivity(intent);
		// Runs after startActivity so that the forward animation applies to the browser's opening.
		NavigationAnimationUtils.overrideForwardAnimation(activity, animation);
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or the
		// platform throws.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			GBLog.w(TAG, "No app for " + intent.getData());
		}
	}
}
