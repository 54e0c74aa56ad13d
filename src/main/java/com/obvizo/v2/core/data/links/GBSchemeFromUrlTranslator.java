package com.obvizo.v2.core.data.links;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reads a link of the app's site (relative, or absolute on one of its base urls) into its
 * GBLinkScheme. The first path segment names the section, by its id (v4 urls) or by its
 * rewritten url ("/segment"); "/" is the home, /login and /reset-password the login. Below a
 * section, a commerce path is a product slug, a profile path a screen (and an order id), a coupon
 * or user path an item id, any other path an item fetched by its url. Absolute links under a
 * section's own base url are items of that section; unknown paths open in the in-app browser.
 */
public class GBSchemeFromUrlTranslator {

	private static final List<String> PROTECTED_ACTIONS = Arrays.asList("login", "reset-password");

	public GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle linkContextBundle) {
		// The query params are read from the full link, before the base url is cut off.
		Map<String, String> qparams = GBSchemeFromCustomTranslator.queryParams(link);
		String path = link;
		if (!link.startsWith("/")) {
			String baseUrl = GBLinksManager.getBaseUrlCorrespondingToUrl(link);
			// An absolute link on none of the base urls carries no path params. It is an item of
			// the section matching it, else UNKNOWN.
			if (!Utils.isStringValid(baseUrl)) {
				String sectionId = GBLinksManager.instance().getSectionIdCorresponding(link, linkContextBundle.getSectionId());
				return new GBLinkScheme(sectionId != null ? GBLinkScheme.GBLinkType.ITEM_BY_URL : GBLinkScheme.GBLinkType.UNKNOWN, sectionId, new ArrayList<String>(), qparams);
			}
			// The remainder need not start with "/"; pathSegments copes with that.
			path = link.substring(baseUrl.length());
		}

		List<String> segments = GBSchemeFromCustomTranslator.pathSegments(path);
		if (segments.isEmpty())
			return new GBLinkScheme(GBLinkScheme.GBLinkType.HOME, null, segments, qparams);
		// Checked before the section lookup, so /login and /reset-password always give the login
		// action.
		if (isProtectedActionWithRelativePath(path))
			return new GBLinkScheme(GBLinkScheme.GBLinkType.ACTION_LOGIN, null, segments, qparams);

		// A v4 section id is tried first, then the rewritten url of the first segment.
		String sectionId = retrieveV4SectionIdFromRelativeUrl(path);
		if (sectionId == null)
			sectionId = GBLinksManager.instance().getSectionIdCorrespondingToRewritedUrl("/" + segments.get(0));
		if (sectionId == null)
			return new GBLinkScheme(GBLinkScheme.GBLinkType.INTERN_BROWSER, null, segments, qparams);

		segments.remove(0);
		GBLinkScheme.GBLinkType type;
		if (segments.isEmpty())
			type = GBLinkScheme.GBLinkType.SECTION;
		else {
			switch (Settings.getGbsettingsSectionsType(sectionId)) {
				case COMMERCE:
					type = GBLinkScheme.GBLinkType.COMMERCE_PRODUCT_DETAIL;
					break;
				case PROFILE_COMMERCE:
					// Example: /profile/orders/42 gives ITEM_BY_ID with item id 42.
					// /profile/orders gives CUSTOM_TYPELINK for "orders".
					type = segments.size() > 1 ? GBLinkScheme.GBLinkType.ITEM_BY_ID : GBLinkScheme.GBLinkType.CUSTOM_TYPELINK;
					break;
				case COUPONING:
				case USERLIST:
					type = GBLinkScheme.GBLinkType.ITEM_BY_ID;
					break;
				default:
					type = GBLinkScheme.GBLinkType.ITEM_BY_URL;
			}
		}
		return new GBLinkScheme(type, sectionId, segments, qparams);
	}

	/** The section id that a v4 url gives as its first path segment, or null. */
	public static String retrieveV4SectionIdFromRelativeUrl(String relativeUrl) {
		String first = getMainSlugUrl(relativeUrl);
		JsonNode sections = Settings.getGbsettingsSections();
		// A first segment is a v4 id only when it is a key of the sections settings.
		return first != null && sections != null && sections.has(first) ? first : null;
	}

	/** The first path segment of a relative url, or null. */
	public static String getMainSlugUrl(String relativeUrl) {
		List<String> segments = GBSchemeFromCustomTranslator.pathSegments(relativeUrl);
		return segments.isEmpty() ? null : segments.get(0);
	}

	/** True for the paths of the login actions. */
	public static boolean isProtectedActionWithRelativePath(String relativeUrl) {
		return PROTECTED_ACTIONS.contains(getMainSlugUrl(relativeUrl));
	}
}
