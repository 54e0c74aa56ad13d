/*
 * Holds one comment, read once from its JSON node into final fields, so a comment never changes
 * after it is built.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A comment on an item, as the comments list sends it: {"author", "date", "content",
 * "authorAvatarUrl"}.
 */
public class GBComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String author;
	private final String date;
	private final String content;
	private final String authorAvatarUrl;

	public GBComment(JsonNode node) {
		// The avatar url is the only field given a null default; author, date and content default
		// to an empty string.
		author = Settings.getString(node, "author", "");
		date = Settings.getString(node, "date", "");
		content = Settings.getString(node, "content", "");
		authorAvatarUrl = Settings.getString(node, "authorAvatarUrl", null);
	}

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getAuthorAvatarUrl() {
		return authorAvatarUrl;
	}
}
