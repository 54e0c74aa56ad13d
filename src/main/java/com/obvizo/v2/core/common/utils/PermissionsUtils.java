/*
 * Checks and requests location access at runtime; either fine or coarse location being granted
 * counts as having it.
 */
package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obvizo.v2.GBApplication;

/**
 * Runtime permission checks and requests.
 */
public class PermissionsUtils {

	/**
	 * The activity compares this code in onRequestPermissionsResult to recognise the answer to the
	 * location request.
	 */
	public static final int REQUEST_LOCATION_PERMISSION = 1001;

	public static boolean isLocationPermissionGranted() {
		// Uses the application context, so no activity is needed; true when either permission is
		// held.
		return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(GBApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/** The answer comes back in the activity's onRequestPermissionsResult. */
	public static void requestLocationPermissionFromActivity(Activity activity) {
		// Both permissions go in one request; granting only coarse still satisfies
		// isLocationPermissionGranted.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
	}
}
