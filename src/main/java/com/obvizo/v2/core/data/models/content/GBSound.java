package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A sound (podcast) of a sound section; its "url" is the sound's.
 */
public class GBSound extends GBItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no fields; fromJson maps SOUND sections to this class.
	 */
	public GBSound(JsonNode node) {
		super(node);
	}
}
