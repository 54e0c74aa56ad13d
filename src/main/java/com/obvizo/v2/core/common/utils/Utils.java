package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app: strings, dates, CSS for the html pages, intents.
 */
public class Utils {

	private static final String TAG = "Utils";

	/** Date formats per pattern, made again for the current locale by reinitFormatters. */
	private static final Map<String, SimpleDateFormat> sFormatters = new HashMap<>();

	public static boolean hasLollipop_API21() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	// ---- Strings ----

	/** Not null, not empty and not the text "null". */
	public static boolean isStringValid(String s) {
		// The text is trimmed first, so "  ", "NULL" and " null " are all invalid.
		return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
	}

	public static boolean isStringNonNull(String s) {
		// Unlike isStringValid, empty and blank strings pass; only null and "null" in any case
		// fail.
		return s != null && !"null".equalsIgnoreCase(s);
	}

	/**
	 * With no arguments, this gives true.
	 */
	public static boolean areStringValid(String... strings) {
		for (String s : strings) {
			if (!isStringValid(s)) {
				return false;
			}
		}
		return true;
	}

	public static boolean containsWhiteSpace(String s) {
		return s != null && Pattern.compile("\\s").matcher(s).find();
	}

	public static boolean isRegexValid(String s, String regex) {
		// The whole string must match, ignoring case; the regex is compiled on every call.
		return s != null && Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(s).matches();
	}

	/** A colour as "#RRGGBB" / "#AARRGGBB", from a value that may lack the "#". */
	public static String getFinalColorString(String color) {
		// color must not be null; "ff0000" gives "#ff0000", and "#ff0000" stays as it is.
		return color.startsWith("#") ? color : "#" + color;
	}

	public static String getTextFromStream(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Lines are joined with '\n', dropping '\r' and any final newline: "a\r\nb\n" gives
			// "a\nb".
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}

	public static String getUserAgent(Context context) {
		String version = "1.0";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			GBLog.w(TAG, "No version name");
		}
		// Without a version name, "1.0" stands in.
		return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/** "850 m" under a kilometre, else "1.2 km". */
	public static String getDistanceString(int meters) {
		// 999 gives "999 m" and 1240 gives "1.2 km"; the decimal separator follows the default
		// locale.
		return meters < 1000 ? meters + " m" : String.format(Locale.getDefault(), "%.1f km", meters / 1000f);
	}

	/** "m:ss", or "h:mm:ss" from an hour. */
	public static String milliSecondsToTimer(long milliseconds) {
		long seconds = milliseconds / 1000;
		// 3723000 ms gives "1:02:03" and 65000 gives "1:05"; leftover milliseconds are dropped.
		long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
	}

	// ---- Dates ----

	/** Drops the cached date formats, so that they follow the current locale. */
	public static synchronized void reinitFormatters() {
		// Call this after a locale change; formats are built again on first use.
		sFormatters.clear();
	}

	private static synchronized SimpleDateFormat formatter(String pattern) {
		// SimpleDateFormat isn't thread-safe; every use goes through the synchronized methods
		// here, so no two threads share a format at once.
		SimpleDateFormat format = sFormatters.get(pattern);
		if (format == null) {
			format = new SimpleDateFormat(pattern, Locale.getDefault());
			sFormatters.put(pattern, format);
		}
		return format;
	}

	public static synchronized String getFormattedDate(String pattern, Date date) {
		return date == null ? "" : formatter(pattern).format(date);
	}

	/** A date text of the backend (one of CommonConstants.FORMATERS) in the pattern. */
	public static String getFormattedDate(String pattern, String date) {
		return getFormattedDate(pattern, parseDate(date, CommonConstants.FORMATERS));
	}

	/** The date read with the first of the patterns that fits, or null. */
	public static synchronized Date parseDate(String date, String[] patterns) {
		if (!isStringValid(date)) {
			return null;
		}
		for (String pattern : patterns) {
			try {
				// parse may succeed on a leading part of the text, so the order of patterns
				// matters: the first one that parses wins.
				return formatter(pattern).parse(date);
			} catch (ParseException e) {
				// next pattern
			}
		}
		// When no pattern fits, the result is null, which getFormattedDate shows as "".
		return null;
	}

	// ---- Html ----

	/** CSS body rule of a font: family (the font file's name), size in px, colour, alignment. */
	public static String fontCss(String fontName, float size, int color) {
		return fontCss(fontName, size, color, "left");
	}

	public static String fontCss(String fontName, float size, int color, String align) {
		// The size is rounded to whole pixels and the colour loses its alpha: 0xFF336699 gives
		// "#336699". A null font gives sans-serif.
		return String.format(Locale.US, "font-family: '%s'; font-size: %.0fpx; color: #%06X; text-align: %s;",
				fontName == null ? "sans-serif" : fontName, size, color & 0xFFFFFF, align);
	}

	/** CSS @font-face of the font file at fontUrl, named fontName; empty without a url. */
	public static String fontFaceCss(String fontName, String fontUrl) {
		if (!isStringValid(fontUrl)) {
			return "";
		}
		return String.format("@font-face { font-family: '%s'; src: url('%s'); }", fontName, fontUrl);
	}

	/** Shows html in the TextView, its links clickable. */
	public static void setTextViewHTML(Context context, TextView textView, String html, String sectionId) {
		String text = html == null ? "" : html;
		// FROM_HTML_MODE_LEGACY on N and later parses as the one-argument fromHtml does on older
		// versions.
		textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text));
		// Without this movement method, links in the text don't respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static String getGMapLink(String lat, String lng, String address) {
		try {
			// The address is URL-encoded as the label in brackets, and a null address gives an
			// empty label; lat and lng go in as given.
			return "https://maps.google.com/maps?q=" + lat + "," + lng + "(" + URLEncoder.encode(address == null ? "" : address, "UTF-8") + ")";
		} catch (Exception e) {
			// If the encoding fails, the link has no label.
			return "https://maps.google.com/maps?q=" + lat + "," + lng;
		}
	}

	// ---- Intents ----

	public static boolean canResolveIntent(Intent intent) {
		return intent.resolveActivity(GBApplication.getAppContext().getPackageManager()) != null;
	}

	/** Stops the live radio's music service (before another player starts). */
	public static void stopMusicService() {
		Context context = GBApplication.getAppContext();
		context.stopService(new Intent(context, com.obvizo.v2.core.common.music.MusicService.class));
	}

	/**
	 * For screens of a logged-in user: when nobody is logged in, opens the login screen (which
	 * reopens this screen after login) and closes this one.
	 */
	public static void startActivityOnlyIfLoggedIn(Activity activity, String sectionId) {
		if (!GBAppUser.instance().isValid()) {
			// Nobody is logged in: the login screen opens and this one closes; when someone is
			// logged in, nothing happens.
			GBLoginActivity.startActivity(activity, 0, true);
			activity.finish();
		}
	}

	public static void startingLoggedinUsersActivity(Activity activity, String sectionId) {
		startActivityOnlyIfLoggedIn(activity, sectionId);
	}
}
