package com.obvizo.v2.core.geofence;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;

import java.util.ArrayList;

/**
 * Stand-in for the geofencing service (a device service, not rebuilt): it keeps the list of
 * registered geofence ids in a cache, and nothing here ever registers one.
 */
public class GBGeofenceManager {

	private static final String TAG = "GBGeofenceManager";
	private static final String CACHE_KEY = "geofences";
	private static GBGeofenceManager sInstance;
	private final DiskCache mCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "geofences");
	private ArrayList<String> mGeofences;

	public static synchronized GBGeofenceManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBGeofenceManager();
		}
		return sInstance;
	}

	@SuppressWarnings("unchecked")
	public void initGeofences() {
		// The cast holds only if this key always stores an ArrayList<String>. An absent entry
		// becomes an empty list, so the other methods never see null once this has run.
		mGeofences = (ArrayList<String>) mCache.getObject(CACHE_KEY);
		if (mGeofences == null) {
			mGeofences = new ArrayList<String>();
		}
		GBLog.i(TAG, mGeofences.size() + " geofences");
	}

	public boolean hasGeofences() {
		// The first query loads the cache.
		if (mGeofences == null) {
			initGeofences();
		}
		return !mGeofences.isEmpty();
	}

	public void resetGeofences() {
		// This empties only the list in memory; the cached copy stays until
		// removeGeofencesFromCache.
		if (mGeofences != null) {
			mGeofences.clear();
		}
	}

	public void removeGeofencesFromCache() {
		// This overwrites the disk copy with an empty list and leaves the list in memory as it is.
		mCache.saveObject(new ArrayList<String>(), CACHE_KEY);
	}
}
