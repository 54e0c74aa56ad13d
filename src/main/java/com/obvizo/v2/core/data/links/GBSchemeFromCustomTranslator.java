package com.obvizo.v2.core.data.links;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a custom-scheme link, obvizo://type/sectionId/param...?query, into its GBLinkScheme. A
 * "#" inside a param is kept (product links name their variant as slug#variantId).
 */
public class GBSchemeFromCustomTranslator {

	public GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle linkContextBundle) {
		String path = link.substring(link.indexOf("://") + 3);
		List<String> segments = pathSegments(path);
		// Segments are taken in order: the type, then the section id. What remains becomes the
		// extra params.
		GBLinkScheme.GBLinkType type = segments.isEmpty() ? GBLinkScheme.GBLinkType.UNKNOWN : GBLinkScheme.GBLinkType.fromName(segments.remove(0));
		String sectionId = segments.isEmpty() ? null : segments.remove(0);
		return new GBLinkScheme(type, sectionId, segments, queryParams(link));
	}

	/** The non-empty segments of a path, the query left out. */
	static List<String> pathSegments(String path) {
		int query = path.indexOf('?');
		List<String> segments = new ArrayList<>();
		// Empty segments are dropped, so "a//b/" gives [a, b]. Only the query is cut, so "#" stays
		// inside its segment.
		for (String segment : (query < 0 ? path : path.substring(0, query)).split("/")) {
			if (!segment.isEmpty())
				segments.add(segment);
		}
		return segments;
	}

	/** The decoded params of a link's query. */
	static Map<String, String> queryParams(String link) {
		Map<String, String> params = new HashMap<>();
		int query = link.indexOf('?');
		if (query >= 0) {
			for (String param : link.substring(query + 1).split("&")) {
				int equal = param.indexOf('=');
				// A param with no "=" or an empty key is skipped. A repeated key keeps its last
				// value.
				if (equal > 0)
					params.put(Uri.decode(param.substring(0, equal)), Uri.decode(param.substring(equal + 1)));
			}
		}
		return params;
	}
}
