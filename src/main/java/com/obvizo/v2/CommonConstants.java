package com.obvizo.v2;

/**
 * App-wide constants: shared preference names, deep-link scheme, app id, date patterns.
 */
public class CommonConstants {

	/**
	 * Also put with an underscore in front of sandboxed preference names by
	 * GBApplication.getSandboxDirPrefix.
	 */
	public static final String APP_ID = "zicabazac";

	public static final String APP_START_SHARED_PREFERENCES = "GB_APP_START";
	/**
	 * Opened with GBApplication.getSandboxDirPrefix() in front, so a sandbox app keeps its stats
	 * apart.
	 */
	public static final String STAT_SHARED_PREFERENCES = "GB_STATS";

	/** Custom scheme of the app's own links (the manifest's deep-link filter takes it too). */
	public static final String DEEP_LINKING_CUSTOM_SCHEME = "zicabazac://";

	public static final boolean LOCATION_ENABLED = true;

	/** Output patterns for Utils.getFormattedDate. */
	public static final String DATE_OUTPUT_FORMATTER_dd = "dd";
	public static final String DATE_OUTPUT_FORMATTER_EEEE = "EEEE";
	/**
	 * Full month name followed by the four-digit year.
	 */
	public static final String DATE_OUTPUT_FORMATTER_GB_DATETXT7 = "MMMM yyyy";

	/** Input patterns of the dates the backend sends, tried in order. */
	public static final String[] FORMATERS = {
			"yyyy-MM-dd'T'HH:mm:ssZ",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd"
	};

	/** Display mode of the "minimal" list cells. */
	public enum MinimalMode {
		PICTURE, COLOR
	}
}
