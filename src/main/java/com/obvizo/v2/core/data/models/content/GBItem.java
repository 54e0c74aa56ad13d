package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.io.Serializable;

/**
 * A content item of a section, as the backend sends it: {"id", "title", "subtitle", "thumbnail",
 * "url", "date", "author", ...}. Subclasses add their module's fields.
 * Items are equal when their ids are.
 */
public class GBItem implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String title;
	protected String subtitle;
	protected String thumbnail;
	protected String url;
	protected String date;
	protected String author;
	protected String sectionId;

	public GBItem() {
	}

	public GBItem(JsonNode node) {
		id = Settings.getString(node, "id", null);
		title = Settings.getString(node, "title", "");
		subtitle = Settings.getString(node, "subtitle", "");
		thumbnail = Settings.getString(node, "thumbnail", null);
		url = Settings.getString(node, "url", null);
		date = Settings.getString(node, "date", null);
		author = Settings.getString(node, "author", null);
		sectionId = Settings.getString(node, "sectionId", null);
	}

	/** The item of the module's class for the backend's JSON. */
	public static GBItem fromJson(JsonNode node, ModuleType type) {
		// A switch on a null enum throws, so null is mapped to UNKNOWN first.
		if (type == null) {
			type = ModuleType.UNKNOWN;
		}
		switch (type) {
			// Each module type gets its subclass. Any type not listed gives a plain GBItem.
			case ARTICLE: return new GBArticle(node);
			case EVENT: return new GBEvent(node);
			case PHOTO: return new GBPhoto(node);
			case SOUND: return new GBSound(node);
			case TWITTER: return new GBTwitter(node);
			case VIDEO: return new GBVideo(node);
			case MAPS:
			// Both map module types share GBMaps.
			case MAPS_DISTANT: return new GBMaps(node);
			case USERLIST: return new GBUser(node);
			default: return new GBItem(node);
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	/** The subtitle line of list cells: the subtitle, else the author. */
	public CharSequence formatSubtitle(String sectionId) {
		return Utils.isStringValid(subtitle) ? subtitle : (author == null ? "" : author);
	}

	@Override
	public boolean equals(Object o) {
		// Equality also needs the same class, so an article and an event with the same id are not
		// equal.
		return o instanceof GBItem && id != null && id.equals(((GBItem) o).id) && getClass() == o.getClass();
	}

	@Override
	public int hashCode() {
		// Hashes by id alone, consistent with equals.
		return id == null ? 0 : id.hashCode();
	}
}
