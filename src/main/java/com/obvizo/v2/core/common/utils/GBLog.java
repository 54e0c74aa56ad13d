package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logger: a thin layer over android.util.Log.
 */
public class GBLog {

	/**
	 * 3000 characters per logcat line.
	 */
	private static final int CHUNK = 3000;

	public static void d(String tag, String msg) {
		// The Log methods reject a null message; String.valueOf logs it as "null".
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}

	/** A message that is always worth seeing. */
	public static void important(String tag, String msg) {
		// Logged at warn level, so it still shows when lower levels are filtered out.
		Log.w(tag, String.valueOf(msg));
	}

	/** Logs a long text in chunks, as logcat cuts long lines. */
	public static void bigString(String tag, StringBuilder text) {
		// A 7000-character text logs as 3000, 3000 and 1000 characters; an empty builder logs
		// nothing.
		for (int i = 0; i < text.length(); i += CHUNK) {
			d(tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
		}
	}

	public static void bigStringImportant(String tag, StringBuilder text) {
		for (int i = 0; i < text.length(); i += CHUNK) {
			important(tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
		}
	}
}
