package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the Swipe root menu.
 */
public class SwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	/**
	 * Adds nothing to the base link; its own type marks the link as one of the swipe menu.
	 */
	public SwipeBrowsingElementClassicLink(JsonNode node) {
		super(node);
	}
}
