package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A user of the app's community: the item plus "login", "name", "urlPhoto" and a position
 * ("latitude", "longitude") for the users map.
 */
public class GBUser extends GBItem {

	/**
	 * The fields are read in order: name falls back on login, and urlPhoto on the thumbnail that
	 * super(node) has already set.
	 */
	private static final long serialVersionUID = 1L;

	protected String login;
	protected String name;
	protected String urlPhoto;
	protected double latitude;
	protected double longitude;

	public GBUser(JsonNode node) {
		super(node);
		login = Settings.getString(node, "login", "");
		name = Settings.getString(node, "name", login);
		urlPhoto = Settings.getString(node, "urlPhoto", thumbnail);
		// A missing or non-numeric coordinate reads as 0, so a user without a position is placed
		// at 0,0.
		latitude = node.path("latitude").asDouble(0);
		longitude = node.path("longitude").asDouble(0);
		// This runs after name is read, so an item with no title shows the user's name (or login).
		if (title == null || title.isEmpty()) {
			title = name;
		}
	}

	public String getLogin() {
		return login;
	}

	public String getName() {
		return name;
	}

	public String getUrlPhoto() {
		return urlPhoto;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
