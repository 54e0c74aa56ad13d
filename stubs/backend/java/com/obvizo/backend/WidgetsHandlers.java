package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

/**
 * The widgets' calls: GET /apiv3/search/{section}?keyword=k, the section's items (content.json)
 * whose title or subtitle holds the keyword, as a last page {"items": [...], "nextPage": null}.
 */
final class WidgetsHandlers {

	private WidgetsHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/search/", CoreHandlers.safe(exchange -> {
			String sectionId = exchange.getRequestURI().getRawPath().substring("/apiv3/search/".length());
			String keyword = Backend.params(exchange).getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
			ArrayNode items = CoreHandlers.sectionItems(sectionId);
			ObjectNode answer = Backend.JSON.createObjectNode();
			ArrayNode found = answer.putArray("items");
			for (JsonNode item : items == null ? Backend.JSON.createArrayNode() : items) {
				String text = (item.path("title").asText() + " " + item.path("subtitle").asText()).toLowerCase(Locale.ROOT);
				if (text.contains(keyword)) {
					found.add(item);
				}
			}
			answer.putNull("nextPage");
			Backend.send(exchange, 200, answer);
		}));
	}
}
