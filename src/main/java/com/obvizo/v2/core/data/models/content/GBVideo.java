package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A video: an article whose "url" is the player's stream, with its "length" in seconds.
 */
public class GBVideo extends GBArticle {

	private static final long serialVersionUID = 1L;

	protected int length;

	public GBVideo(JsonNode node) {
		super(node);
		length = node.path("length").asInt(0);
	}

	public int getLength() {
		return length;
	}

	/** The length as m:ss (h:mm:ss over an hour). */
	public String getDuration() {
		// For example, 3725 s gives h=1, m=2, s=5, so "1:02:05", and 125 s gives "2:05".
		int h = length / 3600, m = (length % 3600) / 60, s = length % 60;
		return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
	}
}
