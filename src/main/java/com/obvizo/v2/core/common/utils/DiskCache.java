/*
 * Saves and reads Serializable objects with Java serialization, one file per key in a named folder
 * of the app's cache directory. The file name is the MD5 hex of the key, so any key makes a valid
 * name. Failures are logged and end as null or as nothing saved.
 */
package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.GBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in files under the app's cache dir, one folder per cache name.
 */
public class DiskCache {

	private static final String TAG = "DiskCache";
	private final File mDir;

	public DiskCache(String name) {
		mDir = new File(GBApplication.getAppContext().getCacheDir(), name);
		mDir.mkdirs();
	}

	public Object getObject(String key) {
		// A missing file returns null without logging.
		File file = new File(mDir, CryptoHelper.md5(key));
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	public void saveObject(Object object, String key) {
		// Overwrites any earlier object saved under the same key.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, CryptoHelper.md5(key))))) {
			out.writeObject(object);
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
	}
}
