package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo album of a photo section; its "photos" are the urls of its images.
 */
public class GBPhoto extends GBItem {

	private static final long serialVersionUID = 1L;

	private final ArrayList<String> photos = new ArrayList<>();

	public GBPhoto(JsonNode node) {
		// A missing "photos" array leaves the list empty. Order is kept.
		super(node);
		for (JsonNode photo : node.path("photos"))
			photos.add(photo.asText());
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getPhotos() {
		return photos;
	}
}
