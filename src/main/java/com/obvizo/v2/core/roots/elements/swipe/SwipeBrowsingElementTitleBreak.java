package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * A title break ("type": "titlebreak"): a label over a "backgroundcolor", at least "cellheight" dp
 * high.
 */
public class SwipeBrowsingElementTitleBreak extends GBBaseBrowsingElementItem {

	public SwipeBrowsingElementTitleBreak(JsonNode node) {
		super(node);
	}

	/**
	 * Transparent when the settings give no "backgroundcolor".
	 */
	public int getBackgroundColor() {
		return Settings.color(mNode, "backgroundcolor", Color.TRANSPARENT);
	}

	/**
	 * The minimum height in pixels.
	 */
	public int getCellHeight() {
		// An absent "cellheight" reads as 0, so the break then has no minimum height.
		return UiUtils.convertDpToPixel(mNode.path("cellheight").asInt(0));
	}
}
