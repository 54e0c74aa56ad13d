package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the Slate root menu.
 */
public class SlateBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	/**
	 * Adds nothing to the base link; its own type lets slate cells require a slate link.
	 */
	public SlateBrowsingElementClassicLink(JsonNode node) {
		super(node);
	}
}
