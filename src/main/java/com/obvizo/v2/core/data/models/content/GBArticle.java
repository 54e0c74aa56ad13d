/*
 * Reads an article from its JSON: GBItem's constructor fills the shared fields first, then the
 * comment settings, summary and html content are read on top and only returned by the getters.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * An article: the item plus its comments ("commentsEnabled", "commentsUrl", "nbComments").
 */
public class GBArticle extends GBItem {

	private static final long serialVersionUID = 1L;

	protected boolean commentsEnabled;
	protected String commentsUrl;
	protected int nbComments;
	protected String summary;
	protected String content;

	public GBArticle(JsonNode node) {
		super(node);
		// A missing commentsEnabled or nbComments reads as false and 0; commentsUrl is given a
		// null default, summary and content an empty string.
		commentsEnabled = node.path("commentsEnabled").asBoolean(false);
		commentsUrl = Settings.getString(node, "commentsUrl", null);
		nbComments = node.path("nbComments").asInt(0);
		summary = Settings.getString(node, "summary", "");
		content = Settings.getString(node, "content", "");
	}

	public boolean isCommentsEnabled() {
		return commentsEnabled;
	}

	public String getCommentsUrl() {
		return commentsUrl;
	}

	public int getNbComments() {
		return nbComments;
	}

	/**
	 * Returns the author field inherited from GBItem, which is given a null default and so may be
	 * null.
	 */
	public String getAuthor() {
		return author;
	}

	public String getSummary() {
		return summary;
	}

	/** The article's text, in html. */
	public String getContent() {
		return content;
	}
}
