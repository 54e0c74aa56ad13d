package com.obvizo.v2.core.common.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A LocationListener that hands the first fix to its GeolocationListener, or reports a failure
 * when no fix came before the timeout. Either way it then stops the location updates.
 */
public class TimeoutableLocationListener implements LocationListener {

	public interface GeolocationListener {
		void onLocationChanged(Location location);

		void onLocationFailed(String error);
	}

	private final LocationManager mLocationManager;
	private final GeolocationListener mListener;
	/**
	 * The timeout always runs on the main thread, whichever thread built the listener.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDone;

	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			if (stop()) {
				mListener.onLocationFailed("timeout");
			}
		}
	};

	public TimeoutableLocationListener(LocationManager locationManager, long timeoutMs, GeolocationListener listener) {
		mLocationManager = locationManager;
		mListener = listener;
		// The timeout starts at construction, so the wait also covers the caller's request for
		// updates.
		mHandler.postDelayed(mTimeout, timeoutMs);
	}

	/** Stops the updates and the timeout; false when already stopped. */
	private synchronized boolean stop() {
		// Together with mDone, the lock lets only the first of fix and timeout get true, so the
		// listener hears exactly one of success or failure.
		if (mDone) {
			return false;
		}
		mDone = true;
		mHandler.removeCallbacks(mTimeout);
		// Updates are removed here, so a second fix never reaches the listener.
		mLocationManager.removeUpdates(this);
		return true;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (stop()) {
			mListener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
