/*
 * Reads a place from its JSON and derives its display texts: a distance label, and a subtitle that
 * prefers the address over GBItem's subtitle or author.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place: the item plus "latitude", "longitude", "address", "distance" (metres), "headline" and
 * "filtering" (an object with e.g. the place's "type").
 */
public class GBMaps extends GBItem {

	private static final long serialVersionUID = 1L;

	protected double latitude;
	protected double longitude;
	protected String address;
	protected double distance;
	protected boolean headLine;
	protected String filtering;

	public GBMaps(JsonNode node) {
		super(node);
		latitude = node.path("latitude").asDouble(0);
		longitude = node.path("longitude").asDouble(0);
		address = Settings.getString(node, "address", "");
		// A missing distance reads as -1, which getDistanceString takes as unknown; missing
		// coordinates read as 0.
		distance = node.path("distance").asDouble(-1);
		headLine = node.path("headline").asBoolean(false);
		filtering = node.path("filtering").toString();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public boolean isHeadLine() {
		return headLine;
	}

	public JSONObject getFiltering() {
		try {
			// filtering is kept as JSON text and parsed anew on each call, so changes to the
			// returned object are not kept; text that is not a JSON object gives an empty one.
			return new JSONObject(filtering);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** The distance as "850 m" or "1.2 km"; empty when unknown. */
	public String getDistanceString() {
		if (distance < 0) {
			return "";
		}
		// Below 1000 the metres are rounded, e.g. 850.4 gives "850 m"; from 1000 up it is
		// kilometres to one decimal, e.g. 1234 gives "1.2 km", with the default locale's decimal
		// separator.
		return distance < 1000 ? Math.round(distance) + " m" : String.format("%.1f km", distance / 1000);
	}

	@Override
	public CharSequence formatSubtitle(String sectionId) {
		return address != null && !address.isEmpty() ? address : super.formatSubtitle(sectionId);
	}
}
