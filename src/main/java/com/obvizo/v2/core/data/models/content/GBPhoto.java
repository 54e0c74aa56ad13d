package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A photo album of a photo section.
 */
public class GBPhoto extends GBItem {

	private static final long serialVersionUID = 1L;

	public GBPhoto(JsonNode node) {
		super(node);
	}
}
