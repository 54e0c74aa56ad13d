/*
 * Reads a Twitter account's profile once from its JSON into final fields; the getters return the
 * texts as read and the three counts as decimal strings.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * The profile of a Twitter section's account, as the backend sends it: "userId", "screenName",
 * "name", "description", "profileImage", "bannerImage" and the "tweets", "followers" and
 * "following" counts.
 */
public class GBTwitterPageInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userId, screenName, name, description, profileImage, bannerImage;
	private final long tweets, followers, following;

	public GBTwitterPageInfos(JsonNode node) {
		userId = Settings.getString(node, "userId", null);
		screenName = Settings.getString(node, "screenName", "");
		// name falls back to screenName, so it must be read after screenName is set; swapping
		// these lines would lose that fallback.
		name = Settings.getString(node, "name", screenName);
		description = Settings.getString(node, "description", "");
		profileImage = Settings.getString(node, "profileImage", null);
		bannerImage = Settings.getString(node, "bannerImage", null);
		// Missing counts read as 0, so getTweetsCount and the other count getters return "0"
		// rather than null.
		tweets = node.path("tweets").asLong(0);
		followers = node.path("followers").asLong(0);
		following = node.path("following").asLong(0);
	}

	public String getUserId() {
		return userId;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getTweetsCount() {
		return String.valueOf(tweets);
	}

	public String getFollowersCount() {
		return String.valueOf(followers);
	}

	public String getFollowingCount() {
		return String.valueOf(following);
	}
}
