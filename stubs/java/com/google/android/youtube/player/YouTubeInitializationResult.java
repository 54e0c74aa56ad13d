package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API's initialization results: the dialog telling that
 * the YouTube app is missing.
 */
public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING;

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		// requestCode ignored; no recovery action offered.
		return new AlertDialog.Builder(activity).setMessage("YouTube: " + name()).setPositiveButton(android.R.string.ok, null).create();
	}
}
