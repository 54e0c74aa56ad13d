/*
 * Old grid link element: a classic link over the given JSON node, adding no accessors of its own
 * to those it inherits.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the OldGrid root menu.
 */
public class OldGridBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	public OldGridBrowsingElementClassicLink(JsonNode node) {
		super(node);
	}
}
