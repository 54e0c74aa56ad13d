package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A tweet of a twitter section; its "title" is the tweet's text.
 */
public class GBTwitter extends GBItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; fromJson maps TWITTER sections to this class.
	 */
	public GBTwitter(JsonNode node) {
		super(node);
	}
}
