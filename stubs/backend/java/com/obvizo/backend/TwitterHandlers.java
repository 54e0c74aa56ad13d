package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The Twitter sections' account profiles, from data/twitter.json {"pageinfos": {section: {...}}}
 * ("{base}" in a text stands for the base url). Their tweets come from the core feed.
 */
final class TwitterHandlers {

	private TwitterHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/twitter/pageinfos/", CoreHandlers.safe(TwitterHandlers::pageInfos));
	}

	/** GET /apiv3/twitter/pageinfos/{section}: the profile, 404 for a section without one. */
	private static void pageInfos(HttpExchange exchange) throws IOException {
		String sectionId = exchange.getRequestURI().getPath().substring("/apiv3/twitter/pageinfos/".length());
		JsonNode infos = Backend.data("twitter.json").path("pageinfos").path(sectionId);
		if (infos.isMissingNode()) {
			Backend.sendError(exchange, 404, "No page infos for " + sectionId);
			return;
		}
		Backend.send(exchange, 200, Backend.JSON.readTree(infos.toString().replace("{base}", Backend.baseUrl())));
	}
}
