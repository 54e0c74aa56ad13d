package com.obvizo.v2.core.data.sharing;

import android.net.Uri;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * Twitter links opened with ACTION_VIEW (by the Twitter app when installed, else the browser).
 */
public class TwitterSharer {

	private static final String FOLLOW_URL = "https://twitter.com/intent/follow";

	/** The page to follow an account, by its id when known, else by its screen name. */
	public static String getFollowUrlForActionView(String userId, String screenName) {
		// Each parameter is added only when valid, and appendQueryParameter encodes it. With
		// neither, the bare follow page opens.
		Uri.Builder url = Uri.parse(FOLLOW_URL).buildUpon();
		if (Utils.isStringValid(userId))
			url.appendQueryParameter("user_id", userId);
		if (Utils.isStringValid(screenName))
			url.appendQueryParameter("screen_name", screenName);
		return url.build().toString();
	}
}
