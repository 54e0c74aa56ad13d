package com.obvizo.v2.core.data.stats;

/**
 * A user signed in through a social service, kept for a while by StatsManager under the service's
 * name.
 */
public class GBSocialUser {

	/**
	 * These names are the keys under which a social user is kept.
	 */
	public static final String SERVICE_TYPE_FACEBOOK = "facebook";
	public static final String SERVICE_TYPE_TWITTER = "twitter";
}
