package com.obvizo.v2.core.data.links;

import android.content.Context;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * Opens a configured navigation link (a click-to section's link): in the app when it is one of
 * its links, else with the view action (tel:, mailto:, web pages...).
 */
public class GBLinkNavigationController {

	/**
	 * Does nothing for an invalid link. With openExternally the internal routing is skipped
	 * entirely.
	 */
	public static void openLinkNavigation(Context context, String link, boolean openExternally) {
		if (!Utils.isStringValid(link))
			return;
		// Falls back to the view action whenever the app does not handle the link itself.
		if (openExternally || !GBLinksManager.instance().processInternalLink(link, new GBLinkContextBundle.Builder(context, link).setFromSection(true).build()))
			IntentUtils.doActionView(context, link);
	}
}
