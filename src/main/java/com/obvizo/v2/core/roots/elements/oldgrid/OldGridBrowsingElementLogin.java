package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The login element of the old grid root menu.
 */
public class OldGridBrowsingElementLogin extends GBBaseBrowsingElementLogin {

	/**
	 * Adds nothing to the base login; its own type is what the old grid login cell takes.
	 */
	public OldGridBrowsingElementLogin(JsonNode node) {
		super(node);
	}
}
