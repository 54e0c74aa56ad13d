package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of shortcut icons ("type": "shortcuts"), each of its "links" opening a section; icons
 * that are not coloured are tinted with "iconcolor".
 */
public class GBBaseBrowsingElementShortcuts extends GBBaseBrowsingElementItem {

	public GBBaseBrowsingElementShortcuts(JsonNode node) {
		super(node);
	}

	public int getIconColor() {
		return Settings.color(mNode, "iconcolor", Color.DKGRAY);
	}

	public List<ElementShortcutLink> getLinks() {
		List<ElementShortcutLink> links = new ArrayList<>();
		// A missing "links" iterates as empty and gives an empty list. Each call builds a new
		// list.
		for (JsonNode link : mNode.path("links")) {
			links.add(new ElementShortcutLink(link));
		}
		return links;
	}

	/**
	 * One shortcut: {"id", "sectionid", "icon"}.
	 */
	public static class ElementShortcutLink extends GBBaseBrowsingElementItem {

		/**
		 * Each link is read like an element, so "id", "sectionid" and "icon" come from the base
		 * getters.
		 */
		public ElementShortcutLink(JsonNode node) {
			super(node);
		}
	}
}
