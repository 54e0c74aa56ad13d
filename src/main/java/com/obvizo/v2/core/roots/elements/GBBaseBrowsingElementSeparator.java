package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * A separator line ("type": "separator") of "height" dp and "color".
 */
public class GBBaseBrowsingElementSeparator extends GBBaseBrowsingElementItem {

	public GBBaseBrowsingElementSeparator(JsonNode node) {
		super(node);
	}

	/**
	 * The height in pixels.
	 */
	public int getHeight() {
		// A missing "height" gives 1dp, returned in pixels.
		return UiUtils.convertDpToPixel(mNode.path("height").asInt(1));
	}
}
