package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the TabBar root menu.
 */
public class TabBarBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	/**
	 * Adds nothing to the base link; its own type is what every tab bar cell is built from.
	 */
	public TabBarBrowsingElementClassicLink(JsonNode node) {
		super(node);
	}
}
